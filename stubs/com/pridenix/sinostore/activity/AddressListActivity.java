/*
 * Stand-in for the store library's AddressListActivity (com.pridenix.sinostore.activity), which
 * can't be had: the delivery address list (opened from the me tab). It shows its own name, the
 * user SinoStore holds and its extras.
 */
package com.pridenix.sinostore.activity;

public class AddressListActivity extends StoreScreen {
}

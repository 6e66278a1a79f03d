/*
 * Stand-in for the store library's OrderListActivity (com.pridenix.sinostore.activity), which
 * can't be had: the store order list (opened from the me tab and from a push of type 101). It
 * shows its own name, the user SinoStore holds and its extras.
 */
package com.pridenix.sinostore.activity;

public class OrderListActivity extends StoreScreen {
}

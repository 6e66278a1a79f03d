/*
 * Stand-in for the store library's MyCollectionActivity (com.pridenix.sinostore.activity), which
 * can't be had: the store favourites (opened from the me tab). It shows its own name, the user
 * SinoStore holds and its extras.
 */
package com.pridenix.sinostore.activity;

public class MyCollectionActivity extends StoreScreen {
}

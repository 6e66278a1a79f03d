/*
 * Stand-in for the store library's FirstActivity (com.pridenix.sinostore.activity), which can't
 * be had: the store's home screen (opened from the home tab's shopping button and store banners).
 * It shows its own name, the user SinoStore holds and its extras.
 */
package com.pridenix.sinostore.activity;

public class FirstActivity extends StoreScreen {
}

/*
 * Stand-in for the store library's SecondKillActivity (com.pridenix.sinostore.activity), which
 * can't be had: the flash-sale screen (opened from a push of type 102, with extras id and
 * activityId). It shows its own name, the user SinoStore holds and its extras.
 */
package com.pridenix.sinostore.activity;

public class SecondKillActivity extends StoreScreen {
}

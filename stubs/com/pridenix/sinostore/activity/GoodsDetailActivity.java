/*
 * Stand-in for the store library's GoodsDetailActivity (com.pridenix.sinostore.activity), which
 * can't be had: a goods detail screen (opened from a home hot item, with extra goodsId). It shows
 * its own name, the user SinoStore holds and its extras.
 */
package com.pridenix.sinostore.activity;

public class GoodsDetailActivity extends StoreScreen {
}

package com.pridenix.app.pianyi.beans;

/**
 * 类描述：收藏列表中的一项。界面尚未读取其中的字段。
 */
public class MyCollectionVo {

}

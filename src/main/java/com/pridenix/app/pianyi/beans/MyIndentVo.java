package com.pridenix.app.pianyi.beans;

/**
 * 类描述：订单列表中的一项。界面尚未读取其中的字段。
 */
public class MyIndentVo {

}

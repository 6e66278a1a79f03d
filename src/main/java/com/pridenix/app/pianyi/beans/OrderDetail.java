package com.pridenix.app.pianyi.beans;

/**
 * 类描述：订单详情（两个参数的 getOrderDetail 的结果）。界面尚未读取其中的字段。
 */
public class OrderDetail extends BaseVo {

}

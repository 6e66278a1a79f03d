package com.pridenix.app.pianyi.beans;

/**
 * 类描述：优惠券可用商家列表中的一项。界面尚未读取其中的字段。
 */
public class CanUseMerchantListInfoVo {

}

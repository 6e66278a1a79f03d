package com.pridenix.app.pianyi.beans;

/**
 * 类描述：可用优惠券列表中的一项（接口 couponApp_getUseCouponList）。界面尚未读取其中的字段。
 */
public class CanUseCouponListVo {

}

package com.pridenix.app.pianyi.beans;

/**
 * 类描述：注册时获取验证码的结果（getRegisterVo）。界面尚未读取其中的字段。
 */
public class RegisterVo extends BaseVo {

}

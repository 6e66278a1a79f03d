package com.pridenix.app.pianyi.beans;

/**
 * 类描述：注册的结果（getRegisterNextVo）。界面尚未读取其中的字段。
 */
public class RegisterNextVo extends BaseVo {

}

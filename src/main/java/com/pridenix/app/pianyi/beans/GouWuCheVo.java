package com.pridenix.app.pianyi.beans;

/**
 * 类描述：购物车中的一项。调用方只创建它，不读写字段；购物车本身保存的是菜品（ChannelContentVo，见 FlyApplication.gouwucheList）。
 */
public class GouWuCheVo {

}

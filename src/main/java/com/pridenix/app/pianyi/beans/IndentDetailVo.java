/*
 * Holds the details of one order as flat string fields: user and shop ids, goods fields, address
 * and contact fields, the draw_ fields, several times, status, courier waybill, refund deadline,
 * freight, and cash and points totals. Each accessor pair reads or writes exactly one field, with
 * no validation, trimming or copying, and no field is derived from another. Amounts, counts and
 * times all stay as text, so any arithmetic or comparison is left to callers after parsing.
 */
package com.pridenix.app.pianyi.beans;

import java.io.Serializable;

/**
 * Implements Serializable directly, so every field below, all of them Strings, is written when an
 * instance is serialized; a field that was never set is written and read back as null.
 */
public class IndentDetailVo extends BaseVo  implements Serializable{
	/**
	 * Kept fixed at 1L, so adding or removing fields still lets older serialized forms be read,
	 * while changing a field's type breaks deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private String pay_type;
	private String p_id;
	private String id;
	private String  goods_id;
	/**
	 * goods_nums is text: a value of "3" must go through Integer.parseInt before it is multiplied
	 * by a price, and null or "" would make that call throw NumberFormatException.
	 */
	private String  goods_nums;
	private String  valid_date;
	private String  user_id;
	private String  user_name;
	private String  zip_code;
	private String  note;
	private String  shop_id;
	private String  address;
	private String  connect;
	private String  connect_name;
	private String  draw_name;
	private String  draw_tel;
	private String  draw_cd;
	private String  draw_time;
	private String  delivery_time;
	private String  create_time;
	private String  draw_type;
	private String  order_num;
	private String  goods_name;
	private String  img_url;
	private String  price_nums;
	private String  discount;
	/**
	 * spending and cash_spend are stored apart from spending_total and cash_pay_total; the class
	 * never derives the totals from them, so each must be set on its own.
	 */
	private String  spending;
	private String  cash_spend;
	private String  express_name;
	private String status;
	private String waybill_num; //快递单号
	private String end_receipt; //退款截止日期
	/**
	 * Going by the neighbouring comments, cash_pay_total includes freight and spending_total
	 * excludes it; nothing here adds freight into cash_pay_total or checks that it was added.
	 */
	private String freight; //运费
	private String cash_pay_total;// 现金合计支付（含邮费）
	
	private String spending_total; //积分合计支付（不含邮费）
	
	
	
	
	/**
	 * The accessor pairs do not follow field order; each getter returns the stored reference, or
	 * null when the field was never set.
	 */
	public String getSpending() {
		return spending;
	}
	public void setSpending(String spending) {
		this.spending = spending;
	}
	public String getCash_spend() {
		return cash_spend;
	}
	public void setCash_spend(String cash_spend) {
		this.cash_spend = cash_spend;
	}
	public String getSpending_total() {
		return spending_total;
	}
	public void setSpending_total(String spending_total) {
		this.spending_total = spending_total;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getConnect() {
		return connect;
	}
	public void setConnect(String connect) {
		this.connect = connect;
	}
	public String getConnect_name() {
		return connect_name;
	}
	public void setConnect_name(String connect_name) {
		this.connect_name = connect_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getDelivery_time() {
		return delivery_time;
	}
	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getDraw_cd() {
		return draw_cd;
	}
	public void setDraw_cd(String draw_cd) {
		this.draw_cd = draw_cd;
	}
	public String getDraw_name() {
		return draw_name;
	}
	public void setDraw_name(String draw_name) {
		this.draw_name = draw_name;
	}
	public String getDraw_tel() {
		return draw_tel;
	}
	public void setDraw_tel(String draw_tel) {
		this.draw_tel = draw_tel;
	}
	public String getDraw_time() {
		return draw_time;
	}
	public void setDraw_time(String draw_time) {
		this.draw_time = draw_time;
	}
	public String getDraw_type() {
		return draw_type;
	}
	public void setDraw_type(String draw_type) {
		this.draw_type = draw_type;
	}
	public String getExpress_name() {
		return express_name;
	}
	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_nums() {
		return goods_nums;
	}
	public void setGoods_nums(String goods_nums) {
		this.goods_nums = goods_nums;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getPay_type() {
		return pay_type;
	}
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	public String getPrice_nums() {
		return price_nums;
	}
	public void setPrice_nums(String price_nums) {
		this.price_nums = price_nums;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	/**
	 * status is free text here and the class defines no allowed values, so any comparison should
	 * use equals rather than ==.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getValid_date() {
		return valid_date;
	}
	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}
	public String getWaybill_num() {
		return waybill_num;
	}
	public void setWaybill_num(String waybill_num) {
		this.waybill_num = waybill_num;
	}
	public String getZip_code() {
		return zip_code;
	}
	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}
	/**
	 * end_receipt is returned exactly as stored; checking whether a refund is still possible means
	 * parsing it in whatever format it was supplied in.
	 */
	public String getEnd_receipt() {
		return end_receipt;
	}
	public void setEnd_receipt(String end_receipt) {
		this.end_receipt = end_receipt;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getCash_pay_total() {
		return cash_pay_total;
	}
	public void setCash_pay_total(String cash_pay_total) {
		this.cash_pay_total = cash_pay_total;
	}
	
	
	
}

/*
 * Holds one channel content item: id, name, label, detail text, image, a Float price, a click
 * count, a like count and a boolean flag. The fields are declared beside their accessors rather
 * than grouped at the top. Every accessor only reads or writes its own field.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 频道内容
 */
public class ChannelContentVo extends BaseVo {
	/**
	 * Starts false and changes only through setFlag; nothing here ties it to num or count.
	 */
	private boolean flag = false;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	// 点击数量
	private int count;
	// 点赞数量
	private int num = 0;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 类描述：频道(内容)详情
	 */
	private String contentDetail;

	public String getContentDetail() {
		return contentDetail;
	}

	public void setContentDetail(String contentDetail) {
		this.contentDetail = contentDetail;
	}

	/**
	 * 类描述：频道(内容)id
	 */
	private String contentId;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	/**
	 * 类描述：频道(内容)图片
	 */
	private String contentImageUrl;

	public String getContentImageUrl() {
		return contentImageUrl;
	}

	public void setContentImageUrl(String contentImageUrl) {
		this.contentImageUrl = contentImageUrl;
	}

	/**
	 * 类描述：频道内容标签：话题/ 话题名
	 */
	private String contentLabel;

	public String getContentLabel() {
		return contentLabel;
	}

	public void setContentLabel(String contentLabel) {
		this.contentLabel = contentLabel;
	}

	/**
	 * 类描述：频道(内容)名称
	 */
	private String contentName;

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	/**
	 * Boxed Float, so it stays null until set; assigning getPrice() to a float primitive at that
	 * point throws NullPointerException.
	 */
	private Float price;

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

}

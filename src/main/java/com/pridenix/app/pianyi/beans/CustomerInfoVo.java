/*
 * Holds a customer's profile: counts of activities, coupons, comments and praise, two names,
 * phone, type, icon, points, read flags, login count, two timestamps, owner id, password and sex.
 * Counts and ids are ints that default to 0, the times are longs, and the rest are strings that
 * default to null. Every accessor pair reads or writes one field with no checks, so any range or
 * format has to be enforced by whoever fills the object.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：个人资料页面bean
 */
public class CustomerInfoVo extends BaseVo {
	
	private int activitySignCounts;// 参加公益活动的数目
	private int autoid;// 生成id
	private int collectionCounts;// 消费券的数目
	private int commentCounts;// 评论的数目
	private String custName;// 昵称，不展示
	private String custNikename;// 昵称，展示
	private String custPhone;// 电话
	/**
	 * A bare int with no codes defined here, so its meaning comes from whoever sets it.
	 */
	private int custType;// 客户类别
	private String icon; // icon 图像，有规则限制,动态url。
	/**
	 * Points are held as a string, not a number, so sums or comparisons need parsing, and that
	 * parsing can fail on non-numeric text.
	 */
	private String integral; // 积分
	private String orderIsRead; // 订单是否阅读
	private String seatOrderIsRead; // 座位订单是否阅读
	private int loginCount; // 近期登录次数
	/**
	 * A primitive long, so it reads 0 rather than null when never set.
	 */
	private long lastlogoutTime; // 上次登录时间
	private int ownerId;
	private int praiseCounts;// 赞
	private String pwd;
	/**
	 * An int code with no values defined here; 0 is also what an object returns when sex was never
	 * set.
	 */
	private int sex;
	private long xyupTime;// 创建时间

	public String getSeatOrderIsRead() {
		return seatOrderIsRead;
	}

	public void setSeatOrderIsRead(String seatOrderIsRead) {
		this.seatOrderIsRead = seatOrderIsRead;
	}

	public String getOrderIsRead() {
		return orderIsRead;
	}

	public void setOrderIsRead(String orderIsRead) {
		this.orderIsRead = orderIsRead;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getActivitySignCounts() {
		return activitySignCounts;
	}

	public void setActivitySignCounts(int activitySignCounts) {
		this.activitySignCounts = activitySignCounts;
	}

	public int getAutoid() {
		return autoid;
	}

	public void setAutoid(int autoid) {
		this.autoid = autoid;
	}

	public int getCollectionCounts() {
		return collectionCounts;
	}

	public void setCollectionCounts(int collectionCounts) {
		this.collectionCounts = collectionCounts;
	}

	public int getCommentCounts() {
		return commentCounts;
	}

	public void setCommentCounts(int commentCounts) {
		this.commentCounts = commentCounts;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustNikename() {
		return custNikename;
	}

	public void setCustNikename(String custNikename) {
		this.custNikename = custNikename;
	}

	public String getCustPhone() {
		return custPhone;
	}

	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}

	public int getCustType() {
		return custType;
	}

	public void setCustType(int custType) {
		this.custType = custType;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public int getPraiseCounts() {
		return praiseCounts;
	}

	public void setPraiseCounts(int praiseCounts) {
		this.praiseCounts = praiseCounts;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getXyupTime() {
		return xyupTime;
	}

	public void setXyupTime(long xyupTime) {
		this.xyupTime = xyupTime;
	}

	public long getLastlogoutTime() {
		return lastlogoutTime;
	}

	public void setLastlogoutTime(long lastlogoutTime) {
		this.lastlogoutTime = lastlogoutTime;
	}

}

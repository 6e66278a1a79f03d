/*
 * Holds only the address of one image in the user's own review.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：我的点评中的一张图片
 */
public class CommentImageVo {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}

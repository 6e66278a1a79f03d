/*
 * Holds one image in a merchant's review list as a name and an address, with plain getters and
 * setters.
 */
package com.pridenix.app.pianyi.beans;

/**
 * 类描述：商家点评中的一张图片
 */
public class CommentImageListVo {

	private String imageName;
	private String imageUrl;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}

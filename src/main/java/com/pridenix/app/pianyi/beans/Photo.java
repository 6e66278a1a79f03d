/*
 * Wraps a single image path so it can cross activities in an Intent. writeToParcel writes only
 * imgPath, and CREATOR reads it back into a new Photo. equals and hashCode both depend only on
 * imgPath, so list and set lookups match by path.
 */
package com.pridenix.app.pianyi.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：发表点评时选中的一张本机图片。以 Parcelable 放进 Intent 在相册、预览和发表页之间传递。
 */
public class Photo implements Parcelable {

	/** 图片文件在本机的路径 */
	public String imgPath;

	public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {

		@Override
		public Photo createFromParcel(Parcel source) {
			Photo photo = new Photo();
			photo.imgPath = source.readString();
			return photo;
		}

		@Override
		public Photo[] newArray(int size) {
			return new Photo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgPath);
	}

	/**
	 * 路径相同即为同一张图片，相册页据此避免重复选中。
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Photo)) {
			return false;
		}
		String other = ((Photo) o).imgPath;
		return imgPath == null ? other == null : imgPath.equals(other);
	}

	@Override
	public int hashCode() {
		// A null path hashes to 0, which agrees with equals treating two null paths as equal.
		return imgPath == null ? 0 : imgPath.hashCode();
	}

}

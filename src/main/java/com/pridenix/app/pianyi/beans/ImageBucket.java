/*
 * Groups images under a bucket name; count is a separate field that nothing here keeps equal to
 * imageList's size.
 */
package com.pridenix.app.pianyi.beans;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}

/*
 * Named group of ImageItem entries; count is set separately from imageList.
 */
package com.fendetro.zs119.chongqing.bean;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}

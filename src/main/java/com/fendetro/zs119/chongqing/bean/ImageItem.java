/*
 * Serializable image entry: id, two paths, selection flag starting false.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}

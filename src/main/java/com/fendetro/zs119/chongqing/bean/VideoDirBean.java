/*
 * Describes one video by its file path, thumbnail path, video_fa_path, a duration string and a
 * size. All values are set and read through plain accessors. toString prints every field in one
 * line for logging.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

public class VideoDirBean implements Serializable{

	
	/**
	 * Kept fixed so serialized instances stay readable across compatible changes to the class; a
	 * different value makes deserialization fail.
	 */
	private static final long serialVersionUID = 6942900226333831451L;
	
	
	private String video_path;
	
	private String video_thumb_path;
	
	private String video_fa_path;

	private String video_duration;
	
	/**
	 * The only numeric field: a long that stays 0 until setVideo_size runs, while duration is kept
	 * as a string.
	 */
	private long  video_size;

	public String getVideo_path() {
		return video_path;
	}

	public void setVideo_path(String video_path) {
		this.video_path = video_path;
	}

	public String getVideo_thumb_path() {
		return video_thumb_path;
	}

	public void setVideo_thumb_path(String video_thumb_path) {
		this.video_thumb_path = video_thumb_path;
	}

	public String getVideo_fa_path() {
		return video_fa_path;
	}

	public void setVideo_fa_path(String video_fa_path) {
		this.video_fa_path = video_fa_path;
	}

	public String getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}

	public long getVideo_size() {
		return video_size;
	}

	public void setVideo_size(long video_size) {
		this.video_size = video_size;
	}

	@Override
	public String toString() {
		return "VideoDirBean [video_path=" + video_path + ", video_thumb_path="
				+ video_thumb_path + ", video_fa_path=" + video_fa_path
				+ ", video_duration=" + video_duration + ", video_size="
				+ video_size + "]";
	}
	


}

/*
 * Read-only video entry: the video's id and name, a small picture and a creation time, all kept as
 * text, Serializable with a fixed version id.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;

/**
 * 视频：播放器的视频id和名称，列表行的缩略图和发布时间
 */
public class VideoBean implements Serializable {

	private static final long serialVersionUID = 4305918625533210714L;

	/**
	 * The id that identifies the video, as opposed to video_name, which is only shown.
	 */
	private String video_unique;
	private String video_name;
	private String pic_small;
	private String createtime;

	public String getVideo_unique() {
		return video_unique;
	}

	public String getVideo_name() {
		return video_name;
	}

	public String getPic_small() {
		return pic_small;
	}

	public String getCreatetime() {
		return createtime;
	}
}

package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One article of firenews/getnewsinfo: type "0" is a picture article (pic), "1" a video article
 * (video_thumb, video_unique, video_name); createtime is in seconds.
 */
public class NewNewsDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * Seconds as text. Append "000" before formatting it as milliseconds, as ZlzkAdapter does.
	 */
	private String createtime;
	private String content;
	private String type;
	/**
	 * Filled for type "0". The video fields belong to type "1", so whichever group doesn't apply
	 * may be null.
	 */
	private ArrayList<Picture> pic;
	private String video_thumb;
	private String video_unique;
	private String video_name;

	public String getTitle() {
		return title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public ArrayList<Picture> getPic() {
		return pic;
	}

	public String getVideo_thumb() {
		return video_thumb;
	}

	public String getVideo_unique() {
		return video_unique;
	}

	public String getVideo_name() {
		return video_name;
	}
}

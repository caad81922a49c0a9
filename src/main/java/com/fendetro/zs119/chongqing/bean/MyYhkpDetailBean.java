/*
 * Serializable holder for one report's details: fifteen String fields, two int durations, a list
 * of PicUrlbean and a list of MyYhkpReplyBean, each reached through a plain getter and setter.
 * Nothing is parsed, validated or defaulted here; the strings and lists start as null and the ints
 * as 0 until their setters run.
 */
package com.fendetro.zs119.chongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyYhkpDetailBean implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -4961220152593909622L;
	private String shootid;
	private String subdate;
	private String videourl;
	/**
	 * Coordinates are kept as text, so a caller that needs numbers for mapping must parse
	 * longitude and latitude and handle null or malformed values itself.
	 */
	private String longitude;
	private String latitude;
	private String type;
	private String description;
	private String telephone;
	private String username;
	private String idcard;
	private String audio;
	private String addr;
	private String str_type;
	private String video_thumb;
	/**
	 * Both durations are ints that read 0 when never set, which cannot be told apart from a real
	 * zero length.
	 */
	private int audio_time;
	private int video_time;
	/**
	 * The list getters hand back the same ArrayList held here, so changes a caller makes to it
	 * change this bean too.
	 */
	private ArrayList<PicUrlbean> pic;
	private ArrayList<MyYhkpReplyBean> reply;

	public String getShootid() {
		return shootid;
	}

	public void setShootid(String shootid) {
		this.shootid = shootid;
	}

	public String getSubdate() {
		return subdate;
	}

	public void setSubdate(String subdate) {
		this.subdate = subdate;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getStr_type() {
		return str_type;
	}

	public void setStr_type(String str_type) {
		this.str_type = str_type;
	}

	public int getAudio_time() {
		return audio_time;
	}

	public void setAudio_time(int audio_time) {
		this.audio_time = audio_time;
	}

	public int getVideo_time() {
		return video_time;
	}

	public void setVideo_time(int video_time) {
		this.video_time = video_time;
	}

	public ArrayList<PicUrlbean> getPic() {
		return pic;
	}

	public void setPic(ArrayList<PicUrlbean> pic) {
		this.pic = pic;
	}

	public ArrayList<MyYhkpReplyBean> getReply() {
		return reply;
	}

	public void setReply(ArrayList<MyYhkpReplyBean> reply) {
		this.reply = reply;
	}

	/**
	 * video_thumb's accessors sit after the lists but behave like the other plain string
	 * accessors.
	 */
	public String getVideo_thumb() {
		return video_thumb;
	}

	public void setVideo_thumb(String video_thumb) {
		this.video_thumb = video_thumb;
	}

}

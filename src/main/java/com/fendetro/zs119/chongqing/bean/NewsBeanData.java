/*
 * News item that fills itself from a JSON object in parseJSON and converts itself into a
 * ContentValues row in beanToValues; toJSON returns null. Fields are public and also have getters
 * and setters, so either route reads the same state. parseJSON never sets isRead or isRecommend,
 * so on a freshly parsed item those stay null and beanToValues writes "no" for both.
 */
package com.fendetro.zs119.chongqing.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import org.json.JSONObject;

public class NewsBeanData extends BaseBean {

	public String newid;  //新闻id
	public String introduction; //新闻简述
	public String title;//新闻标题
	public String createtime; //新建时间
	public String pic; //图片地址
	public String pic_small; //小图片地址
	public String isRead; //是否已经阅读
	public String isRecommend; //是否已经推荐
	public String is_video; //是否是视频
	/**
	 * Kept as text; per the note, "1" to "5" select the kind of item.
	 */
	public String listorder; //判断是什么类型   1 是新闻  2是事务公开  3是政策法规 4是安全技术 5是安全知识
	public String initial_size; //视频大小
	public String video_duration; //视频时长
	public String complete_time;
	
	
	public String getListorder() {
		return listorder;
	}
	public void setListorder(String listorder) {
		this.listorder = listorder;
	}
	/**
	 * Builds a new ContentValues on every call. Column names differ from field names in three
	 * places: newid goes to "_id", isRead to "isread" and isRecommend to "isrecommend". The first
	 * eight columns are left out when empty, while the last five are always present.
	 */
	public ContentValues beanToValues(){
    	ContentValues values = new ContentValues();
    	if(!TextUtils.isEmpty(getIs_video())){
    		values.put("is_video", getIs_video());
    	}
    	if(!TextUtils.isEmpty(getNewid())){
    		values.put("_id", getNewid());
    	}
    	if(!TextUtils.isEmpty(getIntroduction())){
    		values.put("introduction", getIntroduction());
    	}
    	if(!TextUtils.isEmpty(getListorder())){
    		values.put("listorder", getListorder());
    	}
    	if(!TextUtils.isEmpty(getTitle())){
    		values.put("title", getTitle());
    	}
    	if(!TextUtils.isEmpty(getCreatetime())){
    		values.put("createtime", getCreatetime());
    	}
    	if(!TextUtils.isEmpty(getPic())){
    		values.put("pic", getPic());
    	}
    	if(!TextUtils.isEmpty(getPic_small())){
    		values.put("pic_small", getPic_small());
    	}
    	// An empty read flag becomes "no", so this column is never missing from the row.
    	if(!TextUtils.isEmpty(getIsRead())){
    		values.put("isread", getIsRead());
    	}else{
    		values.put("isread", "no");
    	}
    	// Same fallback as the read flag: an unset recommend flag is stored as "no".
    	if(!TextUtils.isEmpty(getIsRecommend())){
    		values.put("isrecommend", getIsRecommend());
    	}else{
    		values.put("isrecommend", "no");
    	}
    	
    	// The three video columns are always written, with "" standing in for a missing value, so
    	// the row has all of these keys even for non-video items.
    	if(!TextUtils.isEmpty(getInitial_size())){
    		values.put("initial_size", getInitial_size());
    	}else{
    		values.put("initial_size", "");
    	}
    	if(!TextUtils.isEmpty(getVideo_duration())){
    		values.put("video_duration", getVideo_duration());
    	}else{
    		values.put("video_duration", "");
    	}
    	if(!TextUtils.isEmpty(getComplete_time())){
    		values.put("complete_time", getComplete_time());
    	}else{
    		values.put("complete_time", "");
    	}
    	
    	
    	return values;
    }
	
	
	public String getComplete_time() {
		return complete_time;
	}
	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}
	public String getVideo_duration() {
		return video_duration;
	}
	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}
	public String getInitial_size() {
		return initial_size;
	}
	public void setInitial_size(String initial_size) {
		this.initial_size = initial_size;
	}
	
	public String getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
	public String getNewid() {
		return newid;
	}
	public void setNewid(String newid) {
		this.newid = newid;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPic_small() {
		return pic_small;
	}
	public void setPic_small(String pic_small) {
		this.pic_small = pic_small;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getIs_video() {
		return is_video;
	}
	public void setIs_video(String is_video) {
		this.is_video = is_video;
	}
	@Override
	public NewsBeanData parseJSON(JSONObject inputJsonObj) {
		// optString returns "" for a missing key, so absent fields become empty strings rather
		// than null, and beanToValues then treats them as empty through TextUtils.isEmpty.
		newid = inputJsonObj.optString("newid");
		
		introduction = inputJsonObj.optString("introduction");
		
		title = inputJsonObj.optString("title");
		
		createtime = inputJsonObj.optString("createtime");
		
		pic = inputJsonObj.optString("pic");
		
		pic_small = inputJsonObj.optString("pic_small");
		
		is_video = inputJsonObj.optString("is_video");
		
		listorder = inputJsonObj.optString("listorder");
		
		// complete_time, video_duration and initial_size are parsed here even though the getters
		// and setters sit elsewhere in the class.
		complete_time = inputJsonObj.optString("complete_time");
		
		video_duration = inputJsonObj.optString("video_duration");
		
		initial_size = inputJsonObj.optString("initial_size");

		// Mutates this instance in place and returns it, so a caller can chain parseJSON onto the
		// constructor.
		return this;
	}
	/**
	 * Returns null, so callers cannot serialize this bean back to JSON through BaseBean.
	 */
	@Override
	public String toJSON() {
		return null;
	}
}

/*
 * Saves app settings, profile fields, media paths and flags as key-value pairs in one private
 * preferences file. getInstance opens the file once and caches its SharedPreferences and one
 * shared Editor in static fields. Every setter puts one value and calls commit right away, and
 * every getter reads with a fixed default for when the key is absent. All state is static, so each
 * caller of getInstance sees the same values.
 */
package com.fendetro.zs119.chongqing.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide facade over the single "fendetro" preferences file; every accessor reads and
 * writes through the static saveInfo and saveEditor, so getInstance must have run with a non-null
 * Context before any other method is used.
 */
public final class SharedPreferencesUtil {
	// Preferences file name
	private static final String NAME = "fendetro";

	/**
	 * Read handle for the file, set by the first getInstance call that passes a non-null Context;
	 * every getter reads through it.
	 */
	private static SharedPreferences saveInfo;

	/**
	 * One Editor shared by every setter; since each setter commits right after its put, no edit is
	 * left pending between calls.
	 */
	private static SharedPreferences.Editor saveEditor;

	/**
	 * Created eagerly and holds no state of its own; it only serves as the receiver for the
	 * instance methods, which all work on the static fields.
	 */
	private static SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

	private SharedPreferencesUtil() {
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		// The context is not kept, so later contexts do not change which file is used. If the
		// first call passes null, saveInfo stays null and later getters throw
		// NullPointerException until a call passes a real Context.
		if (saveInfo == null && context != null) {
			// MODE_PRIVATE keeps the file to this app, and within one process the system hands
			// back the same SharedPreferences object for the same name.
			saveInfo = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
			// The Editor is made once here and reused for the rest of the process, which is why
			// setters never call edit() themselves.
			saveEditor = saveInfo.edit();
		}
		return sharedPreferencesUtil;
	}

	/**
	 * These strings are the keys actually stored in the file, so renaming one leaves values saved
	 * under the old key unreachable.
	 */
	private static final String YHKP_VOICE_PATH = "yhkp_voice_path";
	private static final String YHKP_VIDEO_TIME = "yhkp_video_time";
	private static final String YHKP_VIDEO_THUNMB_PATH = "yhkp_video_thunmb_path";
	private static final String YHKP_VIDEO_PATH = "yhkp_video_path";
	private static final String YHKP_AUDIO_TIME = "yhkp_audio_time";
	private static final String YHKP_IMAGE_PATH = "yhkp_image_path";
	private static final String YHKP_PIC01_PATH = "yhkp_pic01_path";
	private static final String YHKP_PIC02_PATH = "yhkp_pic02_path";
	private static final String YHKP_PIC03_PATH = "yhkp_pic03_path";
	private static final String YHKP_PIC04_PATH = "yhkp_pic04_path";
	private static final String YHKP_PIC05_PATH = "yhkp_pic05_path";
	private static final String YHKP_PIC06_PATH = "yhkp_pic06_path";
	private static final String YHKP_PIC07_PATH = "yhkp_pic07_path";
	private static final String YHKP_PIC08_PATH = "yhkp_pic08_path";

	public void setYhkpVoicePath(String path) {
		saveEditor.putString(YHKP_VOICE_PATH, path);
		// commit writes synchronously on the calling thread and returns a success flag that is
		// ignored here; every setter below follows this put-then-commit pattern.
		saveEditor.commit();
	}

	public String getYhkpVoicePath() {
		// Returns "" when nothing was saved, so a caller cannot tell an unset path from one saved
		// as "".
		return saveInfo.getString(YHKP_VOICE_PATH, "");
	}

	public void setYhkpVideoPath(String path) {
		saveEditor.putString(YHKP_VIDEO_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpVideoPath() {
		return saveInfo.getString(YHKP_VIDEO_PATH, "");
	}

	public void setYhkpImagePath(String path) {
		saveEditor.putString(YHKP_IMAGE_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpImagePath() {
		return saveInfo.getString(YHKP_IMAGE_PATH, "");
	}

	/**
	 * Eight numbered picture slots, each under its own key; there is no indexed accessor, so the
	 * caller picks a slot by choosing the method.
	 */
	public void setYhkpPic01Path(String path) {
		saveEditor.putString(YHKP_PIC01_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic01Path() {
		return saveInfo.getString(YHKP_PIC01_PATH, "");
	}

	public void setYhkpPic02Path(String path) {
		saveEditor.putString(YHKP_PIC02_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic02Path() {
		return saveInfo.getString(YHKP_PIC02_PATH, "");
	}

	public void setYhkpPic03Path(String path) {
		saveEditor.putString(YHKP_PIC03_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic03Path() {
		return saveInfo.getString(YHKP_PIC03_PATH, "");
	}

	public void setYhkpPic04Path(String path) {
		saveEditor.putString(YHKP_PIC04_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic04Path() {
		return saveInfo.getString(YHKP_PIC04_PATH, "");
	}

	public void setYhkpPic05Path(String path) {
		saveEditor.putString(YHKP_PIC05_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic05Path() {
		return saveInfo.getString(YHKP_PIC05_PATH, "");
	}

	public void setYhkpPic06Path(String path) {
		saveEditor.putString(YHKP_PIC06_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic06Path() {
		return saveInfo.getString(YHKP_PIC06_PATH, "");
	}

	public void setYhkpPic07Path(String path) {
		saveEditor.putString(YHKP_PIC07_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic07Path() {
		return saveInfo.getString(YHKP_PIC07_PATH, "");
	}

	public void setYhkpPic08Path(String path) {
		saveEditor.putString(YHKP_PIC08_PATH, path);
		saveEditor.commit();
	}

	public String getYhkpPic08Path() {
		return saveInfo.getString(YHKP_PIC08_PATH, "");
	}

	private static final String SINA_WEIBO_USERNAME = "sina_weibo_username";

	public void setSinaWeiBoUserName(String userName) {
		saveEditor.putString(SINA_WEIBO_USERNAME, userName);
		saveEditor.commit();
	}

	public String getSinaWeiboUsername() {
		return saveInfo.getString(SINA_WEIBO_USERNAME, "");
	}

	private static final String PEPLE_NUM = "peple_num";

	/**
	 * The count is stored as a String, not a number, so any parsing is left to the caller.
	 */
	public void setPepleNum(String num) {
		saveEditor.putString(PEPLE_NUM, num);
		saveEditor.commit();
	}

	public String getPepleNum() {
		return saveInfo.getString(PEPLE_NUM, "");
	}

	/**
	 * 设置字体
	 */
	private static final String TEXT_SIZE = "text_size";

	public void setTextSize(String text) {
		// Stored as a String here, while the text size mode further down is stored as an int under
		// a different key; the two are separate values.
		saveEditor.putString(TEXT_SIZE, text);
		saveEditor.commit();
	}

	public String getTextSize() {
		return saveInfo.getString(TEXT_SIZE, "");
	}

	private static final String LIGHT_MODE = "light_mode";

	public void setLightMode(boolean isHeight) {
		// A boolean key; reading it with getString or getInt would throw ClassCastException, so it
		// must always be read with getLightMode.
		saveEditor.putBoolean(LIGHT_MODE, isHeight);
		saveEditor.commit();
	}

	public boolean getLightMode() {
		// Defaults to false when the flag was never saved.
		return saveInfo.getBoolean(LIGHT_MODE, false);
	}

	private static final String NOPIC_MODE = "nopic_mode";

	public void setNopic_Mode(boolean istrue) {
		saveEditor.putBoolean(NOPIC_MODE, istrue);
		saveEditor.commit();
	}

	public boolean getNopic_Mode() {
		// Defaults to false, so the mode is off until a caller explicitly saves true.
		return saveInfo.getBoolean(NOPIC_MODE, false);
	}

	private static final String QQ_WEIBO_JSON = "qq_weibo_json";

	public void setQQWeiBoJson(String json) {
		saveEditor.putString(QQ_WEIBO_JSON, json);
		saveEditor.commit();
	}

	public String getQQWeiBoJson() {
		return saveInfo.getString(QQ_WEIBO_JSON, "");
	}

	private static final String QQ_WEIBO_USERNAME = "qq_weibo_username";

	public void setQQWeiBoName(String userName) {
		saveEditor.putString(QQ_WEIBO_USERNAME, userName);
		saveEditor.commit();
	}

	public String getQQWeiboUsername() {
		return saveInfo.getString(QQ_WEIBO_USERNAME, "");
	}
	// 期刊正文字体大小
	private static final String QIKAN_TEXT_SIZE_MODEL = "qikan_textsize_mode";

	public void setQiKanTextSizeMode(int numb) {
		// Stored as an int; getQikanTextSizeModel is the matching reader.
		saveEditor.putInt(QIKAN_TEXT_SIZE_MODEL, numb);
		saveEditor.commit();
	}

	public int getQikanTextSizeModel() {
		// -1 means no mode was saved; for example, on a fresh install this returns -1, while after
		// setQiKanTextSizeMode(2) it returns 2.
		return saveInfo.getInt(QIKAN_TEXT_SIZE_MODEL, -1);
	}

	// 当前Activity穿过去的屏幕亮度
	private static final String QIKAN_SCREEN_BRIGHTNESS = "qikan_screen_brightness";

	public void setQiKanScreenBrightness(int numb) {
		saveEditor.putInt(QIKAN_SCREEN_BRIGHTNESS, numb);
		saveEditor.commit();
	}

	public int getQiKanScreenBrightness() {
		// -1 again means nothing saved, so callers can tell whether a brightness was stored.
		return saveInfo.getInt(QIKAN_SCREEN_BRIGHTNESS, -1);
	}

	private static final String HELP1 = "help1";

	public void setHelp1(String helpcode) {
		saveEditor.putString(HELP1, helpcode);
		saveEditor.commit();
	}

	public String getHelp1() {
		// The default is the string "false", not "", so a caller comparing with "false" treats an
		// unset value the same as one saved as "false".
		return saveInfo.getString(HELP1, "false");
	}
	
	private static final String CITY_CHOICE = "city_choice";
	/**
	 * 保存是否进行爬取城市信息
	 * 
	 * @param cityinfo
	 */
	public void setCityChoice(String cityinfo) {
		saveEditor.putString(CITY_CHOICE, cityinfo);
		saveEditor.commit();
	}
	
	public String getCityChoice() {
		// Same "false" string default as getHelp1: an unset value reads as "false".
		return saveInfo.getString(CITY_CHOICE, "false");
	}
	
	private static final String CHOICE_CITY = "choice_city";
	/**
	 * 保存用户选择的城市信息
	 * 
	 * @param cityinfo
	 */
	public void setChoiceCity(String cityinfo) {
		saveEditor.putString(CHOICE_CITY, cityinfo);
		saveEditor.commit();
	}
	
	public String getChoiceCity() {
		// Unlike getCityChoice, this one defaults to "" when no city was saved.
		return saveInfo.getString(CHOICE_CITY, "");
	}

	private static final String YHKP_HELP1 = "yhkp_help1";

	public void setYhkpHelp1(String helpcode) {
		saveEditor.putString(YHKP_HELP1, helpcode);
		saveEditor.commit();
	}

	public String getYhkpHelp1() {
		// Also defaults to the string "false" rather than "".
		return saveInfo.getString(YHKP_HELP1, "false");
	}

	private static final String TYPE = "type";

	public void setType(String type) {
		saveEditor.putString(TYPE, type);
		saveEditor.commit();
	}

	public String getType() {
		return saveInfo.getString(TYPE, "");
	}

	private static final String USERID = "userId";

	public void setUserId(String userId) {
		saveEditor.putString(USERID, userId);
		saveEditor.commit();
	}

	public String getUserId() {
		return saveInfo.getString(USERID, "");
	}

	private static final String PRO_INTENT_IDE = "pro_intent_ide";

	public void setPro_intent_ide(String pro_intent_ide) {
		saveEditor.putString(PRO_INTENT_IDE, pro_intent_ide);
		saveEditor.commit();
	}

	public String getPro_intent_ide() {
		return saveInfo.getString(PRO_INTENT_IDE, "");
	}

	private static final String REGISTER_PHONE = "register_phone";

	public void setRegisterPhone(String phone) {
		saveEditor.putString(REGISTER_PHONE, phone);
		saveEditor.commit();
	}

	public String getRegisterPhone() {
		return saveInfo.getString(REGISTER_PHONE, "");
	}

	private static final String REGISTER_POSITION = "register_position";

	public void setRegistPosition(String pos) {
		saveEditor.putString(REGISTER_POSITION, pos);
		saveEditor.commit();
	}

	/**
	 * The setter is spelled setRegistPosition while this getter is getRegisterPosition; both use
	 * the same key.
	 */
	public String getRegisterPosition() {
		return saveInfo.getString(REGISTER_POSITION, "");
	}

	private static final String REGISTER_PROVINCE = "register_province";

	public String getRegisterProvince() {
		return saveInfo.getString(REGISTER_PROVINCE, "");
	}

	/**
	 * Writes the key read by getRegisterProvince above; the getter comes first in this pair.
	 */
	public void setRegistProvince(String pos) {
		saveEditor.putString(REGISTER_PROVINCE, pos);
		saveEditor.commit();
	}

	private static final String REGISTER_IMEI = "register_imei";

	public void setRegisterIMEI(String imei) {
		saveEditor.putString(REGISTER_IMEI, imei);
		saveEditor.commit();
	}

	public String getRegisterIMEI() {
		return saveInfo.getString(REGISTER_IMEI, "");
	}

	private static final String END_TIME = "end_time";

	public void setEndTime(Long end_time) {
		// end_time is a boxed Long that is unboxed for putLong, so passing null throws
		// NullPointerException before anything is written.
		saveEditor.putLong(END_TIME, end_time);
		saveEditor.commit();

	}

	public long getEndTime() {
		// Returns 0 when no end time was saved.
		return saveInfo.getLong(END_TIME, 0);
	}

	private static final String ID = "id_card";

	/**
	 * 保存身份证号
	 * 
	 * @param id
	 */
	public void setIdNum(String id) {
		saveEditor.putString(ID, id);
		saveEditor.commit();
	}

	/**
	 * 获取身份证号
	 * 
	 * @return
	 */
	public String getIdNum() {
		// Defaults to "" when no ID number was saved or after clearUserInfo removed it.
		return saveInfo.getString(ID, "");
	}

	private static final String NICK = "nick";

	public void setNick(String nick) {
		saveEditor.putString(NICK, nick);
		saveEditor.commit();

	}

	/**
	 * 获取昵称
	 * 
	 * @return
	 */
	public String getNick() {
		return saveInfo.getString(NICK, "");
	}

	private static final String USERNAME = "username";

	/**
	 * 保存用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		saveEditor.putString(USERNAME, username);
		saveEditor.commit();
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return saveInfo.getString(USERNAME, "");
	}

	private static final String MAIL = "mail";

	public void setMail(String mail) {
		saveEditor.putString(MAIL, mail);
		saveEditor.commit();
	}

	public String getMail() {
		return saveInfo.getString(MAIL, "");
	}

	private static final String WORK = "work";

	public void setWork(String work) {
		saveEditor.putString(WORK, work);
		saveEditor.commit();
	}

	public String getWork() {
		return saveInfo.getString(WORK, "");
	}

	private static final String YHKP_HELP_ONOFF = "yhkp_help_onoff";

	/**
	 * 保存yhkp求助开关状态
	 */

	public void setYhkp_help_ONOFF(String yhkp_help_onoff) {
		saveEditor.putString(YHKP_HELP_ONOFF, yhkp_help_onoff);
		saveEditor.commit();
	}

	public String getYhkp_help_ONOFF() {
		// The on/off state is kept as a String, so the caller decides which strings mean on and
		// off; unset reads as "".
		return saveInfo.getString(YHKP_HELP_ONOFF, "");
	}

	/**
	 * 职业
	 */

	private static final String JOB = "job";

	public void setJob(String job) {
		saveEditor.putString(JOB, job);
		saveEditor.commit();
	}

	public String getJob() {
		return saveInfo.getString(JOB, "");
	}

	private static final String ESCAPE_TYPE = "escape_type";

	public void setEscape_Type(String escape_type) {
		saveEditor.putString(ESCAPE_TYPE, escape_type);
		saveEditor.commit();
	}

	public String getEscape_Type() {
		// Defaults to "" when no type was saved.
		return saveInfo.getString(ESCAPE_TYPE, "");
	}

	private static final String CHONGQING_CITYPICK = "chongqing_citypick";

	/**
	 * 设置重庆城市选择是否成功的标识
	 */
	public void setChongqingCitySuc(boolean suc) {
		saveEditor.putBoolean(CHONGQING_CITYPICK, suc);
		saveEditor.commit();
	}

	public boolean getChongqingCitySuc() {
		// Defaults to false, so the city pick counts as not done until true is saved.
		return saveInfo.getBoolean(CHONGQING_CITYPICK, false);
	}

	private static final String ATTRIBUTION = "attribution";

	/**
	 * 设置地理位置
	 * 
	 */
	
	public void setAttribution(String location) {
		saveEditor.putString(ATTRIBUTION, location);
		saveEditor.commit();
	}

	public String getAttribution() {
		return saveInfo.getString(ATTRIBUTION, "");
	}

	// 一键呼救页面保存的联系人号码
	private static final String LIANXIREN = "lianxiren";

	public void setLianXiRen(String lianxiren) {
		saveEditor.putString(LIANXIREN, lianxiren);
		saveEditor.commit();
	}

	public String getLianXiRen() {
		// Stored as a single String; any splitting into several numbers is up to the caller.
		return saveInfo.getString(LIANXIREN, "");
	}

	// 一键呼救界面的选择的类型
	private static final String DANGERTYPE = "dangertype";

	public void setDangerType(String dangertype) {
		saveEditor.putString(DANGERTYPE, dangertype);
		saveEditor.commit();
	}

	public String getDangerType() {
		return saveInfo.getString(DANGERTYPE, "");
	}

	// 一键呼救界面的求助TIP提示框是否点击过
	private static final String HELPCHECK = "helpcheck";

	public void setHelpCheck(boolean check) {
		saveEditor.putBoolean(HELPCHECK, check);
		saveEditor.commit();
	}

	public boolean getHelpCheck() {
		// Defaults to false, meaning the tip has not been clicked yet.
		return saveInfo.getBoolean(HELPCHECK, false);
	}

	private static final String USERS_CITY_INFO = "users_city_info";

	public void setUsers_city_info(String users_city_info) {
		saveEditor.putString(USERS_CITY_INFO, users_city_info);
		saveEditor.commit();
	}

	public String getUsers_city_info() {
		return saveInfo.getString(USERS_CITY_INFO, "");
	}

	/**
	 * 清除用户个人资料
	 * 
	 */

	public void clearUserInfo() {
		// Only these three keys are removed, in one commit; nick, username, work and the other
		// profile keys keep their values.
		saveEditor.remove(ID);
		saveEditor.remove(MAIL);
		saveEditor.remove(JOB);
		saveEditor.commit();
	}

	public String getYhkpVideoTime() {
		// Video time is stored as a String while audio time below is an int; reading a key with
		// the other type's getter throws ClassCastException.
		return saveInfo.getString(YHKP_VIDEO_TIME, "");

	}

	public void setYhkpVideoTime(String video_time) {
		saveEditor.putString(YHKP_VIDEO_TIME, video_time);
		saveEditor.commit();

	}

	public int getYhkpAudioTime() {
		// Returns 0 when no audio time was saved.
		return saveInfo.getInt(YHKP_AUDIO_TIME, 0);

	}

	public void setYhkpAudioTime(int audio_time) {
		saveEditor.putInt(YHKP_AUDIO_TIME, audio_time);
		saveEditor.commit();

	}

	public String getYhkpVideoThumbPath() {
		return saveInfo.getString(YHKP_VIDEO_THUNMB_PATH, "");

	}

	public void setYhkpVideoThumbPath(String video_thumb_path) {
		saveEditor.putString(YHKP_VIDEO_THUNMB_PATH, video_thumb_path);
		saveEditor.commit();

	}

	public void setVideoDuration(String dir_path, String duration) {
		// The directory path itself is the key, so these entries share one namespace with the
		// fixed keys above; for example, a dir_path of "type" would overwrite the value behind
		// getType.
		saveEditor.putString(dir_path, duration);
		saveEditor.commit();
	}

	public String getVideoDuration(String dir_path) {
		// Returns "" for a path with no saved duration; a path key holding a non-String value
		// throws ClassCastException.
		return saveInfo.getString(dir_path, "");
	}

	private static final String DEVICE_TOKEN = "device_token";
	public void setDeviceToken(String device_token) {
		saveEditor.putString(DEVICE_TOKEN, device_token);
		saveEditor.commit();
	}

	public String getDeviceToken() {
		// Defaults to "" until a token has been saved.
		return saveInfo.getString(DEVICE_TOKEN, "");
	}

	private static final String GROUP_NAME = "group_name";
	public void setGroupName(String group_name) {
		saveEditor.putString(GROUP_NAME, group_name);
		saveEditor.commit();
	}

	public String getGroupName() {
		return saveInfo.getString(GROUP_NAME, "");
	}

	private static final String BAIDUPUSH_USER_ID = "baidupush_user_id";
	public void setBaiduUserId(String user_id) {
		saveEditor.putString(BAIDUPUSH_USER_ID, user_id);
		saveEditor.commit();
	}

	public String getBaiduUserId() {
		return saveInfo.getString(BAIDUPUSH_USER_ID, "");
	}
	
	private static final String IS_UPLOADBAIDUUSERID_SUCCESS = "is_uploadbaiduuserid_success";
	public void setIsUploadBaiduUserIdScuccess(boolean is_suc) {
		saveEditor.putBoolean(IS_UPLOADBAIDUUSERID_SUCCESS, is_suc);
		saveEditor.commit();
	}

	public boolean getIsUploadBaiduUserIdScuccess() {
		// Defaults to false, so an upload counts as not yet successful until true is saved.
		return saveInfo.getBoolean(IS_UPLOADBAIDUUSERID_SUCCESS, false);
	}

	public void putReadedNews(String key) {
		// Marks the given key as read by storing the int 1; this class offers no way to unmark it.
		saveEditor.putInt(key, 1);
		saveEditor.commit();

	}

	public boolean getReadedNews(String key) {
		// A key never marked reads as 0, which gives false; only a stored 1 gives true, and a key
		// holding a non-int value throws ClassCastException.
		int temp = saveInfo.getInt(key, 0);
		if (temp == 1) {
			return true;
		}
		return false;
	}
}

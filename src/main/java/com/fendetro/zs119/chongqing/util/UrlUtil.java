/*
 * Builds the full request URLs for a backend's HTTP endpoints. Each public getter joins a root
 * URL, a fixed endpoint path and a signed query string from getInterfaceDesKey, which pairs the
 * current time in seconds with an MD5 digest of that time plus Constant.interface_KEY. getRootURL
 * picks the root from the isTest flag, except in the two video getters, which read root_url
 * directly. Nothing changes between calls except the clock, so each call yields a freshly
 * timestamped URL.
 */
package com.fendetro.zs119.chongqing.util;

import com.fendetro.zs119.chongqing.Constant;

import java.net.URLEncoder;
import java.util.Date;

public class UrlUtil {
	/**
	 * Selects test_root_url over root_url in getRootURL; being static and non-final, it is shared
	 * by every getter that goes through getRootURL and read on each call.
	 */
	private static boolean isTest = true;
	/**
	 * Both roots read the same backend.root system property, so when it is set they hold the same
	 * value and isTest no longer changes the host; each default ends in a slash, which the
	 * endpoint paths rely on since they add none.
	 */
	private static String test_root_url = System.getProperty("backend.root", "http://www.test-server.example/index.php/");
	private static String root_url = System.getProperty("backend.root", "http://www.server.example/index.php/");

	// Query string with the current time in seconds and its MD5 signature over the interface key
	private static String getInterfaceDesKey() {
		try {
			// Integer division truncates milliseconds to whole seconds, e.g. 1234567 ms gives
			// 1234, and that same value goes into both the digest input and the time parameter.
			long s = new Date().getTime() / 1000;
			// The digest input is the decimal seconds directly followed by the key with no
			// separator, e.g. "1234" + key.
			String key_s = Md5Util.getMD5Str(String.valueOf(s) + Constant.interface_KEY);
			// The digest is URL-encoded as UTF-8 so any character not allowed in a query value is
			// escaped; the time is plain decimal digits and needs no encoding.
			key_s = "time=" + s + "&encry_time="
					+ URLEncoder.encode(key_s, "UTF-8");
			return key_s;
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null makes the callers' string concatenation append the literal text null
			// after the question mark instead of throwing.
			return null;
		}
	}
	public static String getRootURL() {
		// Read on each call rather than cached, so changing isTest affects every URL built through
		// this method afterwards.
		return isTest ? test_root_url : root_url;
	}

	public static String getExamUrl() {
		// Getters from here on follow one pattern: root, a path ending in a question mark, then
		// the signed query, giving e.g. root + "fireexam/getexam?time=1234&encry_time=" + encoded
		// digest.
		return getRootURL() + "fireexam/getexam?" + getInterfaceDesKey();
	}

	public static String getBetchExamUrl() {
		return getRootURL() + "fireexam/Betchexam?" + getInterfaceDesKey();
	}

	public static String getAdUrl() {
		return getRootURL() + "exam/getad?" + getInterfaceDesKey();
	}

	public static String getReviewExamUrl() {
		return getRootURL() + "fireexam/reviewexam?" + getInterfaceDesKey();
	}

	public static String getExamLogUrl() {
		return getRootURL() + "exam/examlog?" + getInterfaceDesKey();
	}

	public static String getExamRankUrl() {
		return getRootURL() + "exam/examrank?" + getInterfaceDesKey();
	}

	public static String getUserInfoUrl() {
		return getRootURL() + "exam/getuser?" + getInterfaceDesKey();
	}

	public static String getUpdateUserInfoUrl() {
		return getRootURL() + "exam/updateuser?" + getInterfaceDesKey();
	}

	public static String getNewsUrl() {
		return getRootURL() + "firenews/getnews?" + getInterfaceDesKey();
	}

	/**
	 * Same path as getHeaderUrl, so the two return identical URLs apart from the timestamp.
	 */
	public static String getGuideUrl() {
		return getRootURL() + "new/getheader?" + getInterfaceDesKey();
	}

	public static String getNewsinfoUrl() {
		return getRootURL() + "new/getnewsinfo?" + getInterfaceDesKey();
	}

	public static String getNewNewsinfoUrl() {
		return getRootURL() + "firenews/getnewsinfo?" + getInterfaceDesKey();
	}

	public static String getHeaderUrl() {
		return getRootURL() + "new/getheader?" + getInterfaceDesKey();
	}

	public static String getPushMessageUrl() {
		return getRootURL() + "message/index?" + getInterfaceDesKey();
	}

	public static String getSystemInfoUrl() {
		return getRootURL() + "firemsg/systemMessage?" + getInterfaceDesKey();
	}

	public static String getPersonInfoUrl() {
		return getRootURL() + "firemsg/personalMessage?" + getInterfaceDesKey();
	}

	public static String getAppVersionUrl() {
		return getRootURL() + "help/version?" + getInterfaceDesKey();
	}
	
	public static String getHomeVideoUrl() {
		// Uses root_url directly instead of getRootURL, so this URL ignores isTest; getVideoMore
		// does the same.
		return root_url + "firevideo/all?" + getInterfaceDesKey();
	}
	
	public static String getVideoMore() {
		return root_url + "firevideo/one?" + getInterfaceDesKey();
	}

	public static String getActionCountInfoUrl() {
		return getRootURL() + "exam/actioncount?" + getInterfaceDesKey();
	}

	public static String getSendDiscussUrl() {
		return getRootURL() + "new/comment?" + getInterfaceDesKey();
	}

	public static String getCommentListUrl() {
		return getRootURL() + "new/commentList?" + getInterfaceDesKey();
	}

	public static String getBeianUrl() {
		return getRootURL() + "firebeian/add?" + getInterfaceDesKey();
	}

	public static String getBeianListUrl() {
		return getRootURL() + "firebeian/getlist?" + getInterfaceDesKey();
	}

	public static String getMsgListUrl() {
		return getRootURL() + "firemsg/getmsglist?" + getInterfaceDesKey();
	}

	public static String getMsgListDetailUrl() {
		return getRootURL() + "firemsg/getmsginfo?" + getInterfaceDesKey();
	}

	public static String getDangerAddUrl() {
		return getRootURL() + "firedanger/add?" + getInterfaceDesKey();
	}
	
	public static String getDangerListUrl() {
		return getRootURL() + "firedanger/getinfo?" + getInterfaceDesKey();
	}


	public static String getUserRegUrl() {
		return getRootURL() + "users/reg?" + getInterfaceDesKey();
	}

	public static String getUserLoginUrl() {
		return getRootURL() + "users/login?" + getInterfaceDesKey();
	}

	public static String getCheckPhoneUrl() {
		return getRootURL() + "users/phoneCheck?" + getInterfaceDesKey();
	}

	public static String getBackPswUrl() {
		return getRootURL() + "users/check?" + getInterfaceDesKey();
	}

	public static String getBackPswNextUrl() {
		return getRootURL() + "users/FindPassword?" + getInterfaceDesKey();
	}

	public static String getUpdatePswUrl() {
		return getRootURL() + "users/changePassword?" + getInterfaceDesKey();
	}
	public static String getChPassword() {
		return getRootURL() + "users/chPassword?" + getInterfaceDesKey();
	}
	
	

	public static String getUpdateUserInfo4zs119Url() {
		return getRootURL() + "users/updateUserInfo?" + getInterfaceDesKey();
	}

	public static String getUpdateUserCheckUrl() {
		return getRootURL() + "users/updateUserCheck?" + getInterfaceDesKey();
	}

	public static String getupdateConfidentialUrl() {
		return getRootURL() + "users/updateConfidential?"
				+ getInterfaceDesKey();
	}

	public static String getfireonekeyAddUrl() {
		return getRootURL() + "fireonekey/add?" + getInterfaceDesKey();
	}

	public static String getUserInformationUrl() {
		return getRootURL() + "users/getUserInformation?"
				+ getInterfaceDesKey();
	}

	public static String getIsCall119() {
		return getRootURL() + "users/isDial?" + getInterfaceDesKey();
	}

	public static String getPolicePhone() {
		return getRootURL() + "firepolice/PoliceTelephone?"
				+ getInterfaceDesKey();
	}

	public static String getUploadSOSMess() {
		// Same path as getfireonekeyAddUrl, so both build the same URL.
		return getRootURL() + "fireonekey/add?" + getInterfaceDesKey();
	}

	public static String getLogoutSOS() {
		return getRootURL() + "users/exitDial?" + getInterfaceDesKey();
	}

	public static String getGgtzSearchUrl() {
		return getRootURL() + "fireSuperviseResult/list?"
				+ getInterfaceDesKey();
	}

	public static String getBeiJingYuYueUrl() {
		return getRootURL() + "firetrain/index?" + getInterfaceDesKey();
	}

	public static String getXiaQuYuYueUrl() {
		return getRootURL() + "firetrain/type?" + getInterfaceDesKey();
	}

	public static String getMyYhkpDetail() {
		return getRootURL() + "firedanger/GetInformation?"
				+ getInterfaceDesKey();
	}

	public static String getHomePostion() {
		return getRootURL() + "firenews/GetIspostionNews?"
				+ getInterfaceDesKey();
	}

	public static String uploadHeader() {
		return getRootURL() + "users/uploadAvatar?" + getInterfaceDesKey();
	}

	public static String getIssues() {
		return getRootURL() + "firenews/GetIssue?" + getInterfaceDesKey();
	}

	public static String addFireescape() {
		return getRootURL() + "fireEscape/add?" + getInterfaceDesKey();
	}

	public static String allFireescape() {
		return getRootURL() + "fireEscape/all?" + getInterfaceDesKey();
	}

	public static String escFireescape() {
		return getRootURL() + "fireEscape/escapeing?" + getInterfaceDesKey();
	}

	public static String getEnterInfo() {
		return getRootURL() + "users/GetUserInfo?" + getInterfaceDesKey();
	}

	public static String CountCapacity() {
		return getRootURL() + "users/record?" + getInterfaceDesKey();
	}

	public static String firedangerCheck() {
		return getRootURL() + "firedanger/check?" + getInterfaceDesKey();
	}

	public static String usersCity() {
		return getRootURL() + "users/city?" + getInterfaceDesKey();
	}

	public static String getPersonDetail() {
		return getRootURL() + "firemsg/MsgInfo?" + getInterfaceDesKey();
	}

	public static String getDegree() {
		return getRootURL() + "users/getGroups?" + getInterfaceDesKey();
	}

	public static String getUploadDeviceToken() {
		return getRootURL() + "users/getUserDeviceToken?"
				+ getInterfaceDesKey();
	}

	public static String getNotRead() {
		return getRootURL()+"firemsg/notRead?"+getInterfaceDesKey();
	}
	
	public static String getUnReadMsg() {
		// Same path as getNotRead, so both build the same URL.
		return getRootURL()+"firemsg/notRead?"+getInterfaceDesKey();
	}

	public static String getDepts() {
		// Like every getter, computes a new signature per call, so URLs built in different seconds
		// differ in both time and encry_time.
		return getRootURL()+"users/getDepartment?"+getInterfaceDesKey();
	}
}

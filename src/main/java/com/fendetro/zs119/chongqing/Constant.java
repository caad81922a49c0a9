/*
 * Holds the app-wide storage paths, the key used to sign requests, fixed message texts, and two
 * helpers: one turns a region code into a province name, the other builds the text shared after a
 * quiz. All paths hang off the external storage root, which is read once when the class loads, so
 * they do not follow a storage change while the process lives.
 */
package com.fendetro.zs119.chongqing;

import android.os.Environment;

/**
 * 常量：SD卡目录、接口密钥、短信内容、分享文字
 */
public class Constant {

	/** 应用在SD卡上的根目录 */
	public static final String LEGALD_AILY_SD = Environment.getExternalStorageDirectory() + "/legaldaily";
	/** 隐患视频目录，每段视频一个子目录 */
	public static final String VIDEO_DIR = LEGALD_AILY_SD + "/video";
	/** 隐患拍照目录 */
	public static final String CAMERA_DIR = LEGALD_AILY_SD + "/camera";
	/** 压缩后待上传的图片目录 */
	public static final String UPLOAD_CAMERA_DIR = LEGALD_AILY_SD + "/upload_camera";
	/** 一键SOS拍照 */
	public static final String img_path = LEGALD_AILY_SD + "/sos_img.jpg";
	/** 一键SOS录像 */
	public static final String video_path = LEGALD_AILY_SD + "/sos_video.mp4";

	/** 接口签名密钥：encry_time = MD5(time + interface_KEY) */
	public static final String interface_KEY = "fendetro_zs119_chongqing";

	/** 设置紧急联系人后发给联系人的短信 */
	public static final String lianxiren_mess = "我在《重庆掌上119》中把你设为了紧急联系人，我遇到危险时会用短信向你求助，请留意。";

	private static final String DOWNLOAD_LINK = "http://t.cn/RZMB7kE";

	/** 行政区划代码前两位 → 省份名称 */
	private static final String[][] PROVINCES = { { "11", "北京" }, { "12", "天津" }, { "13", "河北" },
			{ "14", "山西" }, { "15", "内蒙古" }, { "21", "辽宁" }, { "22", "吉林" }, { "23", "黑龙江" },
			{ "31", "上海" }, { "32", "江苏" }, { "33", "浙江" }, { "34", "安徽" }, { "35", "福建" },
			{ "36", "江西" }, { "37", "山东" }, { "41", "河南" }, { "42", "湖北" }, { "43", "湖南" },
			{ "44", "广东" }, { "45", "广西" }, { "46", "海南" }, { "50", "重庆" }, { "51", "四川" },
			{ "52", "贵州" }, { "53", "云南" }, { "54", "西藏" }, { "61", "陕西" }, { "62", "甘肃" },
			{ "63", "青海" }, { "64", "宁夏" }, { "65", "新疆" }, { "71", "台湾" }, { "81", "香港" },
			{ "82", "澳门" } };

	/**
	 * 服务器返回的省份是行政区划代码（如"50"、"500000"），转成省份名称；不是代码时原样返回，空值返回""
	 */
	public static String getProvince(String province) {
		if (province == null) {
			return "";
		}
		// A string of two or more digits is looked up by its leading pair: "500000" starts with
		// "50" and yields 重庆. A digit string with no matching prefix, such as "99", falls through
		// and is returned unchanged, and so is a single digit such as "5".
		if (province.matches("\\d{2,}")) {
			for (String[] p : PROVINCES) {
				if (province.startsWith(p[0])) {
					return p[1];
				}
			}
		}
		return province;
	}

	/**
	 * 答题成绩的分享文字；微信分享附下载链接，微博分享附话题
	 */
	public static String getShareString(String level, String province, String score_num, boolean isMM) {
		StringBuilder sb = new StringBuilder("我在《重庆掌上119》消防知识竞答中得了").append(score_num).append("分，获得")
				.append(level).append("军衔");
		// A null or empty province drops the whole clause: score "90" and level "少尉" with no
		// province give "我在…得了90分，获得少尉军衔！", followed by the invitation or the topic tail.
		if (province != null && province.length() > 0) {
			sb.append("，为").append(province).append("争光");
		}
		sb.append("！");
		if (isMM) {
			sb.append("快来下载《重庆掌上119》客户端挑战我吧：").append(DOWNLOAD_LINK);
		} else {
			sb.append("#重庆掌上119# 下载客户端：").append(DOWNLOAD_LINK);
		}
		return sb.toString();
	}
}

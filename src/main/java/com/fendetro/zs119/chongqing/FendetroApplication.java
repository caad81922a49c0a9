/*
 * Sets up process-wide state when the application starts: crash reporting and logging switched by
 * manifest meta-data, working directories, device and version fields kept in public statics, the
 * image loader caches, WeChat registration, and a JPEG copy of a bundled QR drawable on external
 * storage. onCreate does all of this before calling the superclass, so the statics and the shared
 * SharedPreferencesUtil are ready before any screen runs. exit shows a confirm dialog that clears
 * camera files and two preference values, tells the analytics library the process is ending, and
 * then ends the process.
 */
package com.fendetro.zs119.chongqing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.lanbelia.android.LanbeliaLogConfiguration;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.fendetro.zs119.chongqing.util.FileUtils;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports show as a toast and carry only the listed fields; nothing is reported unless the
 * ACRA.init call in onCreate runs.
 */
@ReportsCrashes(formKey = "", //
		mailTo = "crash.reports@company.example",//
		mode = ReportingInteractionMode.TOAST,//
		resToastText = R.string.crash_toast_text,//
		resDialogText = R.string.crash_dialog_text,//
		resDialogIcon = android.R.drawable.ic_dialog_info, //
		resDialogTitle = R.string.crash_dialog_title, //
		resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
		resDialogOkToast = R.string.crash_dialog_ok_toast,	//提示点击
		customReportContent = {
				ReportField.USER_COMMENT,
				ReportField.STACK_TRACE,
				ReportField.ANDROID_VERSION, 
				ReportField.PACKAGE_NAME,
				ReportField.APP_VERSION_CODE,
				ReportField.APP_VERSION_NAME, 
				ReportField.BRAND,
				ReportField.PHONE_MODEL})
public class FendetroApplication extends FrontiaApplication {

	// These header fields stay null until initHeader runs in onCreate, so anything reading them
	// earlier sees null.
	public static String mDname;//手机品牌
	public static String mModel;//手机型号
	public static String mAppVersion;//软件版本
	public static String mDeviceVersion;//手机版本
	public static String mFrom;
	public static String mDevicetoken="fsjlkfs";
	public static String mDid;
	/** 图片list */
	public static ArrayList<String> mPiclist;
	/**
	 * 当前应用版本语言 中文简体
	 * */
	public static final String mLanguage = "zh";
	/**
	 * 应用context
	 * */
	public static Context mContext;
	/**
	 * LOG打印TAG标识
	 * */
	public static String TAG = "LocTestDemo";
	/**
	 * SharedPreferencesUtil
	 */
	private static SharedPreferencesUtil spUtil;
	/** 微信注册 */
	private IWXAPI api;
	// Created on the first picResId2Bitmap call and then reused for every later decode.
	private static BitmapFactory.Options opt;
	@Override
	public void onCreate() {
		// Comparing the literal with the meta-data value means a missing or non-"true" entry
		// simply leaves ACRA off.
		if ("true".equals(PublicUtil.getMetaData(this, "acra"))) {
			ACRA.init(this);//根据meta-data决定是否启用ACRA
		}
		// Stored statically because the static exit dialog later passes it to MobclickAgent.
		mContext = getApplicationContext();
		LanbeliaLogConfiguration config = new LanbeliaLogConfiguration.Builder(this)//
				.logTag("Fendetro")	//设置log的tag
				.isShowLog("true".equals(PublicUtil.getMetaData(this, "log")))//设置是否打印log
				.builder();
		// Logging is set up here, ahead of the LogUtil calls later in onCreate, initHeader and
		// createQrCode.
		LogUtil.init(config);
		
		// mkdir creates only the last path level and returns false if it already exists; the
		// result is ignored either way.
		new File(Constant.LEGALD_AILY_SD).mkdir();
		new File(Constant.VIDEO_DIR).mkdir();
		// Kept static because the listener inside the static exit method writes preferences
		// through it.
		spUtil = SharedPreferencesUtil.getInstance(this);
		initHeader();
		//Imageload配置
		DisplayImageOptions options = new DisplayImageOptions
				.Builder()//
				.cacheInMemory()//缓存到内存
				.cacheOnDisc()//缓存到sd卡
				.build();
		// Memory cache is capped at 2*1024*1024 = 2 MiB and holds weak references, so entries can
		// also be dropped earlier; disc cache files are named by an MD5 of the image URI.
		ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)//
		.defaultDisplayImageOptions(options)//
		.discCacheFileNameGenerator(new Md5FileNameGenerator())//Disc缓存的文件名的生成
		.memoryCacheSize(2*1024*1024) // 内存缓存的最大值
		.memoryCache(new WeakMemoryCache())//内存缓存实现类
		.build();
		ImageLoader.getInstance().init(imageLoaderConfiguration);
		// The API object is created on every launch, but registration happens only when WeChat is
		// installed, and its result is only logged.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		if (api.isWXAppInstalled()) {	
			// 将该app注册到微信 
			boolean registerApp = api.registerApp("YOUR_WX_APP_ID");
			LogUtil.e("微信注册：registerApp = "+registerApp);
		} 
		// Starts as an empty list on every process start.
		mPiclist=new ArrayList<String>();
		createQrCode();
		// The superclass setup runs only after all of the above.
		super.onCreate();
		Log.d(FendetroApplication.TAG, "... Application onCreate... pid=" + android.os.Process.myPid());
	}
	
	//将二维码图片保存到sd卡
	private void createQrCode() {
		// Decoded through picResId2Bitmap, so the image uses the shared RGB_565 options.
		Bitmap bitmap = picResId2Bitmap(this,R.drawable.android_qrod);
		File sdcard_path = Environment.getExternalStorageDirectory();
		// A fixed name in the external storage root, so each launch overwrites the previous copy.
		File des_file = new File(sdcard_path, "android_qrod" + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(des_file);
			// JPEG quality 50 out of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			LogUtil.w("cxm", "compress---------");
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//根据资源id得到Bitmap对象
	public static Bitmap picResId2Bitmap(Context context ,int resId){
		if (opt == null) {
			opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel with no alpha, so a 200x200 image takes 80,000
			// bytes instead of 160,000 as ARGB_8888.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inInputShareable = true;
			opt.inPurgeable = true;
		}
		InputStream in = context.getResources().openRawResource(resId);
		// Returns null if the stream cannot be decoded, and the caller receives that null.
		Bitmap pic = BitmapFactory.decodeStream(in, null, opt);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pic;
	}
	
	private void initHeader() {
		mDname = Build.BRAND;
		mModel = Build.MODEL;
		mAppVersion = getVersion();
		// The API level as a string, for example "8".
		mDeviceVersion = Build.VERSION.SDK;
		mFrom = getResources().getString(R.string.app_name);
		TelephonyManager tm = 
				(TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);  
		mDid = tm.getDeviceId();
		LogUtil.i("cxm", "device_id="+mDid);
	}
	

	/** 获取版本号 */
	private String getVersion() {
		// Stays null when the package lookup fails, so mAppVersion can be null.
		String version = null;
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/** 退出程序 */
	public static void exit(final Activity activity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("您确定要退出吗?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The SDK string is parsed here, for example "7" becomes 7 and takes the first
				// branch below.
				int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
				//清空CAMERA_DIR下的文件
				FileUtils.delAllFile(Constant.CAMERA_DIR);
				// Escape_Type is reset to "0" and PepleNum to an empty string, so the next launch
				// starts from these values.
				spUtil.setEscape_Type("0");
				spUtil.setPepleNum("");
				/** 通知umeng统计进程即将结束 */
				MobclickAgent.onKillProcess(mContext);
				ActivityManager am = (ActivityManager) activity
						.getSystemService(Context.ACTIVITY_SERVICE);
				// Both branches end the process with System.exit(0); the newer branch first brings
				// the home screen forward.
				if (sdkVersion < 8) {// 低于8 即2.2以下时用此方法杀死后台程序
					am.restartPackage(activity.getPackageName());
					System.exit(0);
				} else {
					/** 先退回到手机的桌面 */
					Intent home = new Intent(Intent.ACTION_MAIN);
					home.addCategory(Intent.CATEGORY_HOME);
					// NEW_TASK starts the home screen in its own task rather than on top of this
					// app's stack.
					home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(home);
					System.exit(0);
				}
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes the dialog and resets nothing.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	//请求当前用户所在地区城市
	private void usersCityReq() {
		// No parameters are added, so the POST sends an empty body.
		RequestParams rp = new RequestParams();
		new AsyncHttpClient().post(UrlUtil.usersCity(), rp, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtil.v("yz", "response======="+response);
				// The raw response is stored unparsed; onFailure adds nothing, so a failed request
				// keeps the previous stored value.
				spUtil.setUsers_city_info(response);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	
}

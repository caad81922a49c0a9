/*
 * Stores and reads the app's cached content through Android content-provider URIs, turning beans
 * into ContentValues on the way in and cursor rows back into beans on the way out. Six news
 * categories (law, hot posts, exposure, fire protection, fire video, comic) follow the same trio:
 * a bulk add, a single add that clears recommended rows when given null, and a read of every row
 * with the highest _id first. Column issues, saved collects keyed by _id, and a single
 * recommended-issue slot have their own helpers. The only shared state is the constant URIs; every
 * query opens and closes its own cursor, so calls need no set order.
 */
package com.fendetro.zs119.chongqing.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.bean.CollectSimpleBean;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.fendetro.zs119.chongqing.bean.RecommenedZlzkBeanData;
import com.fendetro.zs119.chongqing.bean.ZlzkBeanData;

import java.util.ArrayList;

/**
 * All members are static, so callers pass a Context each time and its ContentResolver does the
 * work; the URIs come from build() in BaseDBUtil.
 */
public class DBUtil extends BaseDBUtil {

	//普法新闻
	public final static Uri LAWINFO_URI = build("law_info/");					
	/**网友热帖*/
	public final static Uri WAIFU_URI = build("waifu_info/");					
	/**曝光台*/
	public final static Uri BAOGUANG_URI = build("baoguang_info/");					
	/**防火知识*/
	public final static Uri FIREPROTECTION_URI = build("fireprotection_info/");
	/**火情视频*/
	public final static Uri FIRE_URI = build("fire_info/");							
	/**动漫,微电影*/
	public final static Uri COMIC_URI = build("comic_info/");	
	/**专栏专刊*/
	public final static Uri ZLZK_URI = build("zlzks/");
	/**收藏*/
	public final static Uri COLLECTS_URI = build("collects/");					
	/**专栏专刊推荐*/
	public final static Uri RECOMMENED_URI = build("zlzk_recommend_uri/");		

	// 普法法制
	public static void addLawInfos(Context mContext, ArrayList<NewsBeanData> news) {
		// A null or empty list skips the resolver entirely, so no bulkInsert is issued with a
		// zero-length array.
		if (news != null && news.size() > 0) {
			// The array is sized to the list, and each slot i is filled from bean i, so row order
			// in the batch matches list order.
			ContentValues[] values = new ContentValues[news.size()];
			for (int i = 0; i < news.size(); i++) {
				NewsBeanData newsBeanData = news.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			// One bulkInsert hands the whole batch to the provider in a single call rather than
			// one insert per item.
			mContext.getContentResolver().bulkInsert(LAWINFO_URI, values);
		}
	}

	/**
	 * Has two modes. A non-null bean is inserted as one row. Null deletes every law row whose
	 * isrecommend equals "yes", which is how callers clear the recommended entry.
	 */
	public static void addLawInfo(Context mContext, NewsBeanData newBeanData) {
		if(newBeanData!=null){
			// Logs the bean's recommend flag before the insert, under the "cxm" tag.
			LogUtil.i("cxm", "addLawInfo---"+newBeanData.getIsRecommend());
			ContentValues values = newBeanData.beanToValues();
			mContext.getContentResolver().insert(LAWINFO_URI, values);
		}else{
			// The selection uses a ? placeholder with the argument "yes", so the value is bound
			// rather than spliced into the SQL text.
			mContext.getContentResolver().delete(LAWINFO_URI, "isrecommend=?",
					new String[] { "yes" });
		}
	}
	/**
	 * Rebuilds NewsBeanData objects from every law row. Sorting by "_id desc" puts the row with
	 * the largest _id first. A null cursor yields an empty list, never null.
	 */
	public static ArrayList<NewsBeanData> getLawInfos(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(LAWINFO_URI, null,
				null, null, "_id desc");
		ArrayList<NewsBeanData> beanList = new ArrayList<NewsBeanData>();
		// Each getColumnIndex is looked up by name on every row. It returns -1 for a column the
		// provider does not expose.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsBeanData = new NewsBeanData();
				// The row's _id column is read back as the bean's newid, so the id is the key the
				// provider stores.
				newsBeanData.setNewid(cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID)));
				newsBeanData.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsBeanData.setListorder(cursor.getString(cursor
						.getColumnIndex("listorder")));
				newsBeanData.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsBeanData.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsBeanData.setIntroduction(cursor.getString(cursor
						.getColumnIndex("introduction")));
				newsBeanData.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsBeanData.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsBeanData.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				newsBeanData.setComplete_time(cursor.getString(cursor
						.getColumnIndex("complete_time")));
				newsBeanData.setInitial_size(cursor.getString(cursor
						.getColumnIndex("initial_size")));
				newsBeanData.setVideo_duration(cursor.getString(cursor
						.getColumnIndex("video_duration")));
				beanList.add(newsBeanData);
			}
			// The cursor is closed only inside the null check, after all rows are copied into
			// beans, so the returned list does not depend on the cursor.
			cursor.close();
		}
		return beanList;
	}
	// 网友热帖
	public static void addWaifuNews(Context mContext, ArrayList<NewsBeanData> news) {
		// Same batching as addLawInfos, aimed at the hot-post URI. A null or empty list does
		// nothing.
		if (news != null && news.size() > 0) {
			ContentValues[] values = new ContentValues[news.size()];
			for (int i = 0; i < news.size(); i++) {
				NewsBeanData newsBeanData = news.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			mContext.getContentResolver().bulkInsert(WAIFU_URI, values);
		}
	}

	/**
	 * A non-null bean inserts one hot-post row. Null removes the rows flagged isrecommend = "yes"
	 * from this URI only.
	 */
	public static void addWaifuNew(Context mContext, NewsBeanData newBeanData) {
		if(newBeanData!=null){
			LogUtil.i("cxm", "addWaifuNew---"+newBeanData.getIsRecommend());
			ContentValues values = newBeanData.beanToValues();
			mContext.getContentResolver().insert(WAIFU_URI, values);
		}else{
			mContext.getContentResolver().delete(WAIFU_URI, "isrecommend=?",
					new String[] { "yes" });
		}
	}

	/**
	 * Reads hot posts with the same column-to-setter mapping and _id-descending order as
	 * getLawInfos.
	 */
	public static ArrayList<NewsBeanData> getWaifuNews(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(WAIFU_URI, null, null,
				null, "_id desc");
		ArrayList<NewsBeanData> beanList = new ArrayList<NewsBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsBeanData = new NewsBeanData();
				newsBeanData.setNewid(cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID)));
				newsBeanData.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsBeanData.setListorder(cursor.getString(cursor
						.getColumnIndex("listorder")));
				newsBeanData.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsBeanData.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsBeanData.setIntroduction(cursor.getString(cursor
						.getColumnIndex("introduction")));
				newsBeanData.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsBeanData.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsBeanData.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				newsBeanData.setComplete_time(cursor.getString(cursor
						.getColumnIndex("complete_time")));
				newsBeanData.setInitial_size(cursor.getString(cursor
						.getColumnIndex("initial_size")));
				newsBeanData.setVideo_duration(cursor.getString(cursor
						.getColumnIndex("video_duration")));
				beanList.add(newsBeanData);
			}
			cursor.close();
		}
		return beanList;
	}

	//曝光台
	public static void addBaoguangNews(Context mContext, ArrayList<NewsBeanData> news) {
		// Batch insert for the exposure category. The guard and array building match the other
		// bulk adders.
		if (news != null && news.size() > 0) {
			ContentValues[] values = new ContentValues[news.size()];
			for (int i = 0; i < news.size(); i++) {
				NewsBeanData newsBeanData = news.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			mContext.getContentResolver().bulkInsert(BAOGUANG_URI, values);
		}
	}

	/**
	 * Insert-or-clear for exposure rows. Passing null deletes only this URI's recommended rows,
	 * not those of the other categories.
	 */
	public static void addBaoguangNew(Context mContext, NewsBeanData newBeanData) {
		if(newBeanData!=null){
			LogUtil.i("cxm", "addBaoguangNew---"+newBeanData.getIsRecommend());
			ContentValues values = newBeanData.beanToValues();
			mContext.getContentResolver().insert(BAOGUANG_URI, values);
		}else{
			mContext.getContentResolver().delete(BAOGUANG_URI, "isrecommend=?",
					new String[] { "yes" });
		}
	}

	/**
	 * Returns exposure rows newest _id first, or an empty list when the resolver gives no cursor.
	 */
	public static ArrayList<NewsBeanData> getBaoguangNews(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(BAOGUANG_URI, null,
				null, null, "_id desc");
		ArrayList<NewsBeanData> beanList = new ArrayList<NewsBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsBeanData = new NewsBeanData();
				newsBeanData.setNewid(cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID)));
				newsBeanData.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsBeanData.setListorder(cursor.getString(cursor
						.getColumnIndex("listorder")));
				newsBeanData.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsBeanData.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsBeanData.setIntroduction(cursor.getString(cursor
						.getColumnIndex("introduction")));
				newsBeanData.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsBeanData.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsBeanData.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				newsBeanData.setComplete_time(cursor.getString(cursor
						.getColumnIndex("complete_time")));
				newsBeanData.setInitial_size(cursor.getString(cursor
						.getColumnIndex("initial_size")));
				newsBeanData.setVideo_duration(cursor.getString(cursor
						.getColumnIndex("video_duration")));
				beanList.add(newsBeanData);
			}
			cursor.close();
		}
		return beanList;
	}

	//防火
	public static void addFireProtections(Context mContext, ArrayList<NewsBeanData> news) {
		// Bulk insert into the fire-protection URI. A non-empty list is required before any
		// resolver call is made.
		if (news != null && news.size() > 0) {
			ContentValues[] values = new ContentValues[news.size()];
			for (int i = 0; i < news.size(); i++) {
				NewsBeanData newsBeanData = news.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			mContext.getContentResolver().bulkInsert(FIREPROTECTION_URI, values);
		}
	}

	/**
	 * Single insert into the fire-protection URI. Null clears its isrecommend = "yes" rows.
	 */
	public static void addFireProtection(Context mContext, NewsBeanData newBeanData) {
		if(newBeanData!=null){
			LogUtil.i("cxm", "addFireProtection---"+newBeanData.getIsRecommend());
			ContentValues values = newBeanData.beanToValues();
			mContext.getContentResolver().insert(FIREPROTECTION_URI, values);
		}else{
			mContext.getContentResolver().delete(FIREPROTECTION_URI, "isrecommend=?",
					new String[] { "yes" });
		}
	}
	/**
	 * Same read mapping as the other news readers, which keeps NewsBeanData fields aligned across
	 * categories.
	 */
	public static ArrayList<NewsBeanData> getFireProtections(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(FIREPROTECTION_URI, null,
				null, null, "_id desc");
		ArrayList<NewsBeanData> beanList = new ArrayList<NewsBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsBeanData = new NewsBeanData();
				newsBeanData.setNewid(cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID)));
				newsBeanData.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsBeanData.setListorder(cursor.getString(cursor
						.getColumnIndex("listorder")));
				newsBeanData.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsBeanData.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsBeanData.setIntroduction(cursor.getString(cursor
						.getColumnIndex("introduction")));
				newsBeanData.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsBeanData.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsBeanData.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				newsBeanData.setComplete_time(cursor.getString(cursor
						.getColumnIndex("complete_time")));
				newsBeanData.setInitial_size(cursor.getString(cursor
						.getColumnIndex("initial_size")));
				newsBeanData.setVideo_duration(cursor.getString(cursor
						.getColumnIndex("video_duration")));
				beanList.add(newsBeanData);
			}
			cursor.close();
		}
		return beanList;
	}
	
	// 火情
	public static void addFireInfos(Context mContext, ArrayList<NewsBeanData> news) {
		// Bulk insert into the fire-video URI, with the same null and empty guard.
		if (news != null && news.size() > 0) {
			ContentValues[] values = new ContentValues[news.size()];
			for (int i = 0; i < news.size(); i++) {
				NewsBeanData newsBeanData = news.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			mContext.getContentResolver().bulkInsert(FIRE_URI, values);
		}
	}

	/**
	 * Insert-or-clear for fire-video rows. The delete branch touches only FIRE_URI.
	 */
	public static void addFireInfo(Context mContext, NewsBeanData newBeanData) {
		if(newBeanData!=null){
			LogUtil.i("cxm", "addLawInfo---"+newBeanData.getIsRecommend());
			ContentValues values = newBeanData.beanToValues();
			mContext.getContentResolver().insert(FIRE_URI, values);
		}else{
			mContext.getContentResolver().delete(FIRE_URI, "isrecommend=?",
					new String[] { "yes" });
		}
	}
	/**
	 * Reads fire-video rows. complete_time, initial_size and video_duration are copied just as in
	 * the other readers.
	 */
	public static ArrayList<NewsBeanData> getFireInfos(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(FIRE_URI, null,
				null, null, "_id desc");
		ArrayList<NewsBeanData> beanList = new ArrayList<NewsBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsBeanData = new NewsBeanData();
				newsBeanData.setNewid(cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID)));
				newsBeanData.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsBeanData.setListorder(cursor.getString(cursor
						.getColumnIndex("listorder")));
				newsBeanData.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsBeanData.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsBeanData.setIntroduction(cursor.getString(cursor
						.getColumnIndex("introduction")));
				newsBeanData.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsBeanData.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsBeanData.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				newsBeanData.setComplete_time(cursor.getString(cursor
						.getColumnIndex("complete_time")));
				newsBeanData.setInitial_size(cursor.getString(cursor
						.getColumnIndex("initial_size")));
				newsBeanData.setVideo_duration(cursor.getString(cursor
						.getColumnIndex("video_duration")));
				beanList.add(newsBeanData);
			}
			cursor.close();
		}
		return beanList;
	}
	
	//动漫
	public static void addComicInfos(Context mContext, ArrayList<NewsBeanData> news) {
		// Bulk insert into the comic URI. Each element becomes one ContentValues through its own
		// beanToValues.
		if (news != null && news.size() > 0) {
			ContentValues[] values = new ContentValues[news.size()];
			for (int i = 0; i < news.size(); i++) {
				NewsBeanData newsBeanData = news.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			mContext.getContentResolver().bulkInsert(COMIC_URI, values);
		}
	}

	/**
	 * Insert-or-clear for comic rows. Null deletes recommended rows under COMIC_URI.
	 */
	public static void addComicInfo(Context mContext, NewsBeanData newBeanData) {
		if(newBeanData!=null){
			LogUtil.i("cxm", "addComicInfo---"+newBeanData.getIsRecommend());
			ContentValues values = newBeanData.beanToValues();
			mContext.getContentResolver().insert(COMIC_URI, values);
		}else{
			mContext.getContentResolver().delete(COMIC_URI, "isrecommend=?",
					new String[] { "yes" });
		}
	}
	/**
	 * Reads comic rows in _id-descending order into NewsBeanData.
	 */
	public static ArrayList<NewsBeanData> getComicInfos(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(COMIC_URI, null,
				null, null, "_id desc");
		ArrayList<NewsBeanData> beanList = new ArrayList<NewsBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				NewsBeanData newsBeanData = new NewsBeanData();
				newsBeanData.setNewid(cursor.getString(cursor
						.getColumnIndex(BaseColumns._ID)));
				newsBeanData.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				newsBeanData.setListorder(cursor.getString(cursor
						.getColumnIndex("listorder")));
				newsBeanData.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				newsBeanData.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				newsBeanData.setIntroduction(cursor.getString(cursor
						.getColumnIndex("introduction")));
				newsBeanData.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				newsBeanData.setPic_small(cursor.getString(cursor
						.getColumnIndex("pic_small")));
				newsBeanData.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				newsBeanData.setComplete_time(cursor.getString(cursor
						.getColumnIndex("complete_time")));
				newsBeanData.setInitial_size(cursor.getString(cursor
						.getColumnIndex("initial_size")));
				newsBeanData.setVideo_duration(cursor.getString(cursor
						.getColumnIndex("video_duration")));
				beanList.add(newsBeanData);
			}
			cursor.close();
		}
		return beanList;
	}
	//专栏专刊
	public static ArrayList<ZlzkBeanData> getZlzks(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(ZLZK_URI, null,
				null, null, "_id desc");
		ArrayList<ZlzkBeanData> beanList = new ArrayList<ZlzkBeanData>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ZlzkBeanData zlzkBeanData = new ZlzkBeanData();
				zlzkBeanData.setCreate_time(cursor.getString(cursor
						.getColumnIndex("create_time")));
				// The _id column is stored as the bean's issue_id, so an issue's id and its row
				// key are the same value.
				zlzkBeanData.setIssue_id(cursor.getString(cursor
						.getColumnIndex("_id")));
				zlzkBeanData.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				zlzkBeanData.setPic(cursor.getString(cursor
						.getColumnIndex("pic")));
				zlzkBeanData.setIsRead(cursor.getString(cursor
						.getColumnIndex("isread")));
				zlzkBeanData.setIsRecommend(cursor.getString(cursor
						.getColumnIndex("isrecommend")));
				beanList.add(zlzkBeanData);	
			}
			cursor.close();
		}
		return beanList;	
	}
	// 收藏
	public static void addCollects(Context mContext, String newid,
			String jsoncontent, String title) {
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(newid)) {
			// newid becomes the _id key, which deleteCollect and getCollects later match on. An
			// empty newid sends no _id at all.
			values.put("_id", newid);
		}
		if (!TextUtils.isEmpty(jsoncontent)) {
			values.put("jsoncontent", jsoncontent);
		}
		if (!TextUtils.isEmpty(title)) {
			values.put("title", title);
		}
		// Inserts even when all three inputs were empty, in which case the ContentValues holds no
		// keys.
		mContext.getContentResolver().insert(COLLECTS_URI, values);
	}

	/**
	 * Removes the collect whose _id equals newId. A null or empty id makes no resolver call, so
	 * nothing is deleted.
	 */
	public static void deleteCollect(Context context, String newId) {
		if (!TextUtils.isEmpty(newId)) {
			context.getContentResolver().delete(COLLECTS_URI, "_id=?",
					new String[] { newId });
		}
	}

	/**
	 * Lists every collect with only title and _id. Passing null for sortOrder leaves the order up
	 * to the provider. jsoncontent is not loaded here; getCollects fetches it per id.
	 */
	public static ArrayList<CollectSimpleBean> getAllCollects(Context mContext) {
		Cursor cursor = mContext.getContentResolver().query(COLLECTS_URI, null,
				null, null, null);
		ArrayList<CollectSimpleBean> collBeans = new ArrayList<CollectSimpleBean>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CollectSimpleBean simpBean = new CollectSimpleBean();
				simpBean.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				simpBean.setNewId(cursor.getString(cursor
						.getColumnIndex("_id")));
				collBeans.add(simpBean);
			}
			cursor.close();
		}
		return collBeans;
	}

	/**
	 * Returns the stored jsoncontent for one collect id. If no row matches or the cursor is null,
	 * the result is the empty string.
	 */
	public static String getCollects(Context mContext, String newid) {
		Cursor cursor = mContext.getContentResolver().query(COLLECTS_URI, null,
				"_id =?", new String[] { newid }, null);
		String json = "";
		if (cursor != null) {
			// Loops over every match and overwrites json each time, so with several rows sharing
			// an _id the last one read wins.
			while (cursor.moveToNext()) {
				json = cursor.getString(cursor.getColumnIndex("jsoncontent"));
			}
			cursor.close();
		}
		return json;
	}

	/**
	 * 专栏专刊推荐
	 */
	public static void addRecommenedZlzk(Context mContext, RecommenedZlzkBeanData newBeanData) {
		// The recommended issue is kept as a single slot. Every call first deletes RECOMMENED_URI
		// with no selection, then inserts the new bean.
		if (newBeanData != null) {
			// Deleting before the insert keeps at most the one row just added. For example, two
			// calls in a row leave only the second bean's values.
			mContext.getContentResolver().delete(RECOMMENED_URI, null, null);
			ContentValues values = newBeanData.beanToValues();
			mContext.getContentResolver().insert(RECOMMENED_URI, values);
		} else {
			// A null bean only performs the unfiltered delete, which leaves the slot for
			// getRecommendZlzk to read back as empty.
			mContext.getContentResolver().delete(RECOMMENED_URI, null, null);
		}
	}
	/**
	 * Always returns a non-null bean. With no rows, or a null cursor, its fields stay at whatever
	 * a new RecommenedZlzkBeanData holds.
	 */
	public static RecommenedZlzkBeanData getRecommendZlzk(Context mContext){
		Cursor cursor = mContext.getContentResolver().query(RECOMMENED_URI, null,
				null, null, null);
		RecommenedZlzkBeanData collBeans = new RecommenedZlzkBeanData();
		if (cursor != null) {
			// If the provider returns more than one row, each row overwrites the same bean's
			// fields, so the last row read is what the caller gets.
			while (cursor.moveToNext()) {
				collBeans.setIssue_id(cursor.getString(cursor
						.getColumnIndex("issue_id")));
				// The row's _id is read back as new_id, while issue_id has its own column.
				collBeans.setNew_id(cursor.getString(cursor
						.getColumnIndex("_id")));
				collBeans.setNew_pic(cursor.getString(cursor
						.getColumnIndex("new_pic")));
				collBeans.setNew_time(cursor.getString(cursor
						.getColumnIndex("new_time")));
				collBeans.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
			}
			cursor.close();
		}
		return collBeans;
	}
	/**
	 * Bulk insert of column issues into ZLZK_URI, guarded against null or empty lists like the
	 * news adders. getZlzks reads these rows back.
	 */
	public static void addZlzks(Context mContext, ArrayList<ZlzkBeanData> news) {
		if (news != null && news.size() > 0) {
			ContentValues[] values = new ContentValues[news.size()];
			for (int i = 0; i < news.size(); i++) {
				ZlzkBeanData newsBeanData = news.get(i);
				values[i] = newsBeanData.beanToValues();
			}
			mContext.getContentResolver().bulkInsert(ZLZK_URI, values);
		}
	}
}

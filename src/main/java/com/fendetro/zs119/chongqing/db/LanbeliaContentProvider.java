/*
 * Exposes the app's LanbeliaDB tables to ContentResolver callers under one authority. A static
 * UriMatcher turns each table's base path into an integer code, and insert, query, update, delete
 * and bulkInsert each switch on that code to call the matching LanbeliaDB method. The one
 * LanbeliaDB opened in onCreate is the only state, and every call shares it. Calls that change
 * rows notify observers: insert notifies on a per-row URI built by buildResultUri, and the other
 * write methods notify on the URI they were given.
 */
package com.fendetro.zs119.chongqing.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * 提供数据访问的ContentProvider
 * @ClassName:LanbeliaContentProvider
 */
public class LanbeliaContentProvider extends ContentProvider {
	
	// used for the UriMatcher
    private static final int LAW_INFO_DB = 11;
    /**
     * Codes 11 to 19 only need to differ from each other and from UriMatcher.NO_MATCH (-1). match
     * returns -1 for any unregistered URI, and every switch below sends that value to its default
     * branch.
     */
    private static final int FIRE_INFO_DB = 12;
    private static final int COLLECTS_DB = 13;
    private static final int ZLZK_DB = 14;
    private static final int ZLZK_RECOMMEND_DB = 15;
    private static final int WAIFU_DB = 16;
    private static final int BAOGUANG_DB = 17;
    private static final int FIREPROTECTION_DB = 18;
    private static final int COMIC_INFO_DB = 19;
    
    /**
     * insert builds its result URIs with this same authority, so they point back at this provider.
     */
    private static final String AUTHORITY = "com.lanbelia.db.fendetro.zs119.chongqing";
    
    /**
     * Each base path is registered as a whole pattern with no "#" or "*" wildcard, so only these
     * table-level paths match. A row URI that insert returns, ending in an id segment, matches
     * none of them, and passing it to query, update or delete throws IllegalArgumentException.
     */
    private static final String LAW_INFO_BASE_PATH = "law_info/";
    private static final String FIRE_INFO_BASE_PATH = "fire_info/";
    private static final String WAIFU_INFO_BASE_PATH = "waifu_info/";
    private static final String BAOGUANG_INFO_BASE_PATH = "baoguang_info/";
    private static final String FIREPROTECTION_INFO_BASE_PATH = "fireprotection_info/";
    private static final String COLLECTS_BASE_PATH = "collects/";
    private static final String COMIC_INFO_BASE_PATH = "comic_info/";
    private static final String ZLZK_BASE_PATH = "zlzks/";
    private static final String ZLZK_RECOMMEND_BASE_PATH = "zlzk_recommend_uri/";
    
    	
    /**
     * These are directory and item MIME types for all tables together. getType below never returns
     * them.
     */
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/lanbelia.db" ;
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/lanbelia.db";
	
	/**
	 * The matcher is built with NO_MATCH as its root code, so a URI whose path was never added
	 * makes match return -1.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
    	// Each registration ties one table path to its code. Adding a table means adding a path, a
    	// code, a line here and a case in each switch.
    	sURIMatcher.addURI(AUTHORITY, LAW_INFO_BASE_PATH, LAW_INFO_DB);
    	sURIMatcher.addURI(AUTHORITY, WAIFU_INFO_BASE_PATH, WAIFU_DB);
    	sURIMatcher.addURI(AUTHORITY, BAOGUANG_INFO_BASE_PATH, BAOGUANG_DB);
    	sURIMatcher.addURI(AUTHORITY, FIREPROTECTION_INFO_BASE_PATH, FIREPROTECTION_DB);
        sURIMatcher.addURI(AUTHORITY, FIRE_INFO_BASE_PATH, FIRE_INFO_DB);
        sURIMatcher.addURI(AUTHORITY, COMIC_INFO_BASE_PATH, COMIC_INFO_DB);
        sURIMatcher.addURI(AUTHORITY, COLLECTS_BASE_PATH, COLLECTS_DB);
        sURIMatcher.addURI(AUTHORITY, ZLZK_BASE_PATH, ZLZK_DB);
        sURIMatcher.addURI(AUTHORITY, ZLZK_RECOMMEND_BASE_PATH, ZLZK_RECOMMEND_DB);
        
    }

    /**
     * This is set in onCreate, which the framework calls before any other method here, so it is
     * non-null in every CRUD method.
     */
    private LanbeliaDB lanbeliaDB;
	
	@Override
	public boolean onCreate() {
		// A single LanbeliaDB is opened once for the life of the provider and shared by every call
		// below, so it is never closed here.
		lanbeliaDB = new LanbeliaDB(getContext());
		lanbeliaDB.open();
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// returnUri stays null unless the insert reports a usable row id.
		Uri returnUri = null;
		long id = -1l;
		// Any code that isn't listed reaches the default branch and throws before the database is
		// touched.
		int uriType = sURIMatcher.match(uri);
        switch (uriType) {
        case LAW_INFO_DB:
        	id = lanbeliaDB.addLawInfos(values);
        	returnUri = buildResultUri(LAW_INFO_BASE_PATH, id);
            break;
        case FIRE_INFO_DB:
        	id = lanbeliaDB.addFireInfos(values);
        	returnUri = buildResultUri(FIRE_INFO_BASE_PATH, id);
            break;
        case COLLECTS_DB:
        	id = lanbeliaDB.addCollects(values);
        	returnUri = buildResultUri(COLLECTS_BASE_PATH, id);
        	break;
        case ZLZK_DB:
        	id = lanbeliaDB.addZlzk(values);
        	returnUri = buildResultUri(ZLZK_BASE_PATH, id);
        	break;
        case ZLZK_RECOMMEND_DB:
        	id = lanbeliaDB.addRecommenedZlzk(values);
        	returnUri = buildResultUri(ZLZK_RECOMMEND_BASE_PATH, id);
        	break;
        case WAIFU_DB:
        	id = lanbeliaDB.addWaifuNews(values);
        	returnUri = buildResultUri(WAIFU_INFO_BASE_PATH, id);
        	break;
        case BAOGUANG_DB:
        	id = lanbeliaDB.addBaoguangNews(values);
        	returnUri = buildResultUri(BAOGUANG_INFO_BASE_PATH, id);
        	break;
        case FIREPROTECTION_DB:
        	id = lanbeliaDB.addFireProtectionInfo(values);
        	returnUri = buildResultUri(FIREPROTECTION_INFO_BASE_PATH, id);
        	break;
        case COMIC_INFO_DB:
            id = lanbeliaDB.addComicInfos(values);
            returnUri = buildResultUri(COMIC_INFO_BASE_PATH, id);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
		}
        // An id of 0 or -1 from LanbeliaDB counts as no row inserted. In that case no observer is
        // notified and the caller gets null instead of a row URI.
        if(id != 0 && id != -1){
        	getContext().getContentResolver().notifyChange(returnUri, null);	
        }else{
        	returnUri = null;
        }
		return returnUri;
	}

	@Override
	public String getType(Uri uri) {
		// No case is listed, so every URI, registered or not, reaches the default branch. getType
		// always throws.
		int uriType = sURIMatcher.match(uri);
		switch (uriType) {
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// rowCount stays 0 only when the matched delete reports no rows.
		int rowCount = 0;
		
		int uriType = sURIMatcher.match(uri);
        switch (uriType) {
        case LAW_INFO_DB:
        	rowCount = lanbeliaDB.deleteLawInfos(selection, selectionArgs);
        	break;
        case FIRE_INFO_DB:
        	rowCount = lanbeliaDB.deleteFireInfos(selection, selectionArgs);
        	break;
        case COLLECTS_DB:
        	rowCount = lanbeliaDB.deleteCollects(selection, selectionArgs);
        	break;
        case ZLZK_DB:
        	rowCount = lanbeliaDB.deleteZlzk(selection, selectionArgs);
        	break;
        case ZLZK_RECOMMEND_DB:
        	rowCount = lanbeliaDB.deleteRecommenedZlzk(selection, selectionArgs);
        	break;
        case WAIFU_DB:
        	rowCount = lanbeliaDB.deleteWaifuNews(selection, selectionArgs);
        	break;
        case BAOGUANG_DB:
        	rowCount = lanbeliaDB.deleteBaoguangNews(selection, selectionArgs);
        	break;
        case FIREPROTECTION_DB:
        	rowCount = lanbeliaDB.deleteFireProtectionInfo(selection, selectionArgs);
        	break;
        case COMIC_INFO_DB:
            rowCount = lanbeliaDB.deleteComicInfos(selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
		// Observers are notified on the table URI that was passed in, and only when at least one
		// row was removed.
		if(rowCount > 0){
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowCount;
		
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The cursor is returned as LanbeliaDB produces it; the three trailing nulls fill its last
		// three parameters.
		Cursor cursor = null;
		// There is no write here, so no notification is sent, and a URI that doesn't match throws
		// instead of returning null.
		int uriType = sURIMatcher.match(uri);
        switch (uriType) {
        case LAW_INFO_DB:
        	cursor = lanbeliaDB.getLawInfos(projection, selection, selectionArgs, null, null, null);
        	break;
        case FIRE_INFO_DB:
        	cursor = lanbeliaDB.getFireInfos(projection, selection, selectionArgs, null, null, null);
        	break;
        case COLLECTS_DB:
        	cursor = lanbeliaDB.getCollects(projection, selection, selectionArgs, null, null, null);
        	break;
        case ZLZK_DB:
        	cursor = lanbeliaDB.getZlzk(projection, selection, selectionArgs, null, null, null);
        	break;
        case ZLZK_RECOMMEND_DB:
        	cursor = lanbeliaDB.getRecommenedZlzk(projection, selection, selectionArgs, null, null, null);
        	break;
        case WAIFU_DB:
        	cursor = lanbeliaDB.getWaifuNews(projection, selection, selectionArgs, null, null, null);
        	break;
        case BAOGUANG_DB:
        	cursor = lanbeliaDB.getBaoguangNews(projection, selection, selectionArgs, null, null, null);
        	break;
        case FIREPROTECTION_DB:
        	cursor = lanbeliaDB.getFireProtectionInfo(projection, selection, selectionArgs, null, null, null);
        	break;
        case COMIC_INFO_DB:
            cursor = lanbeliaDB.getComicInfos(projection, selection, selectionArgs, null, null, null);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
		return cursor;
	}

	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// update mirrors delete: it dispatches on the code and returns LanbeliaDB's count of
		// changed rows.
		int rowCount = 0;
        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
        case LAW_INFO_DB:
        	rowCount = lanbeliaDB.updateLawInfos(values, selection, selectionArgs);
        	break;
        case FIRE_INFO_DB:
        	rowCount = lanbeliaDB.updateFireInfos(values, selection, selectionArgs);
        	break;
        case COLLECTS_DB:
        	rowCount = lanbeliaDB.updateCollects(values, selection, selectionArgs);
        	break;
        case ZLZK_DB:
        	rowCount = lanbeliaDB.updateZlzk(values, selection, selectionArgs);
        	break;
        case ZLZK_RECOMMEND_DB:
        	rowCount = lanbeliaDB.updateRecommenedZlzk(values, selection, selectionArgs);
        	break;
        case WAIFU_DB:
        	rowCount = lanbeliaDB.updateWaifuNews(values, selection, selectionArgs);
        	break;
        case BAOGUANG_DB:
        	rowCount = lanbeliaDB.updateBaoguangNews(values, selection, selectionArgs);
        	break;
        case FIREPROTECTION_DB:
        	rowCount = lanbeliaDB.updateFireProtectionInfo(values, selection, selectionArgs);
        	break;
        case COMIC_INFO_DB:
            rowCount = lanbeliaDB.updateComicInfos(values, selection, selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As in delete, notification goes to the caller's URI only when rows actually changed.
        if(rowCount > 0){
        	
        	getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowCount;	
	}
	
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// For seven of the tables this replaces all non-recommended rows with the given batch.
		// Collects and recommended zlzk go to the default branch instead.
		int rowCount = 0;
		int uriType = sURIMatcher.match(uri);
        switch (uriType) {
        	case LAW_INFO_DB:
        		// Rows whose isrecommend column is "no" are deleted first, outside the
        		// transaction, so recommended rows survive the refresh. This deletion runs even
        		// when the values array is empty.
        		lanbeliaDB.deleteLawInfos("isrecommend=?", new String[]{"no"});
    			// All rows of the batch are added inside one transaction, and
    			// setTransactionSuccessful must come before endTransaction for them to be kept.
    			lanbeliaDB.beginTransaction();
    			 for (ContentValues cv : values) {  
    				 lanbeliaDB.addLawInfos(cv);
    			 }
    			 lanbeliaDB.setTransactionSuccessful();
    			 lanbeliaDB.endTransaction();
    			 // The count is the size of the array, not the number of rows LanbeliaDB actually
    			 // added. Each add result is ignored, so a row whose add returns -1 is still
    			 // counted.
    			 rowCount = values.length;
    		break;
        	case FIRE_INFO_DB:
        		lanbeliaDB.deleteFireInfos("isrecommend=?", new String[]{"no"});
    			lanbeliaDB.beginTransaction();
    			 for (ContentValues cv : values) {  
    				 lanbeliaDB.addFireInfos(cv);
    			 }
    			 lanbeliaDB.setTransactionSuccessful();
    			 lanbeliaDB.endTransaction();
    			 rowCount = values.length;
    		break;
        	case WAIFU_DB:
        		lanbeliaDB.deleteWaifuNews("isrecommend=?", new String[]{"no"});
    			lanbeliaDB.beginTransaction();
    			 for (ContentValues cv : values) {  
    				 lanbeliaDB.addWaifuNews(cv);
    			 }
    			 lanbeliaDB.setTransactionSuccessful();
    			 lanbeliaDB.endTransaction();
    			 rowCount = values.length;
    		break;
        	case ZLZK_DB:
        		lanbeliaDB.deleteZlzk("isrecommend=?", new String[]{"no"});
    			lanbeliaDB.beginTransaction();
    			 for (ContentValues cv : values) {  
    				 lanbeliaDB.addZlzk(cv);
    			 }
    			 lanbeliaDB.setTransactionSuccessful();
    			 lanbeliaDB.endTransaction();
    			 rowCount = values.length;
    		break;
        	case BAOGUANG_DB:
        		lanbeliaDB.deleteBaoguangNews("isrecommend=?", new String[]{"no"});
    			lanbeliaDB.beginTransaction();
    			 for (ContentValues cv : values) {  
    				 lanbeliaDB.addBaoguangNews(cv);
    			 }
    			 lanbeliaDB.setTransactionSuccessful();
    			 lanbeliaDB.endTransaction();
    			 rowCount = values.length;
    		break;
        	case FIREPROTECTION_DB:
        		lanbeliaDB.deleteFireProtectionInfo("isrecommend=?", new String[]{"no"});
    			lanbeliaDB.beginTransaction();
    			 for (ContentValues cv : values) {  
    				 lanbeliaDB.addFireProtectionInfo(cv);
    			 }
    			 lanbeliaDB.setTransactionSuccessful();
    			 lanbeliaDB.endTransaction();
    			 rowCount = values.length;
    		break;
        	case COMIC_INFO_DB:
                lanbeliaDB.deleteComicInfos("isrecommend=?", new String[]{"no"});
                lanbeliaDB.beginTransaction();
                 for (ContentValues cv : values) {  
                     lanbeliaDB.addComicInfos(cv);
                 }
                 lanbeliaDB.setTransactionSuccessful();
                 lanbeliaDB.endTransaction();
                 rowCount = values.length;
                break;
        	default:
        		// The base ContentProvider implementation calls insert once per element and
        		// returns the array length. Each element therefore sends its own row notification,
        		// and then the notification below follows. An unknown URI with a non-empty array
        		// throws from insert. With an empty array, insert is never called, so 0 is
        		// returned without an exception.
        		rowCount = super.bulkInsert(uri, values);
        		break;
        }
        
        // An empty batch gives 0, so no change is broadcast even though the non-recommended rows
        // may already have been deleted.
        if(rowCount > 0){
        	
        	getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowCount;
	}
	
	/**
	 * This builds a content-scheme URI with the provider's authority and the table's base path,
	 * then appends the id as its last segment. For example, id 7 from addCollects gives a URI
	 * whose path ends in collects/7.
	 */
	private Uri buildResultUri(String type, long id) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(ContentResolver.SCHEME_CONTENT);
        uriBuilder.authority(AUTHORITY);
        uriBuilder.path(type);
        // String.valueOf keeps the id's sign and digits exactly, so an id of 12 becomes the
        // segment "12".
        uriBuilder.appendPath(String.valueOf(id));
        Uri uri = uriBuilder.build();
        return uri;
    }
	
}

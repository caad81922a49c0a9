/*
 * Describes the local SQLite tables: each empty marker class under Tables is a key into TABLES,
 * which maps it to a table name and its column list besides _id. The six news-style tables share
 * NEWS_COLUMNS; the other three have their own columns. getTables lists the markers in the order
 * they were registered, and getCreateStatments builds the CREATE statement for one marker.
 */
package com.fendetro.zs119.chongqing.db;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据库表及其字段；每个表的 _id 为服务器上的记录id
 */
public final class LanbeliaContract {

	/** 新闻类列表（NewsBeanData.beanToValues） */
	private static final String NEWS_COLUMNS = "is_video TEXT, introduction TEXT, listorder TEXT, title TEXT, "
			+ "createtime TEXT, pic TEXT, pic_small TEXT, isread TEXT, isrecommend TEXT, initial_size TEXT, "
			+ "video_duration TEXT, complete_time TEXT";

	public static final class Tables {

		/**
		 * Marker base class with no members; its subclasses serve only as typed keys for TABLES.
		 */
		public abstract static class AbstractTable {
		}

		public static final class LawInfo extends AbstractTable {
		}

		public static final class WaifuInfo extends AbstractTable {
		}

		public static final class BaoguangInfo extends AbstractTable {
		}

		public static final class FireProtection extends AbstractTable {
		}

		public static final class FireContral extends AbstractTable {
		}

		public static final class Comic extends AbstractTable {
		}

		public static final class ZlzkInfo extends AbstractTable {
		}

		public static final class RecommenedZlzk extends AbstractTable {
		}

		public static final class Collects extends AbstractTable {
		}

		/** 表 → {表名, 除 _id 外的字段} */
		private static final Map<Class<? extends AbstractTable>, String[]> TABLES = new LinkedHashMap<Class<? extends AbstractTable>, String[]>();
		static {
			// Insertion into a LinkedHashMap keeps this order for getTables; a new table class
			// must also be registered here, or the lookups below fail on it.
			TABLES.put(LawInfo.class, new String[] { "lawInfotable", NEWS_COLUMNS });
			TABLES.put(WaifuInfo.class, new String[] { "waifuInfotable", NEWS_COLUMNS });
			TABLES.put(BaoguangInfo.class, new String[] { "baoguangInfotable", NEWS_COLUMNS });
			TABLES.put(FireProtection.class, new String[] { "fireprotectiontable", NEWS_COLUMNS });
			TABLES.put(FireContral.class, new String[] { "firecontraltable", NEWS_COLUMNS });
			TABLES.put(Comic.class, new String[] { "comictable", NEWS_COLUMNS });
			TABLES.put(ZlzkInfo.class, new String[] { "zlzkInfotable",
					"title TEXT, pic TEXT, create_time TEXT, isread TEXT, isrecommend TEXT" });
			TABLES.put(RecommenedZlzk.class, new String[] { "recommenedzlzktable",
					"title TEXT, issue_id TEXT, new_time TEXT, new_pic TEXT" });
			TABLES.put(Collects.class, new String[] { "collectstable", "jsoncontent TEXT, title TEXT" });
		}

		public static Set<Class<? extends AbstractTable>> getTables() {
			return TABLES.keySet();
		}

		public static String getTableName(Class<? extends AbstractTable> table) {
			return TABLES.get(table)[0];
		}

		/**
		 * Builds, e.g., "CREATE TABLE IF NOT EXISTS collectstable (_id INTEGER PRIMARY KEY,
		 * jsoncontent TEXT, title TEXT)"; IF NOT EXISTS makes a repeat harmless, but it also
		 * leaves the columns of a table that already exists unchanged.
		 */
		public static String[] getCreateStatments(Class<? extends AbstractTable> table) {
			return new String[] { "CREATE TABLE IF NOT EXISTS " + getTableName(table)
					+ " (_id INTEGER PRIMARY KEY, " + TABLES.get(table)[1] + ")" };
		}
	}
}

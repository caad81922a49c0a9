package com.lanbelia.android;

import android.content.Context;

/**
 * 日志管理
 * 
 */
public final class LanbeliaLogConfiguration {

	public final boolean isShowLog;
	public final String logTag;

	/**
	 * Copies the builder's fields once, so later builder calls do not affect a configuration
	 * already built.
	 */
	private LanbeliaLogConfiguration(final Builder builder) {
		logTag = builder.logTag;
		isShowLog = builder.isShowLog;
	}

	/**
	 * Builder
	 * 
	 */
	public static class Builder {

		private Context mContext;
		// 默认字符串参数
		private String logTag = "FWLib";
		// 默认不输出日志
		private boolean isShowLog = false;

		public Builder(Context mContext) {
			super();
			this.mContext = mContext;
		}

		public Builder() {
			super();
		}

		/** Sets the TAG for Info, Error, Debug log information */
		public Builder logTag(String logTag) {
			this.logTag = logTag;
			return this;
		}

		/** Sets whether to show log */
		public Builder isShowLog(boolean isShowLog) {
			this.isShowLog = isShowLog;
			return this;
		}

		/** build LanbeliaLogConfiguration */
		public LanbeliaLogConfiguration builder() {
			return new LanbeliaLogConfiguration(this);
		}

	}
}

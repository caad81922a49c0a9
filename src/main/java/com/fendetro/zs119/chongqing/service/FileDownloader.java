/*
 * Base for downloaders that pair a Context with a DownloadHandler built around themselves, while
 * subclasses supply all four callbacks.
 */
package com.fendetro.zs119.chongqing.service;

import android.content.Context;

/**
 * 文件下载器
 * 
 */
public abstract class FileDownloader implements DownloadInterface {
	
	protected Context mContext;
	protected DownloadHandler downloadHandler;

	public FileDownloader(Context context) {
		super();
		this.mContext = context;
		// The handler receives this object while the constructor runs, before any subclass field
		// initializer or constructor body has executed.
		downloadHandler = new DownloadHandler(context, this);
	}

	@Override
	public abstract void onStart(String fileLock);
	@Override
	public abstract void onProgress(String fileLock, int progress);
	@Override
	public abstract void onFailure(String fileFullPath);
	@Override
	public abstract void onFinish(String fileFullPath);
	
}

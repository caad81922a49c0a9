/*
 * Download callbacks: start and progress are keyed by a lock string, then failure or finish by the
 * full file path.
 */
package com.fendetro.zs119.chongqing.service;

public interface DownloadInterface {

	public void onStart(String fileLock);

	public void onProgress(String fileLock, int progress);

	public void onFailure(String fileFullPath);

	public void onFinish(String fileFullPath);
}

/*
 * Builds File objects and directory paths on external storage, and deletes single files. Paths
 * nest as storage root, then easier, then the account, then data. getFileDir gives the root only
 * while storage is mounted, and each deeper helper returns null as soon as the level above it is
 * null. openFile follows that chain and creates the directory on demand, while creatFile places
 * its file straight in the storage root.
 */
package com.fendetro.zs119.chongqing.activity.yhkp.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public class LocalIOUtil {

	/**
	 * Only builds a path; nothing is written to disk. A null or empty name is replaced by a random
	 * UUID with a .jpg suffix, so each such call yields a distinct name.
	 */
	public static File creatFile(String mAccount, String name) {

		File file = null;
		if (name == null || name.equals("")) {
			UUID picUUID = UUID.randomUUID();
			name = picUUID + ".jpg";
		}

		Log.e("yz", "ev path = "
				+ Environment.getExternalStorageDirectory().getAbsolutePath());

		file = new File(Environment.getExternalStorageDirectory(), name);

		if (file == null) {
			
			String eventPhotosDir = getEasierPhotoDir(mAccount);
			file = new File(eventPhotosDir);
			if (!file.exists() && file.mkdirs()) {
				file = new File(file, name);
			}
		}

		return file;
	}


	/**
	 * Returns null when storage is not mounted or the account directory can be neither found nor
	 * created. For account a1 and name p.jpg the result is root/easier/a1/data/p.jpg.
	 */
	public static File openFile(String mAccount, String name) {
		File file = null;
		String eventPhotosDir = getEasierPhotoDir(mAccount);
		if (eventPhotosDir != null) {
			File dir = new File(eventPhotosDir);
			if (dir.exists() || dir.mkdirs()) {
				file = new File(eventPhotosDir, name);
			}
		}
		return file;
	}

	public static String getFileDir() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? getRootDirectory() : null;

	}
	private static String getRootDirectory() {
		return (Environment.getExternalStorageDirectory() != null) ? Environment
				.getExternalStorageDirectory().getAbsolutePath() : null;
	}

	public static String getEasierDir() {
		return (getFileDir() != null) ? getFileDir() + "/easier/" : null;
	}
	public static String getEasierPhotoDir(String accounts) {
		return (getEasierDir() != null) ? getEasierDir() + accounts + "/" + "data" : null;
	}
	
	/**
	 * Returns true only when an existing regular file was removed; null, missing files and
	 * directories give false. If delete throws, the file is queued for removal when the VM exits
	 * and false is returned.
	 */
	public static boolean deleteFile(File file) {
		if (file != null) {
			try {
				if (file.exists() && file.isFile()) {
					try {
						return file.delete();
					} catch (Exception e) {
						file.deleteOnExit();
						return false;
					}
				} else {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
}

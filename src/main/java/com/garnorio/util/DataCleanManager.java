/*
 * Clears cache files for the 清除缓存 action by walking each directory depth first.
 */
package com.garnorio.util;

import android.content.Context;

import java.io.File;

/** 清除缓存 */
public class DataCleanManager {

	/** Deletes what is under the app's cache directories and under each given path that is not empty. */
	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFilesIn(context.getCacheDir());
		deleteFilesIn(context.getExternalCacheDir());
		for (String path : filepath) {
			if (path != null && path.length() > 0) {
				deleteFilesIn(new File(path));
			}
		}
	}

	/**
	 * Children are emptied before they are deleted, because a directory that still holds files
	 * cannot be deleted. A null dir, or a plain file, lists as null and ends the recursion.
	 */
	private static void deleteFilesIn(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteFilesIn(file);
			file.delete();
		}
	}
}

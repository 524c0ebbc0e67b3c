package com.dravilio.hotel.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** the image loader's display options for the app's pictures */
public class DIOUtil {

	private static DisplayImageOptions dio;

	public static DisplayImageOptions getDIO() {
		// Built once on first use. After that, every caller shares the same options.
		if (dio == null) {
			dio = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		}
		return dio;
	}
}

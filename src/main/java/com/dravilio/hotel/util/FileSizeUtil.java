/*
 * Sums the length of a file, or of a folder's contents recursively, and formats the total as B, KB
 * or MB.
 */
package com.dravilio.hotel.util;

import java.io.File;
import java.text.DecimalFormat;

/** the size of a file or folder, as text */
public class FileSizeUtil {

	private static long size(File f) {
		if (!f.isDirectory()) {
			return f.length();
		}
		long n = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				n += size(c);
			}
		}
		return n;
	}

	public static String getFileSize(String path) {
		long n = size(new File(path));
		// For example, 1536 bytes give "1.50KB", while anything under 1024 prints without
		// decimals, as in "512B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (n < 1024) {
			return n + "B";
		} else if (n < 1048576) {
			return df.format(n / 1024.0) + "KB";
		}
		return df.format(n / 1048576.0) + "MB";
	}
}

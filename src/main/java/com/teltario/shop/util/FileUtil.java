package com.teltario.shop.util;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * The extension after the last dot of the file name, without the dot; "" when there is none.
	 */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isEmpty(fileName))
			return "";
		int point = fileName.lastIndexOf('.');
		if (point < 0 || point < fileName.lastIndexOf('/'))
			return "";
		return fileName.substring(point + 1);
	}
}

/*
 * Holds the fixed camera output location, a file named sipaicode.jpg at the external storage root,
 * which the capture and edit steps share.
 */
package com.telnefen.snake.mylistview;

import android.os.Environment;

import java.io.File;

public class SipaiFileURI {
	public static File ImageFilePath = new File(Environment.getExternalStorageDirectory().getPath());
	// 保存的文件的名字
	public static String filename = "sipaicode.jpg";
	public static String ImagesPath = ImageFilePath + "/" + filename;
	
	public static String[] getpaths() {
		File filenew = new File(ImageFilePath, filename);
		String[] path = filenew.getParentFile().list();
		return path;
	}
}

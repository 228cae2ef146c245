/*
 * Formats diagnostic text with time and network state and appends it to the log file whose path
 * FileUtils supplies.
 */
package com.youku.laifeng.libcuteroom.utils;

import android.content.Context;

import com.youku.laifeng.baseutil.networkevent.NetworkHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class FileLog {
	/**
	 * Appends result as UTF-8 to the log file, creating it if absent; returns the path on success
	 * and null when opening, encoding or writing throws.
	 */
	public static String saveLog2File(String result) {
		FileOutputStream trace = null;
		try {
			String path = FileUtils.getInstance().getLogFilePath();
			File file = new File(path);
			trace = new FileOutputStream(file, true);

			System.getProperty("line.separator");
			OutputStreamWriter out = new OutputStreamWriter(trace, "utf-8");
			out.write(result);
			// The writer holds encoded characters in its own buffer, so it must be flushed before
			// the stream closes or the text is lost.
			out.flush();
			trace.flush();
			trace.close();
			return path;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (trace != null) {
				try {
					trace.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Builds one log block: a start banner with the time on its first line, Wi-Fi and mobile
	 * connection flags from NetworkHelper, the message, then an end banner.
	 */
	public static String buildLog(Context context, String message) {
		String date = new Date().toString();
		String wifi = "is WIFI connected = " + NetworkHelper.isWifiConnected(context);
		String mobile = "is MOBILE connected = " + NetworkHelper.isMobileConnected(context);
		String log = "*********" + "---start---" + "**********"
				+ "TIME:" + date + "\n"
				+ "#-------network info-------#" + "\n"
				+ wifi + "\n"
				+ mobile + "\n"
				+ "##--------message---------##" + "\n"
				+ message + "\n"
				+ "##########" + "----end---" + "##########\n";
		return log;
	}
}

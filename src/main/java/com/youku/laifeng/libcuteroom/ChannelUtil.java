/*
 * Reads small marker entries stored under META-INF in the app's own installed APK, found through
 * ApplicationInfo.sourceDir, and splits their text on single spaces into fields. getChannel and
 * getCPS cache their first result in static fields and fall back to a built-in default when the
 * lookup yields an empty string, while getShoufaInfo and getShoufaPic reopen the archive on every
 * call. Every lookup scans entries in archive order and uses only the first name starting with
 * "META-INF/" plus the key. It closes the ZipFile in a finally block; an IOException is printed
 * and the value gathered so far is returned.
 */
package com.youku.laifeng.libcuteroom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道信息，从APK的META-INF条目中读取
 */
public class ChannelUtil {
	
	/**
	 * Cached channel; once non-empty it is returned without touching the APK again.
	 */
	private static String mChannel;
	private static String mCPS;
	public static final String CHANNEL_KEY = "cztchannel";
	private static final String CHANNEL_VERSION_KEY = "cztchannel_version";	
	private static final String CPS_KEY = "cztcps";

	public static class ShoufaInfo {
		public String shoufaPicName;
		public int shoufaThemeType;
	}
	
	public static String getChannel(Context context) {
		String channel = "xingmeng";
		return getChannel(context, channel);
	}
	
	/**
	 * If the APK lookup returns an empty string, mChannel is overwritten with the default below,
	 * so later calls return the default without rescanning the archive.
	 */
	private static String getChannel(Context context, String defaultChannel) {
		if(!TextUtils.isEmpty(mChannel)) {
			return mChannel;
		}

		String channel = mChannel = getChannelFromApk(context, CHANNEL_KEY);
		if(!TextUtils.isEmpty(channel)) {
			return mChannel;
		}

		channel = defaultChannel;
		mChannel = defaultChannel;
		return channel;
	}
	
	public static String getCPS(Context context) {
		String cps = "111_22%7C44%7C66666%7C0___"; 
		return getCPS(context, cps);
	}
	
	private static String getCPS(Context context, String defaultCPS) {
		if(!TextUtils.isEmpty(mCPS)) {
			return mCPS;
		}

		// Reads the entry named by CHANNEL_KEY, the same one getChannel uses, and takes its second
		// token.
		String cps = mCPS = getCPSFromApk(context, CHANNEL_KEY);
		if(!TextUtils.isEmpty(cps)) {
			return mCPS;
		} 

		cps = defaultCPS;
		mCPS = defaultCPS;
		return cps;
	}
	
	/**
	 * Returns the first space-separated token of the matching entry. ret becomes the entry name
	 * itself when the file is empty or holds only spaces: an empty entry "META-INF/cztchannel_x"
	 * yields that name, while content "abc 123" yields "abc".
	 */
	private static String getChannelFromApk(Context context, String channelKey) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String key = "META-INF/" + channelKey;

		ZipFile zipfile = null;
		String ret = "";
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					ret = entryName;

					InputStream in = zipfile.getInputStream(entry);
					String channelInfo = InputStreamTOString(in);
					if(!channelInfo.equals("")) {
						// split does not trim line breaks, so content "abc\n" gives the token
						// "abc\n".
						String[] channelTokens = channelInfo.split(" ");
						if(channelTokens.length > 0) {
							ret = channelTokens[0];
						}
					}
					in.close();
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	/**
	 * Same scan as getChannelFromApk but returns the second token: content "abc 123" gives "123",
	 * while a single-token entry leaves the entry name as the result.
	 */
	private static String getCPSFromApk(Context context, String channelKey) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String key = "META-INF/" + channelKey;

		ZipFile zipfile = null;
		String ret = "";
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					ret = entryName;

					InputStream in = zipfile.getInputStream(entry);
					String channelInfo = InputStreamTOString(in);
					if(!channelInfo.equals("")) {
						String[] channelTokens = channelInfo.split(" ");
						if(channelTokens.length > 1) {
							ret = channelTokens[1];
						}
					}
					in.close();
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	/**
	 * Takes the third and fourth tokens of the entry as picture name and theme type, decoding as
	 * UTF-8 rather than ISO-8859-1. Content "c p pic.png 2" gives "pic.png" and 2; with no match
	 * or too few tokens the fields stay null and 0.
	 */
	public static ShoufaInfo getShoufaInfo(Context context, String key) {
		ShoufaInfo shoufaInfo = new ShoufaInfo();
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		key = "META-INF/" + key;

		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(key)) {
					InputStream in = zipfile.getInputStream(entry);
					String channelInfo = InputStreamTOStringUTF8(in);
					if(!channelInfo.equals("")) {
						String[] channelTokens = channelInfo.split(" ");
						if(channelTokens.length > 2) {
							shoufaInfo.shoufaPicName = channelTokens[2];
							shoufaInfo.shoufaThemeType = 0;
							try {
								// A missing fourth token or a non-numeric one throws here and is
								// swallowed, leaving the theme type at the 0 set just above.
								shoufaInfo.shoufaThemeType = Integer.valueOf(channelTokens[3]);
							} catch (Exception e){
								
							} 
						}
					}
					in.close();
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return shoufaInfo;
	}
	
	/**
	 * Wraps the first matching entry's decoded bitmap in a drawable; the result stays null when no
	 * entry name matches or an IOException occurs before the drawable is built.
	 */
	public static Drawable getShoufaPic(Context context, String key) {
		Drawable shoufaPic = null;
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String entryKey = "META-INF/" + key;

		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith(entryKey)) {
					InputStream in = zipfile.getInputStream(entry);
					Bitmap bitmap= BitmapFactory.decodeStream(in);
					shoufaPic = new BitmapDrawable(context.getResources(), bitmap);
					in.close();
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return shoufaPic;
	}
	
	/**
	 * Copies the whole stream in 1024-byte chunks and decodes it as ISO-8859-1, which maps each
	 * byte to one char; any exception yields "".
	 */
	private static String InputStreamTOString(InputStream in) {
		String string = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, length);
			}
			string = new String(baos.toByteArray(), "ISO-8859-1");
			return string;
		} catch (Exception e) {

		}
		return string;
	}
	
	/**
	 * Same as InputStreamTOString but decodes as UTF-8; getShoufaInfo is its only caller.
	 */
	private static String InputStreamTOStringUTF8(InputStream in) {
		String string = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, length);
			}
			string = new String(baos.toByteArray(), "UTF-8");
			return string;
		} catch (Exception e) {

		}
		return string;
	}
}

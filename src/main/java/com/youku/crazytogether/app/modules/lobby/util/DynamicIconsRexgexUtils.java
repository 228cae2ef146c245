/*
 * Replaces bracketed icon codes in a TextView's text with images. The constructor loads a
 * code-to-drawable-name map from an asset properties file and compiles one pattern from the codes.
 * replaceIcons scans a string with that pattern, keeps only exact map keys and loads each drawable
 * through ImageLoader. Each load completes asynchronously and sets an ImageSpan over the code's
 * range, but only if the TextView still carries the tag passed in.
 */
package com.youku.crazytogether.app.modules.lobby.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicIconsRexgexUtils {
	Context context;
	private HashMap<String, String> iconMap;
	private Pattern iconPattern;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public DynamicIconsRexgexUtils(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = LiveBaseApplication.getInstance().getDisplayOptions();
		iconMap = loadIconMap(context);
		Iterator itr = iconMap.entrySet().iterator();
		StringBuffer keyBuffer = new StringBuffer("\\[[");
		while (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			String key = entry.getKey().toString();
			// Only the text between the first '[' and the first ']' of each key is used, joined
			// with '|'. Example: keys [ab] and [cd] give \[[ab|cd]+\] once the trailing '|' is
			// dropped and the closing part appended.
			keyBuffer.append(key.substring(key.indexOf('[') + 1, key.indexOf(']')) + "|");
		}
		keyBuffer.deleteCharAt(keyBuffer.toString().length()-1);
		keyBuffer.append("]+\\]");
		iconPattern = Pattern.compile(keyBuffer.toString());
	}

	/**
	 * 替换表情符的excute方法
	 *
	 * @param tv
	 *            原本的TextView控件
	 * @param textMsg
	 *            需要解析的String
	 */
	public void replaceIcons(final TextView tv, final String textMsg,
			final Object tag, int width, int height) {

		final Matcher matcher = iconPattern.matcher(textMsg);
		//被找到的内容
		String findstring;
		//被找到的内容的开始位置
		int start;
		//被找到的内容的结束位置
		int end;
		if (matcher != null) {
			while (matcher.find()) {
				start = matcher.start();
				end = matcher.end();
				findstring = textMsg.substring(start, end).toString();
				if (!TextUtils.isEmpty(findstring)) {
					// The codes sit inside one character class, so the pattern also matches runs
					// such as [ba] or [abcd]. This exact-key check filters those out.
					if (iconMap.containsKey(findstring)) {
						int resId = context.getResources().getIdentifier(
								iconMap.get(findstring), "drawable", context.getPackageName());
						// The map value is looked up as a drawable name. 0 means no such drawable,
						// and the code stays as plain text.
						if(resId != 0) {
							// These are copied to finals so the callback can capture them; start
							// and end change on every loop pass.
							final int finalStart = start;
							final int finalEnd = end;
							final int finalWidth = width;
							final int finalHeight = height;
							imageLoader.loadImage(
									"drawable://" + resId,
									displayOptions,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
											//先判断这个tag是否是当初设定的tag，避免出现列表混乱的情况
											if (loadedImage != null && tag == tv.getTag()) {
												Bitmap icon = loadedImage;
												// Scaling happens only when both sizes are positive;
												// otherwise the bitmap is used at its loaded size.
												if (finalWidth > 0 && finalHeight > 0) {
													icon = Bitmap.createScaledBitmap(loadedImage, finalWidth, finalHeight, true);
												}
												// Built from the view's current text, so spans set
												// by earlier callbacks carry over. The offsets come
												// from textMsg, so the view must show that same
												// string.
												SpannableString span = new SpannableString(tv.getText());
												ImageSpan imgeSpan = new ImageSpan(context, icon);
												span.setSpan(imgeSpan, finalStart, finalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
												tv.setText(span);
											}
										}
									});
						}
					}
				}
			}
		}
	}

	/**
	 * 获取表情映射HashMap
	 *
	 * @param context
	 * @return IconMap
	 *         properties存在Assets里，通过流读取到properties，再存HashMap存在内存
	 */
	public static HashMap<String, String> loadIconMap(Context context) {
		HashMap<String, String> iconMap = new HashMap<String, String>();
		final String dynamicIconPpesFile = "dynamic_icons.properties";
		Properties props = new Properties();
		try {
			InputStream gifInStream = context.getAssets().open(
					dynamicIconPpesFile);
			// A UTF-8 reader lets Properties decode non-Latin keys and values, which loading from
			// a raw stream would read as ISO-8859-1.
			BufferedReader gifBuf = new BufferedReader(new InputStreamReader(
					gifInStream, "utf-8"));
			props.load(gifBuf);
			Enumeration en = props.propertyNames();
			while (en.hasMoreElements()) {
				Object key = en.nextElement();
				iconMap.put(key.toString(), props.getProperty(key.toString()));
			}
			gifInStream.close();
			gifBuf.close();
		} catch (Exception e) {
			// A failure is only logged, and the map is returned with whatever was read, possibly
			// empty.
			e.printStackTrace();
		}
		return iconMap;
	}

}

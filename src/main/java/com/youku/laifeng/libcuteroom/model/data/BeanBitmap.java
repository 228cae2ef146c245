/*
 * Parcelable holder for an image and its key, URL, local path, cookie and widget id. The strings
 * start empty, the id starts at 0 and the bitmap starts null. writeToParcel writes the cookie,
 * key, URL, path and widget id, then the bitmap, and CREATOR must read them back in that same
 * order.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public final class BeanBitmap implements Parcelable{

	public static final Parcelable.Creator<BeanBitmap> CREATOR = new BeanBitmapCreator();
	public static final String CAPTCHA = "captcha";
	
	String bitmapKey;
	String bitmapUrl;
	String bitmapPath;
	Bitmap bitmap;
	String cooike;
	int widgetId;

	public BeanBitmap() {
		bitmapKey = "";
		bitmapUrl = "";
		bitmapPath = "";
		bitmap = null;
		cooike = "";
		widgetId = 0;
	}
	
	public int getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	public String getCooike() {
		return cooike;
	}

	public void setCooike(String cooike) {
		this.cooike = cooike;
	}


	public Bitmap getBitmap() {
		return bitmap;
	}


	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getBitmapKey() {
		return bitmapKey;
	}

	public void setBitmapKey(String bitmapKey) {
		this.bitmapKey = bitmapKey;
	}

	public String getBitmapUrl() {
		return bitmapUrl;
	}

	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}

	public String getBitmapPath() {
		return bitmapPath;
	}

	public void setBitmapPath(String bitmapPath) {
		this.bitmapPath = bitmapPath;
	}
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cooike);
		dest.writeString(bitmapKey);
		dest.writeString(bitmapUrl);
		dest.writeString(bitmapPath);
		dest.writeInt(widgetId);
		// The bitmap is written last, and it must be set by this point, because its own
		// writeToParcel is called on it.
		bitmap.writeToParcel(dest, 0);
	}

	public void readFromParcel(Parcel source) {
		
	}
	
	

}

/*
 * Holds six string result fields and an int type, and moves them across an Android Parcel.
 * writeToParcel writes the six strings and then the int, and CREATOR.createFromParcel reads them
 * back in that same order into a fresh instance. Because of this shared order, the two sides must
 * change together. Fields start as empty strings and 0.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BeanHttpResponse implements Parcelable {
	private static transient IpChange $ipChange;

	private String resultCode; // 返回码
	private String resultData; // 包体
	private String resultTime; // 时间
	private String mMessage; // 返回错误信息
	private String resultExtra; // 请求传参

	private String resultTag; // 标记
	private int resultType; // 返回码类型

	/**
	 * Every field starts non-null; createFromParcel then overwrites each one.
	 */
	public BeanHttpResponse() {

		resultCode = "";
		resultData = "";
		resultTime = "";
		mMessage = "";
		resultExtra = "";
		resultTag = "";
		resultType = 0;
	}

	@Override
	public int describeContents() {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15390")) {
			return ((Integer) $ipChange.ipc$dispatch("15390", new Object[] { this })).intValue();
		}

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15419")) {
			$ipChange.ipc$dispatch("15419", new Object[] { this, dest, Integer.valueOf(flags) });
			return;
		}

		// Order must match createFromParcel: six strings, then resultType as an int.
		dest.writeString(resultCode);
		dest.writeString(resultData);
		dest.writeString(resultTime);
		dest.writeString(mMessage);
		dest.writeString(resultExtra);
		dest.writeString(resultTag);
		dest.writeInt(resultType);
	}

	/**
	 * Android rebuilds instances through this public static field, so it must stay named CREATOR.
	 */
	public static final Parcelable.Creator<BeanHttpResponse> CREATOR = new Parcelable.Creator<BeanHttpResponse>() {

		@Override
		public BeanHttpResponse createFromParcel(Parcel in) {
			if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15176")) {
				return ((BeanHttpResponse) $ipChange.ipc$dispatch("15176", new Object[] { this, in }));
			}

			BeanHttpResponse result = new BeanHttpResponse();
			result.resultCode = in.readString();
			result.resultData = in.readString();
			result.resultTime = in.readString();
			result.mMessage = in.readString();
			result.resultExtra = in.readString();
			result.resultTag = in.readString();

			result.resultType = in.readInt();

			return result;
		}

		@Override
		public BeanHttpResponse[] newArray(int size) {
			if (null != $ipChange && AndroidInstantRuntime.support($ipChange, "15180")) {
				return ((BeanHttpResponse[]) $ipChange.ipc$dispatch("15180", new Object[] { this, Integer.valueOf(size) }));
			}

			// Returns an array of nulls of the requested size.
			return new BeanHttpResponse[size];
		}

	};

}

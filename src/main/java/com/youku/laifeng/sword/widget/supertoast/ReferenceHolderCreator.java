package com.youku.laifeng.sword.widget.supertoast;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a card toast's state from a parcel, for its CREATOR.
 */
class ReferenceHolderCreator implements Parcelable.Creator<SuperCardToast$ReferenceHolder> {

	@Override
	public SuperCardToast$ReferenceHolder createFromParcel(Parcel source) {
		return new SuperCardToast$ReferenceHolder(source);
	}

	@Override
	public SuperCardToast$ReferenceHolder[] newArray(int size) {
		return new SuperCardToast$ReferenceHolder[size];
	}
}

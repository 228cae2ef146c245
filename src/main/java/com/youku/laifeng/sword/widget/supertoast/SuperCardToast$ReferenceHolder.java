/*
 * Parcelable snapshot of a SuperCardToast's display state. The first constructor copies values
 * from a live toast through its getters. writeToParcel and the Parcel constructor must read and
 * write the same fields in the same order. Enums travel as ordinals. The button block is present
 * only for BUTTON type, and the icon pair is preceded by a flag byte. CREATOR builds instances
 * from a Parcel.
 */
package com.youku.laifeng.sword.widget.supertoast;

import android.os.Parcel;
import android.os.Parcelable;

class SuperCardToast$ReferenceHolder implements Parcelable {
	/**
	 * Decides whether the button block is written and read, so it must be non-null before
	 * writeToParcel calls ordinal().
	 */
	SuperToast$Type type;
	String buttonText;
	float buttonTextSize;
	int buttonCurrentTextColor;
	int buttonBackgroundColor;
	int buttonTextColorValue;
	int buttonIconResourceValue;
	String tag;
	/**
	 * Written as a nested Parcelable and read back with this class's class loader.
	 */
	Parcelable extra;
	/**
	 * Stays 0, with iconPosition null, unless the source toast had both an icon and a position.
	 */
	int iconResource;
	SuperToast$IconPosition iconPosition;
	String label;
	SuperToast$Animations animations;
	String text;
	int duration;
	int backgroundColor;
	int textColor;
	float textSize;
	boolean dismissable;
	int padding;
	boolean clickable;
	boolean persistent;

	/**
	 * Requires a toast whose text view and type are set, because getText() and later
	 * type.ordinal() would otherwise throw.
	 */
	public SuperCardToast$ReferenceHolder(SuperCardToast svg) {
		this.type = svg.getType();

		if (this.type == SuperToast$Type.BUTTON) {
			// For a BUTTON toast without a button, the toast's getters return "", 0 and 0.0
			// instead of failing.
			this.buttonText = svg.getButtonText2().toString();
			this.buttonTextSize = svg.getButtonTextSize2();
			this.buttonCurrentTextColor = svg
					.getButtonCurrentTextColor();
			this.buttonBackgroundColor = svg
					.getButtonBackgroundColor();
			this.buttonTextColorValue = svg.getButtonTextColor2();
			this.tag = svg.getTag();
			this.buttonIconResourceValue = svg
					.getButtonIconResource();
			this.extra = svg.getExtra();
		}

		// Uses the same test as writeToParcel's flag byte, so an icon without a position is
		// dropped.
		if ((svg.getIconResource() != 0)
				&& (svg.getIconPosition() != null)) {
			this.iconResource = svg.getIconResource();
			this.iconPosition = svg.getIconPosition();
		}

		this.label = svg.getLabel();
		// Must be non-null, because writeToParcel writes its ordinal.
		this.animations = svg.getAnimations();
		this.text = svg.getText().toString();
		this.duration = svg.getDuration();
		this.backgroundColor = svg.getBackgroundColor();
		this.textColor = svg.getCurrentTextColor();
		this.textSize = svg.getTextSize();
		this.dismissable = svg.isDismissable();
		this.padding = svg.getTextColor();
		this.clickable = svg.isClickable();
		this.persistent = svg.isPersistent();
	}

	/**
	 * Mirrors writeToParcel step by step. Reading any field out of order shifts every later value.
	 */
	public SuperCardToast$ReferenceHolder(Parcel source) {
		// Ordinals depend on the enum declaration order. Reordering the enum changes what stored
		// data means, and an index out of range throws ArrayIndexOutOfBoundsException.
		this.type = SuperToast$Type.values()[source.readInt()];

		if (this.type == SuperToast$Type.BUTTON) {
			this.buttonText = source.readString();
			this.buttonTextSize = source.readFloat();
			this.buttonCurrentTextColor = source.readInt();
			this.buttonBackgroundColor = source.readInt();
			this.buttonTextColorValue = source.readInt();
			this.buttonIconResourceValue = source.readInt();
			this.tag = source.readString();
			this.extra = source.readParcelable(getClass()
					.getClassLoader());
		}

		// 1 means an icon resource and a position ordinal follow; 0 means both are absent.
		boolean containsIcon = source.readByte() != 0;
		if (containsIcon) {
			this.iconResource = source.readInt();
			this.iconPosition = SuperToast$IconPosition.values()[source
					.readInt()];
		}

		this.label = source.readString();
		this.animations = SuperToast$Animations.values()[source
				.readInt()];
		this.text = source.readString();
		this.duration = source.readInt();
		this.backgroundColor = source.readInt();
		this.textColor = source.readInt();
		this.textSize = source.readFloat();
		// Booleans travel as single bytes, with any nonzero byte read as true.
		this.dismissable = (source.readByte() != 0);
		this.padding = source.readInt();
		this.clickable = (source.readByte() != 0);
		this.persistent = (source.readByte() != 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type.ordinal());

		if (this.type == SuperToast$Type.BUTTON) {
			dest.writeString(this.buttonText);
			dest.writeFloat(this.buttonTextSize);
			dest.writeInt(this.buttonCurrentTextColor);
			dest.writeInt(this.buttonBackgroundColor);
			dest.writeInt(this.buttonTextColorValue);
			dest.writeInt(this.buttonIconResourceValue);
			dest.writeString(this.tag);
			// Flags 0 passes no special write options to the nested object.
			dest.writeParcelable(this.extra, 0);
		}

		// flag byte tells the reader whether icon data follows
		if ((this.iconResource != 0) && (this.iconPosition != null)) {
			dest.writeByte((byte) 1);
			dest.writeInt(this.iconResource);
			dest.writeInt(this.iconPosition.ordinal());
		} else {
			dest.writeByte((byte) 0);
		}

		dest.writeString(this.label);
		dest.writeInt(this.animations.ordinal());
		dest.writeString(this.text);
		dest.writeInt(this.duration);
		dest.writeInt(this.backgroundColor);
		dest.writeInt(this.textColor);
		dest.writeFloat(this.textSize);
		dest.writeByte((byte) (this.dismissable ? 1 : 0));
		dest.writeInt(this.padding);
		dest.writeByte((byte) (this.clickable ? 1 : 0));
		dest.writeByte((byte) (this.persistent ? 1 : 0));
	}

	/**
	 * Parcelable requires this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ReferenceHolderCreator();
}

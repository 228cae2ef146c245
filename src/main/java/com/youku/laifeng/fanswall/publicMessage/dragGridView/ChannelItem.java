/*
 * Holds one entry of a draggable grid: an id, an image, an ordering key, a selection value, a
 * type, and a ShakeHelper built with 3f for each item. It is Serializable, but the bitmap is
 * transient, so the image is lost when an item is serialized.
 */
package com.youku.laifeng.fanswall.publicMessage.dragGridView;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ChannelItem implements Serializable {
	
	public Integer id;
	public transient Bitmap bitmap;
	public Integer orderId;
	public Integer selected;
	public Integer type;
	public ShakeHelper shake = new ShakeHelper(3f);

	
	/**
	 * With this constructor the Integer fields stay null, so getId, getType and getOrderId would
	 * throw NullPointerException when they unbox.
	 */
	public ChannelItem() {}
	
	public ChannelItem(int id, Bitmap bitmap, int selected, int type) {
		this.id = id;
		this.bitmap = bitmap;
		// The order key starts out equal to the id, and setOrderId can change it later without
		// touching the id.
		this.orderId = this.id;
		this.selected = selected;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getType() {
		return type;
	}

	public int getOrderId() {
		return orderId;
	}

	public Integer getSelected() {
		return selected;
	}


	public void setId(int id) {
		this.id = id;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}


	@Override
	public String toString() {
		return "ChannelItem [id=" + id + ", selected=" + selected + "]";
	}
    
}

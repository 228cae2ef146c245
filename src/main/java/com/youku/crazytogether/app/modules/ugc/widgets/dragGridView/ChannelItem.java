/*
 * Holds one draggable grid item: numeric id, display order, selection and type codes, a bitmap and
 * its own shake animation, and is Serializable.
 */
package com.youku.crazytogether.app.modules.ugc.widgets.dragGridView;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ChannelItem implements Serializable
{
	
	private static final long serialVersionUID = -6465237897027410019L;
	public Integer id;
	public Integer orderId;
	public Integer selected;
	public Integer type;
	public ShakeAnimation shake = new ShakeAnimation(3.0f);
	public Bitmap bitmap;


	public ChannelItem()
	{
	}

	/**
	 * orderId starts equal to id, so a new item's order is its id until setOrderId changes it.
	 */
	public ChannelItem(int id, Bitmap bitmap, int selected, int type)
	{
		this.id = id;
		this.bitmap = bitmap;
		this.orderId = this.id;
		this.selected = selected;
		this.type = type;
	}

	/**
	 * The getters for id, type and orderId unbox Integer fields, so they throw
	 * NullPointerException on an item built with the no-arg constructor whose fields were never
	 * set.
	 */
	public int getId()
	{
		return this.id;
	}
	public Bitmap getBitmap(){
		return bitmap;
	}

	public int getType()
	{
		return this.type;
	}


	public int getOrderId()
	{
		return this.orderId;
	}

	public Integer getSelected()
	{
		return this.selected;
	}

	public void setId(int id)
	{
		this.id = id;
	}
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void setOrderId(int orderId)
	{
		this.orderId = orderId;
	}

	public void setSelected(Integer selected)
	{
		this.selected = selected;
	}

	/**
	 * Only id and selected appear in the text.
	 */
	public String toString()
	{
		return "ChannelItem [id=" + this.id + ", selected=" + this.selected + "]";
	}
}

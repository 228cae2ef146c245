package com.youku.crazytogether.lobby.components.home.widget.banner;

/**
 * 展示对象
 */
public abstract class AdEntity {
	/**
	 * 图片地址
	 * @return 图片地址
	 */
	protected abstract String getUrl();
	
	/**
	 * 图片宽度
	 * @return 宽度
	 */
	protected abstract int getWidth();
	
	/**
	 * 图片高度
	 * @return 高度
	 */
	protected abstract int getHeigth();
	
	protected abstract void responseClick();
	
	/**
	 * The default is an empty title; subclasses override it when they have one.
	 */
	protected String getTitle(){
		return "";
	}
}

package com.youku.crazytogether.lobby.components.home.widget.banner;

/**
 * 广告指示器接口
 */
public interface AdIndicator {
	/**
	 * 设置指示器
	 * @param cout         有多少个指示器
	 * @param normal       正常状态的索引下标
	 */
    void notifyPageCountChanged(int cout, int normal);
    
    /**
     * 设置图标
     */
    void onPageSelected(int position);
    
    /**
     * 滚动
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    
    /**
     * 滚动状态改变
     */
    void onPageScrollStateChanged(int state);
    
    /**
     * 设置指示器的底色
     * @param backgroundcolor
     */
    void setColor(int backgroundcolor);

}

/*
 * Callback that receives an action string together with the bottom-bar view that was clicked.
 */
package com.youku.laifeng.module.roomwidgets.showlive.bottombar;

import android.view.View;

public interface IBottomBarClickListener {
	
	public void onClick(String action, View v);
}

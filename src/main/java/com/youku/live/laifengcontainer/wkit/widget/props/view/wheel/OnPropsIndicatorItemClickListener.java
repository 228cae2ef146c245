/*
 * Callback that receives the mode id of a clicked indicator tab.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

public interface OnPropsIndicatorItemClickListener {
    void onTabClick(String typeId);
}

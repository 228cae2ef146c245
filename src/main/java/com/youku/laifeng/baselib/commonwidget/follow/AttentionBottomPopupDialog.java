package com.youku.laifeng.baselib.commonwidget.follow;

public class AttentionBottomPopupDialog {
}

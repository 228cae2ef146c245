package com.youku.laifeng.baselib.commonwidget.ugc.event;

public class UgcEvents {
}

package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.task;

public class InterruptibleTask {
}

package com.youku.laifeng.baselib.support.gift.model;

public class BaseCommentModel {

    private static volatile BaseCommentModel sInstance;

    public static BaseCommentModel getInstance() {
        if (sInstance == null) {
            synchronized (BaseCommentModel.class) {
                if (sInstance == null) {
                    sInstance = new BaseCommentModel();
                }
            }
        }
        return sInstance;
    }
}

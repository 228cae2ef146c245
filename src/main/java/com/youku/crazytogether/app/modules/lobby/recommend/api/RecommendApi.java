/*
 * Keeps one shared RecommendApi instance, created on the first getInstance call; the class has no
 * other state or behaviour.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.api;

/**
 * 推荐页相关api
 */
public class RecommendApi {

    private static RecommendApi mInstance;

    private RecommendApi() {
    }

    /**
     * 单例
     */
    public static RecommendApi getInstance() {
        // The outer check skips the lock once an instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (RecommendApi.class) {
                if (mInstance == null) {
                    mInstance = new RecommendApi();
                }
            }
        }
        return mInstance;
    }

}

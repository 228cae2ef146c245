// Stand-in for the host app's follow SDK (com.youku.phone.interactions, not served): one result of a follow operator.
package com.youku.phone.interactions.rxfollow.data;

public class RxFollowResult {
    private final boolean mTriggerFromClick;
    private final Data mData;

    public RxFollowResult(boolean triggerFromClick, Data data) {
        mTriggerFromClick = triggerFromClick;
        mData = data;
    }

    public boolean isTriggerFromClick() {
        return mTriggerFromClick;
    }

    public Data getData() {
        return mData;
    }

    public static class Data {
        private final boolean mSuccess;
        private final boolean mFollowingTheUser;

        public Data(boolean success, boolean followingTheUser) {
            mSuccess = success;
            mFollowingTheUser = followingTheUser;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public boolean isFollowingTheUser() {
            return mFollowingTheUser;
        }
    }
}

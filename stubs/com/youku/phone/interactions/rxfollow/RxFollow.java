// Stand-in for the host app's follow SDK (com.youku.phone.interactions, not served). There is no follow service here:
// a status sync hands back the state that was set, and a change of the state is answered as not done.
package com.youku.phone.interactions.rxfollow;

import android.content.Context;
import android.view.View;

import com.youku.phone.interactions.IFollow;
import com.youku.phone.interactions.rxfollow.data.RxFollowResult;

import io.reactivex.functions.Consumer;

public class RxFollow implements IFollow {
    private Consumer mConsumer;
    private String mUniqueId;
    private int mUniqueIdType;
    private boolean mFollowing;
    private boolean mShowTips = true;
    private View mView;

    private RxFollow(Context context) {
    }

    public static IFollow create(Context context) {
        return new RxFollow(context);
    }

    @Override
    public void bindToViewLifecycle(View view) {
        mView = view;
    }

    @Override
    public void onSubscribe(Consumer consumer) {
        mConsumer = consumer;
    }

    @Override
    public void bindSubscribeDataUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    @Override
    public void setUniqueIDType(int type) {
        mUniqueIdType = type;
    }

    @Override
    public void setFollowingStatus(boolean following) {
        mFollowing = following;
    }

    @Override
    public void setShowTips(boolean showTips) {
        mShowTips = showTips;
    }

    @Override
    public void syncStatus(boolean fromClick) {
        deliver(new RxFollowResult(fromClick, new RxFollowResult.Data(true, mFollowing)));
    }

    @Override
    public void unsubscribe() {
        mConsumer = null;
        mView = null;
    }

    @Override
    public boolean isFollowing() {
        return mFollowing;
    }

    @Override
    public void changeFollowingStatus() {
        deliver(new RxFollowResult(true, new RxFollowResult.Data(false, mFollowing)));
    }

    private void deliver(RxFollowResult result) {
        if (mConsumer == null) {
            return;
        }
        try {
            mConsumer.accept(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

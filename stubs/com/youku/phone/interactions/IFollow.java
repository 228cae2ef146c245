// Stand-in for the host app's follow SDK (com.youku.phone.interactions, not served): one follow button's operator,
// bound to a user id, that keeps the following state and hands each result to its subscriber.
package com.youku.phone.interactions;

import android.view.View;

import io.reactivex.functions.Consumer;

public interface IFollow {
    void bindToViewLifecycle(View view);

    void onSubscribe(Consumer consumer);

    void bindSubscribeDataUniqueId(String uniqueId);

    void setUniqueIDType(int type);

    void setFollowingStatus(boolean following);

    void setShowTips(boolean showTips);

    void syncStatus(boolean fromClick);

    void unsubscribe();

    boolean isFollowing();

    void changeFollowingStatus();
}

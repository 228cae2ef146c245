/*
 * Sets up the live video card: on init it reads a play-seconds setting and the channel's refer
 * from the host fragment's arguments, then binds auto tracking to the rendered view with the
 * model's report data. Afterwards it reacts to fragment messages by calling play or pause as the
 * fragment's visibility changes, and plays on a live TV play message. Messages it does not consume
 * are passed to the base presenter.
 */
package com.youku.laifeng.cms.bizcomponent.livevideo.presenter;

import android.os.Bundle;
import android.view.View;

import com.youku.arch.util.Logger2;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bean.Channel;
import com.youku.laifeng.cms.bizcomponent.livevideo.contract.LiveVideoContract;

import java.util.Map;

public class LiveVideoPresenter extends AbsPresenter<LiveVideoContract.Model, LiveVideoContract.View, ItemValueHolder> implements LiveVideoContract.Presenter<LiveVideoContract.Model, ItemValueHolder> {

    public LiveVideoPresenter(String pageName, String pageSpm, View view, IService service, String nodeKey) {
        super(pageName, pageSpm, view, service, nodeKey);
    }

    @Override
    public void init(ItemValueHolder data) {
        super.init(data);
        // Any exception in this block is printed and swallowed, including the one Integer.valueOf
        // throws for a missing or non-numeric playSecondes. bindAutoTracker runs in its own block,
        // so the view is still tracked, and init still completes.
        try {


            // Any missing link in this chain, such as a null component, property or data object,
            // throws and lands in the catch below.
            String playSecondesStr = data.getComponent().getProperty().getData().getString("playSecondes");
            int playSecondes = Integer.valueOf(playSecondesStr);
            Bundle bundle = mData.getPageContext().getFragment().getArguments();
            // The instanceof test runs before the cast, so a channel entry of another type is
            // skipped rather than causing a ClassCastException.
            if (bundle != null && bundle.containsKey("channel") && bundle.getSerializable("channel") instanceof Channel) {
                Channel channel = (Channel) bundle.getSerializable("channel");
                if (channel != null && channel.extend != null && channel.extend.containsKey("refer")) {
                    String refer = channel.extend.get("refer");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bindAutoTracker(mView.getRenderView(), mModel.getReportExtend(),null,"all_tracker");
        } catch (Exception e) {
            e.printStackTrace();
        }
        getItemValue();
    }

    public ItemValue getItemValue() {
        // Returns null while no model is attached, so callers must check the result.
        if (mModel != null && mModel.getItemValue() != null) {
            return mModel.getItemValue();
        }
        return null;
    }

    @Override
    public boolean onMessage(String messageType, Map data) {
        // Switching on a String throws NullPointerException if messageType is null.
        switch (messageType) {
            case "kubus://fragment/notification/on_fragment_destroy_view":
                pause();
                break;
            case "kubus://fragment/notification/on_fragment_user_visible_hint":
                if (data != null) {
                    // The cast unboxes the value, so a map without isVisibleToUser throws
                    // NullPointerException and a non-Boolean value throws ClassCastException;
                    // neither is caught here.
                    if ((boolean) data.get("isVisibleToUser")) {
                        Logger2.e("Live_Channel", "visiable play");
                        play();
                    } else {
                        Logger2.e("Live_Channel", "invisiable pause");
                        pause();
                    }
                }
                break;
            case "LIVE_TV_PLAY":
                play();
                // Returning true here skips super.onMessage, so the base presenter never sees this
                // message; the other cases break and fall through to super.
                return true;
            default:break;
        }
        return super.onMessage(messageType, data);
    }


    public void pause(){

    }

    public void play() {

    }


}

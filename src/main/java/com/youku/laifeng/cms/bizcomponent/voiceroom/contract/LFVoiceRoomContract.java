/*
 * Declares the model, view and presenter roles of the voice room card on top of the IContract base
 * types. The view must expose a ViewPager and a container ViewGroup, and the presenter adds
 * startPlay and stopPlay.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.contract;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.view.IContract;

public interface LFVoiceRoomContract {

    interface Model<D extends ItemValueHolder> extends IContract.Model<D> {
    }

    interface View<P extends Presenter> extends IContract.View<P> {

        ViewPager getViewPager();

        ViewGroup getContainerView();

    }

    interface Presenter<M extends Model, D extends IItem> extends IContract.Presenter<M, D> {

        void startPlay();

        void stopPlay();

    }
}

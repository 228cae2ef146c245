/*
 * Abstract base for voice-room presenters. It passes the constructor arguments to AbsPresenter and
 * keeps the view's Context plus an item list for subclasses. The view must be non-null because its
 * context is read at construction.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.presenter;

import android.content.Context;
import android.view.View;

import com.youku.arch.v2.IItem;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.view.IService;
import com.youku.laifeng.cms.bizcomponent.voiceroom.contract.LFVoiceRoomContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音房-轮循表态组件Preseneter
 */
public abstract class VoiceRoomBasePresenter<D extends IItem> extends AbsPresenter<LFVoiceRoomContract.Model, LFVoiceRoomContract.View, D> implements LFVoiceRoomContract.Presenter<LFVoiceRoomContract.Model, D> {

    protected Context mContext;
    protected List<IItem> itemList = new ArrayList<IItem>();

    public VoiceRoomBasePresenter(String className, String viewClassName, View view, IService service, String config) {
        super(className, viewClassName, view, service, config);
        mContext = view.getContext();
    }
}

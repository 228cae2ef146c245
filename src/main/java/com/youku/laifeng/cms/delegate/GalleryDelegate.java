package com.youku.laifeng.cms.delegate;

import android.view.View;

import com.youku.arch.message.MessageListener;
import com.youku.arch.v2.core.IContext;
import com.youku.laifeng.cms.bizcomponent.banner.contract.LunboListContract;
import com.youku.laifeng.cms.bizcomponent.banner.presenter.LunboListADPresenter;

import java.util.Map;

/**
 * Stand-in for the gallery ad delegate of the home banner (the ad SDK that would put its video ad
 * into the banner is not here): it keeps the banner's presenter, view and page context, and handles no
 * ad message, so the banner shows its own items.
 */
public class GalleryDelegate implements MessageListener {

    private LunboListADPresenter mPresenter;
    private LunboListContract.View mView;
    private IContext mContext;

    public void setPresenter(LunboListADPresenter presenter) {
        mPresenter = presenter;
    }

    public void setView(LunboListContract.View view) {
        mView = view;
    }

    public void setContext(IContext context) {
        mContext = context;
    }

    public void init() {
    }

    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public boolean onMessage(String type, Map<String, Object> msg) {
        return false;
    }
}

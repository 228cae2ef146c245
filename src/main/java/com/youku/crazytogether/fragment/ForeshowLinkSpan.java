package com.youku.crazytogether.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import com.youku.crazytogether.app.application.LiveBaseApplication;

/**
 * A link in the foreshow page's network error text (in no file; written from its call): a tap hands the link to the
 * app's link handler, as the page's other taps do.
 */
class ForeshowLinkSpan extends ClickableSpan {

    private final ContentForeshowFragment$PrivateHandler handler;
    private final String link;

    ForeshowLinkSpan(ContentForeshowFragment$PrivateHandler handler, String link) {
        this.handler = handler;
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(handler.fragment.getActivity(), link, 2);
    }
}

/*
 * Binds each annotated view field of BottomBarLayout to the view with its id under the given
 * source, and clears the same fields on unbind. Each field goes through a required lookup, which
 * fails with the field's description when the view is absent. The found view is then cast to the
 * field's declared type. ButterKnife.bind and ButterKnife.unbind on BottomBarLayout drive these
 * two methods.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * The generic bound lets one binder serve BottomBarLayout and its subclasses. The binder writes
 * straight to the layout's package-private fields, which is why those fields cannot be private.
 */
public class BottomBarLayout$$ViewBinder<T extends BottomBarLayout> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; it only holds the found view until castView assigns it.
        View view;
        // The string names the target field and appears only in the error raised when the id is
        // missing from the layout.
        view = (View) finder.findRequiredView(source, R.id.playTalkView, "field 'mPlayTalkView'");
        // castView checks the view against the field type, so a layout that changes the view's
        // class fails here with the same description rather than later in use.
        target.mPlayTalkView = finder.castView(view, R.id.playTalkView, "field 'mPlayTalkView'");
        view = (View) finder.findRequiredView(source, R.id.playPrivateChatView, "field 'mPlayPrivateChatView'");
        target.mPlayPrivateChatView = finder.castView(view, R.id.playPrivateChatView, "field 'mPlayPrivateChatView'");
        view = (View) finder.findRequiredView(source, R.id.playShareView, "field 'mPlayShareView'");
        target.mPlayShareView = finder.castView(view, R.id.playShareView, "field 'mPlayShareView'");
        view = (View) finder.findRequiredView(source, R.id.playCameraView, "field 'mPlayCameraView'");
        target.mPlayCameraView = finder.castView(view, R.id.playCameraView, "field 'mPlayCameraView'");
        view = (View) finder.findRequiredView(source, R.id.playGiftView, "field 'mPlayGiftView'");
        target.mPlayGiftView = finder.castView(view, R.id.playGiftView, "field 'mPlayGiftView'");
        view = (View) finder.findRequiredView(source, R.id.playPraiseView, "field 'mPlayPraiseView'");
        target.mPlayPraiseView = finder.castView(view, R.id.playPraiseView, "field 'mPlayPraiseView'");
        // 红包
        view = (View) finder.findRequiredView(source, R.id.iv_redpacket, "field 'mIv_redpacket'");
        // The red packet view is required like the others, so the layout must contain it even for
        // room types that never make it visible.
        target.mIv_redpacket = finder.castView(view, R.id.iv_redpacket, "field 'mIv_redpacket'");

        view = (View) finder.findRequiredView(source, R.id.playStarView, "field 'mPlayStarView'");
        target.mPlayStarView = finder.castView(view, R.id.playStarView, "field 'mPlayStarView'");
        // The star view is cast to ProgressImageView and the star count to TextView, unlike the
        // FrameLayout buttons above.
        view = (View) finder.findRequiredView(source, R.id.playStarCount, "field 'mPlayStarCount'");
        target.mPlayStarCount = finder.castView(view, R.id.playStarCount, "field 'mPlayStarCount'");
        view = (View) finder.findRequiredView(source, R.id.buttonContainer, "field 'mButtonContainer'");
        target.mButtonContainer = finder.castView(view, R.id.buttonContainer, "field 'mButtonContainer'");
        view = (View) finder.findRequiredView(source, R.id.playForMore, "field 'mPlayForMore'");
        target.mPlayForMore = finder.castView(view, R.id.playForMore, "field 'mPlayForMore'");
        view = (View) finder.findRequiredView(source, R.id.playStarContainer, "field 'mPlayStarContainer'");
        target.mPlayStarContainer = finder.castView(view, R.id.playStarContainer, "field 'mPlayStarContainer'");
        view = (View) finder.findRequiredView(source, R.id.textChatNewMessage_layout, "field 'mLayoutChatNewMessage'");
        target.mLayoutChatNewMessage = finder.castView(view, R.id.textChatNewMessage_layout, "field 'mLayoutChatNewMessage'");
        view = (View) finder.findRequiredView(source, R.id.textChatNewMessage, "field 'mTextChatNewMessage'");
        target.mTextChatNewMessage = finder.castView(view, R.id.textChatNewMessage, "field 'mTextChatNewMessage'");
    }

    @Override
    public void unbind(T target) {
        target.mPlayTalkView = null;
        target.mPlayPrivateChatView = null;
        target.mPlayShareView = null;
        target.mPlayCameraView = null;
        target.mPlayGiftView = null;
        target.mPlayPraiseView = null;
        // 红包
        target.mIv_redpacket = null;

        target.mPlayStarView = null;
        target.mPlayStarCount = null;
        target.mButtonContainer = null;
        target.mPlayForMore = null;
        target.mPlayStarContainer = null;
        target.mLayoutChatNewMessage = null;
        target.mTextChatNewMessage =null;
    }
}

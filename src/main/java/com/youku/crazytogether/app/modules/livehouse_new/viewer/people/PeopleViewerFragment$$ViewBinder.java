/*
 * Connects each view of the fragment's inflated layout to a field of PeopleViewerFragment, and
 * later disconnects it. bind looks up each view by resource id through the ButterKnife finder,
 * casts it to the field's declared type and stores it on the target. The exit image also gets a
 * click listener. unbind nulls the same set of fields that bind filled. Bind must therefore run
 * before the fragment reads any of these fields, and unbind only once the fragment is done with
 * them.
 */
package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.SoftKeyBoardViewGroup;
import com.youku.laifeng.module.roomwidgets.showlive.ad.AdBannerView;
import com.youku.laifeng.module.roomwidgets.showlive.anchornum.AnchorInfoLayout;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayout;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.imareawidget.portrait.input.EditBoxView;
import com.youku.live.laifengcontainer.wkit.ui.end.SopCastInfoForViewerView;
import com.youku.laifeng.module.roomwidgets.showlive.loading.LoadingViewLayout;
import com.youku.laifeng.module.roomwidgets.showlive.loading.ShadowMovingLoadingView;
import com.youku.crazytogether.app.modules.livehouse_new.widget.slider.LiveHouseSlidingDrawer;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.crazytogether.app.modules.player.NormalVideoView;

/**
 * The type parameter lets this binder fill any subclass of the fragment. It writes the fields
 * directly, so they must stay non-private and in this package.
 */
public class PeopleViewerFragment$$ViewBinder<T extends PeopleViewerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when source holds no view with the id. The description string
        // names the field so the error message points at it. castView then checks that the view
        // fits the field's type.
        target.mChatBox = (ChatBox) finder.castView((View) finder.findRequiredView(source, R.id.chatBox, "field 'mChatBox'"), R.id.chatBox, "field 'mChatBox'");
        target.mLoadingView = (LoadingViewLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'"), R.id.loadingView, "field 'mLoadingView'");
        target.mUVideoView = (NormalVideoView) finder.castView((View) finder.findRequiredView(source, R.id.uVideoView, "field 'mUVideoView'"), R.id.uVideoView, "field 'mUVideoView'");
        target.mBottomBarLayout = (BottomBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottomBarLayout, "field 'mBottomBarLayout'"), R.id.bottomBarLayout, "field 'mBottomBarLayout'");
        target.mWatcherView = (WatcherView) finder.castView((View) finder.findRequiredView(source, R.id.watcherView, "field 'mWatcherView'"), R.id.watcherView, "field 'mWatcherView'");
        // The exit image goes into a local because the same view is both cast into a field and
        // given a listener. The description also names the ExitActivity method, which the fragment
        // marks with @OnClick for this id.
        View view = (View) finder.findRequiredView(source, R.id.imageViewExit, "field 'mImageViewExit' and method 'ExitActivity'");
        target.mImageViewExit = (ImageView) finder.castView(view, R.id.imageViewExit, "field 'mImageViewExit'");
        // The listener is built from this binder and the target fragment. It is attached to the
        // view itself, so it stays on that view after unbind clears the field.
        view.setOnClickListener(new ExitClickListener(this, target));
        target.mSopCastInfoForViewerView = (SopCastInfoForViewerView) finder.castView((View) finder.findRequiredView(source, R.id.sopCastInfoForViewerView, "field 'mSopCastInfoForViewerView'"), R.id.sopCastInfoForViewerView, "field 'mSopCastInfoForViewerView'");
        target.mAdViewHolder = (AdBannerView) finder.castView((View) finder.findRequiredView(source, R.id.adViewHolder, "field 'mAdViewHolder'"), R.id.adViewHolder, "field 'mAdViewHolder'");
        target.mRedPacketHolder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.redPacketHolder, "field 'mRedPacketHolder'"), R.id.redPacketHolder, "field 'mRedPacketHolder'");
        target.mLayoutWrapper = (SoftKeyBoardViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.layoutWrapper, "field 'mLayoutWrapper'"), R.id.layoutWrapper, "field 'mLayoutWrapper'");
        target.mShowGiftLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.showGiftLayout, "field 'mShowGiftLayout'"), R.id.showGiftLayout, "field 'mShowGiftLayout'");
        target.mTopShowGiftLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'"), R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'");
        target.mBottomShowGiftLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'"), R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'");
        target.mEditBoxLayout = (EditBoxView) finder.castView((View) finder.findRequiredView(source, R.id.editBoxLayout, "field 'mEditBoxLayout'"), R.id.editBoxLayout, "field 'mEditBoxLayout'");
        target.mTipLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tiplayout, "field 'mTipLayout'"), R.id.tiplayout, "field 'mTipLayout'");
        target.mlibGDXContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.libgdxContainer, "field 'mlibGDXContainer'"), R.id.libgdxContainer, "field 'mlibGDXContainer'");
        target.mGuide_sopLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.guide_sop, "field 'mGuide_sopLayout'"), R.id.guide_sop, "field 'mGuide_sopLayout'");
        target.mVideoMaskView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.videoMaskView, "field 'mVideoMaskView'"), R.id.videoMaskView, "field 'mVideoMaskView'");
        target.mVideoLoading = (ShadowMovingLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.progressBarVideoLoading, "field 'mVideoLoading'"), R.id.progressBarVideoLoading, "field 'mVideoLoading'");
        target.mLiveHouseSlidingDrawer = (LiveHouseSlidingDrawer) finder.castView((View) finder.findRequiredView(source, R.id.slidingDrawer, "field 'mLiveHouseSlidingDrawer'"), R.id.slidingDrawer, "field 'mLiveHouseSlidingDrawer'");
        target.mAnchorInfoLayout = (AnchorInfoLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'"), R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'");
        // This field is typed by the danmaku library's interface. The cast only requires the
        // layout's view to implement IDanmakuView.
        target.mDanmuLayout = (master.flame.danmaku.controller.IDanmakuView) finder.castView((View) finder.findRequiredView(source, R.id.danmuLayout, "field 'mDanmuLayout'"), R.id.danmuLayout, "field 'mDanmuLayout'");
    }

    /**
     * Drops the fragment's references to the old view tree. Fragment code that reads these fields
     * after this call without a null check will throw. This is why the fragment's onDestroyView
     * runs its own cleanup before calling unbind.
     */
    @Override
    public void unbind(T target) {
        target.mChatBox = null;
        target.mLoadingView = null;
        target.mUVideoView = null;
        target.mBottomBarLayout = null;
        target.mWatcherView = null;
        target.mImageViewExit = null;
        target.mSopCastInfoForViewerView = null;
        target.mAdViewHolder = null;
        target.mRedPacketHolder = null;
        target.mLayoutWrapper = null;
        target.mShowGiftLayout = null;
        target.mTopShowGiftLayout = null;
        target.mBottomShowGiftLayout = null;
        target.mEditBoxLayout = null;
        target.mTipLayout = null;
        target.mlibGDXContainer = null;
        target.mGuide_sopLayout = null;
        target.mVideoMaskView = null;
        target.mVideoLoading = null;
        target.mLiveHouseSlidingDrawer = null;
        target.mAnchorInfoLayout = null;
        target.mDanmuLayout = null;
    }
}

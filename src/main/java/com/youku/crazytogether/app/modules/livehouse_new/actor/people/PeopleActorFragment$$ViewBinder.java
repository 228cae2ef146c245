/*
 * Binds the views of a PeopleActorFragment layout to the fragment's fields and attaches two click
 * listeners, then clears those fields again in unbind. bind looks up each view by resource id in
 * source through the ButterKnife Finder, casts it to the field's declared type and assigns it.
 * findRequiredView throws when an id is absent, and the description string names the field in that
 * error. unbind sets the same fields to null but leaves the click listeners on the views.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor.people;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

/**
 * Generic over T, so a subclass of PeopleActorFragment is bound by the same code; every field
 * written here must be visible from this package.
 */
public class PeopleActorFragment$$ViewBinder<T extends PeopleActorFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // Each line follows the same pattern: findRequiredView locates the view in source and
        // castView checks it against the field's type, so a layout whose view type differs from
        // the field fails here rather than at first use.
        target.mChatBox = finder.castView((View) finder.findRequiredView(source, R.id.chatBox, "field 'mChatBox'"), R.id.chatBox, "field 'mChatBox'");
        target.mBottomBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.bottomBarLayout, "field 'mBottomBarLayout'"), R.id.bottomBarLayout, "field 'mBottomBarLayout'");
        target.mWatcherView = finder.castView((View) finder.findRequiredView(source, R.id.watcherView, "field 'mWatcherView'"), R.id.watcherView, "field 'mWatcherView'");
        // The exit image is looked up once into view, so the same instance both fills
        // mImageViewExit and receives the listener; the description names both the field and the
        // ExitActivity method for the error text.
        View view = (View) finder.findRequiredView(source, R.id.imageViewExit, "field 'mImageViewExit' and method 'ExitActivity'");
        target.mImageViewExit = finder.castView(view, R.id.imageViewExit, "field 'mImageViewExit'");
        // The listener is given this binder and the target, so it holds a reference to the
        // fragment for as long as the view keeps it.
        view.setOnClickListener(new ExitClickListener(this, target));
        target.mSopCastInfoForActorView = finder.castView((View) finder.findRequiredView(source, R.id.sopCastInfoForActorView, "field 'mSopCastInfoForActorView'"), R.id.sopCastInfoForActorView, "field 'mSopCastInfoForActorView'");
        target.mShowGiftLayout = finder.castView((View) finder.findRequiredView(source, R.id.showGiftLayout, "field 'mShowGiftLayout'"), R.id.showGiftLayout, "field 'mShowGiftLayout'");
        target.mTopShowGiftLayout = finder.castView((View) finder.findRequiredView(source, R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'"), R.id.topShowGiftLayout, "field 'mTopShowGiftLayout'");
        target.mBottomShowGiftLayout = finder.castView((View) finder.findRequiredView(source, R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'"), R.id.bottomShowGiftLayout, "field 'mBottomShowGiftLayout'");
        target.mEditBoxLayout = finder.castView((View) finder.findRequiredView(source, R.id.editBoxLayout, "field 'mEditBoxLayout'"), R.id.editBoxLayout, "field 'mEditBoxLayout'");
        target.mLayoutWrapper = finder.castView((View) finder.findRequiredView(source, R.id.layoutWrapper, "field 'mLayoutWrapper'"), R.id.layoutWrapper, "field 'mLayoutWrapper'");
        target.mAnchorInfoLayout = finder.castView((View) finder.findRequiredView(source, R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'"), R.id.id_id_anchor_info_layout, "field 'mAnchorInfoLayout'");
        target.mAdViewHolder = finder.castView((View) finder.findRequiredView(source, R.id.adViewHolder, "field 'mAdViewHolder'"), R.id.adViewHolder, "field 'mAdViewHolder'");
        target.mRedPacketHolder = finder.castView((View) finder.findRequiredView(source, R.id.redPacketHolder, "field 'mRedPacketHolder'"), R.id.redPacketHolder, "field 'mRedPacketHolder'");
        target.mlibGDXContainer = finder.castView((View) finder.findRequiredView(source, R.id.libgdxContainer, "field 'mlibGDXContainer'"), R.id.libgdxContainer, "field 'mlibGDXContainer'");
        target.mDanmuLayout = finder.castView((View) finder.findRequiredView(source, R.id.danmuLayout, "field 'mDanmuLayout'"), R.id.danmuLayout, "field 'mDanmuLayout'");

        // view is reused for the helper button with the same look-up, cast and listener steps as
        // the exit image.
        view = (View) finder.findRequiredView(source, R.id.btnSopcastHelper, "field 'mbtnSopcastHelper' and method 'onSopcastHelperClick'");
        target.mbtnSopcastHelper = finder.castView(view, R.id.btnSopcastHelper, "field 'mbtnSopcastHelper'");
        view.setOnClickListener(new SopcastHelperClickListener(this, target));
    }

    @Override
    public void unbind(T target) {

        // Clears every field that bind assigned, including mbtnSopcastHelper, so the fragment
        // keeps no view references after unbind.
        target.mChatBox = null;
        target.mBottomBarLayout = null;
        target.mWatcherView = null;
        target.mImageViewExit = null;
        target.mSopCastInfoForActorView = null;
        target.mShowGiftLayout = null;
        target.mTopShowGiftLayout = null;
        target.mBottomShowGiftLayout = null;
        target.mEditBoxLayout = null;
        target.mLayoutWrapper = null;
        target.mAnchorInfoLayout = null;
        target.mAdViewHolder = null;
        target.mRedPacketHolder = null;
        target.mlibGDXContainer = null;
        target.mDanmuLayout = null;
        target.mbtnSopcastHelper=null;
    }
}

/*
 * Binds the broadcaster's end-of-broadcast view's layout children into its fields and clears them
 * again. bind looks up eleven views by resource id in the given source, casts each to its field's
 * type and assigns it, and unbind sets the same eleven fields to null. The view binds when its
 * layout is inflated and again when it is attached to a window, and unbinds when detached, so the
 * fields are non-null only between those calls.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.end;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.CircleImageView;

/**
 * The type bound on T lets this binder serve the view and any subclass of it.
 */
public class SopCastInfoForActorView$$ViewBinder<T extends SopCastInfoForActorView> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required. If an id is absent from source, or the view found is not of the
     * field's type, the finder throws with the quoted field description in its message, so a
     * layout change that drops or retypes one of these ids fails at bind time.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        target.mLayoutHot = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.layoutHot, "field 'mLayoutHot'"), R.id.layoutHot, "field 'mLayoutHot'");
        target.mLayoutStar = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.layoutStar, "field 'mLayoutStar'"), R.id.layoutStar, "field 'mLayoutStar'");
        target.mImageViewAvatar = (CircleImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.imageViewAvatar, "field 'mImageViewAvatar'"), R.id.imageViewAvatar, "field 'mImageViewAvatar'");
        target.mTextNickname = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.textNickname, "field 'mTextNickname'"), R.id.textNickname, "field 'mTextNickname'");
        target.mTextSopCastTime = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.textSopCastTime, "field 'mTextSopCastTime'"), R.id.textSopCastTime, "field 'mTextSopCastTime'");
        target.mTextUV = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.textUV, "field 'mTextUV'"), R.id.textUV, "field 'mTextUV'");
        target.mTextHot = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.textHot, "field 'mTextHot'"), R.id.textHot, "field 'mTextHot'");
        // The field name and the id differ here, and id_popu_num_id must stay in the layout for
        // binding to succeed.
        target.mTextPopularNum = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.id_popu_num_id, "field 'mTextPopularNum'"), R.id.id_popu_num_id, "field 'mTextPopularNum'");
        target.mBtnBack = (Button) finder.castView((View) finder.findRequiredView(source,
                R.id.btnBack, "field 'mBtnBack'"), R.id.btnBack, "field 'mBtnBack'");
        target.mBtnDelete = (Button) finder.castView((View) finder.findRequiredView(source,
                R.id.delete, "field 'mBtnDelete'"), R.id.delete, "field 'mBtnDelete'");
        // This coin field reads textSopCastCoin, while the viewer binder uses textCoin for a field
        // of the same name.
        target.mTextViewCoin = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.textSopCastCoin, "field 'mTextViewCoin'"), R.id.textSopCastCoin, "field 'mTextViewCoin'");
    }

    /**
     * Nulls every field that bind set, so the view drops its references to its children; code that
     * may run after this must check for null before touching them.
     */
    @Override
    public void unbind(T target)
    {
        target.mLayoutHot = null;
        target.mLayoutStar = null;
        target.mImageViewAvatar = null;
        target.mTextNickname = null;
        target.mTextSopCastTime = null;
        target.mTextUV = null;
        target.mTextHot = null;
        target.mTextPopularNum = null;
        target.mBtnBack = null;
        target.mBtnDelete = null;
        target.mTextViewCoin = null;
    }
}

/*
 * Binds the viewer's end-of-broadcast view's eleven layout children into its fields and clears
 * them again. bind looks up each view by resource id in the source, casts it to the field's type
 * and assigns it, and unbind nulls the same eleven fields. Unlike the broadcaster's binder it has
 * no textHot field, and it binds btnClose, btnToUserPage and btnFellow in place of btnBack and
 * delete.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.end;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.widgets.CircleImageView;

public class SopCastInfoForViewerView$$ViewBinder<T extends SopCastInfoForViewerView> implements ButterKnife.ViewBinder<T> {

    /**
     * A missing id or a view of the wrong type makes the finder throw, naming the field from its
     * quoted description, so each of these ids must exist in any layout this view inflates.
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
        // The field name and the id differ; renaming the id in the layout needs the same change
        // here and in the view's Bind annotation.
        target.mTextPopularNum = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.id_popu_num_id, "field 'mTextPopularNum'"), R.id.id_popu_num_id, "field 'mTextPopularNum'");
        target.mBtnClose = (Button) finder.castView((View) finder.findRequiredView(source,
                R.id.btnClose, "field 'mBtnClose'"), R.id.btnClose, "field 'mBtnClose'");
        target.mBtnToUserPage = (Button) finder.castView((View) finder.findRequiredView(source,
                R.id.btnToUserPage, "field 'mBtnToUserPage'"), R.id.btnToUserPage, "field 'mBtnToUserPage'");
        target.mBtnFellow = (Button) finder.castView((View) finder.findRequiredView(source,
                R.id.btnFellow, "field 'mBtnFellow'"), R.id.btnFellow, "field 'mBtnFellow'");
        // The coin field reads textCoin here, while the broadcaster's layout uses textSopCastCoin.
        target.mTextViewCoin = (TextView) finder.castView((View) finder.findRequiredView(source,
                R.id.textCoin, "field 'mTextViewCoin'"), R.id.textCoin, "field 'mTextViewCoin'");
    }

    /**
     * Sets every field from bind to null. Code that may run after a detach tests one field for
     * null first, as fillStatistics does with mTextViewCoin.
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
        target.mTextPopularNum = null;
        target.mBtnClose = null;
        target.mBtnToUserPage = null;
        target.mBtnFellow = null;
        target.mTextViewCoin = null;
    }
}

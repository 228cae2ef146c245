/*
 * Copies four views from the bound layout into the fragment's package-visible fields and clears
 * them again on unbind. bind looks up each view by resource ID through the Finder, which reports
 * the quoted field name if the view is absent, and then casts it to the field's type. unbind must
 * run once the view hierarchy is gone, so the fragment keeps no references to old views.
 */
package com.youku.crazytogether.app.modules.pub_world;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;

public class MyAllPublicNumberAttentionFragment$$ViewBinder<T extends MyAllPublicNumberAttentionFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView and castView get the same ID and description, so a missing view and a
        // view of the wrong type both name the same field.
        target.mDymaicAttentationInputCommentLayout = ((FansWallSendLayout)finder
                .castView((View)finder.findRequiredView(source,
                        R.id.layoutDymaicAttentationInputComment,
                        "field 'mDymaicAttentationInputCommentLayout'"),
                        R.id.layoutDymaicAttentationInputComment,
                        "field 'mDymaicAttentationInputCommentLayout'"));
        target.mLayoutDymaicAttentationFrame = ((FrameLayout)finder
                .castView((View)finder.findRequiredView(source,
                        R.id.layoutDymaicAttentationFrame,
                        "field 'mLayoutDymaicAttentationFrame'"),
                        R.id.layoutDymaicAttentationFrame,
                        "field 'mLayoutDymaicAttentationFrame'"));
        target.mTextAttentionRefreshNumber = ((TextView)finder
                .castView((View)finder.findRequiredView(source,
                        R.id.textAttentionRefreshNumber,
                        "field 'mTextAttentionRefreshNumber'"),
                        R.id.textAttentionRefreshNumber,
                        "field 'mTextAttentionRefreshNumber'"));
        target.mTextAttentionRefreshNumberParent = ((LinearLayout)finder
                .castView((View)finder.findRequiredView(source,
                        R.id.textAttentionRefreshNumberParent,
                        "field 'mTextAttentionRefreshNumberParent'"),
                        R.id.textAttentionRefreshNumberParent,
                        "field 'mTextAttentionRefreshNumberParent'"));
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the four fields that bind set, so a fragment without a view holds nothing
        // from the old hierarchy.
        target.mDymaicAttentationInputCommentLayout = null;
        target.mLayoutDymaicAttentationFrame = null;
        target.mTextAttentionRefreshNumber = null;
        target.mTextAttentionRefreshNumberParent = null;
    }
}

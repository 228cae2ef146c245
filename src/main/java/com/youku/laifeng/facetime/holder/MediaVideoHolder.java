/*
 * Keeps a list item view together with the generated binding for its video item layout; the
 * creator must call setBinding, as getBinding returns null until then.
 */
package com.youku.laifeng.facetime.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.facetime.databinding.LfLayoutItemVideoBinding;

public class MediaVideoHolder extends RecyclerView.ViewHolder {

    private LfLayoutItemVideoBinding mBinding;

    public MediaVideoHolder(View itemView) {
        super(itemView);
    }

    public void setBinding(LfLayoutItemVideoBinding binding) {
        this.mBinding = binding;
    }

    public LfLayoutItemVideoBinding getBinding() {
        return mBinding;
    }

}

/*
 * Keeps a list item view together with the generated binding for its layout; whoever creates the
 * holder must call setBinding, since getBinding returns null until then.
 */
package com.youku.laifeng.facetime.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.facetime.databinding.LfLayoutItemTitleBinding;

public class TitleHolder extends RecyclerView.ViewHolder {

    private LfLayoutItemTitleBinding mBinding;

    public TitleHolder(View itemView) {
        super(itemView);
    }

    public void setBinding(LfLayoutItemTitleBinding binding) {
        this.mBinding = binding;
    }

    public LfLayoutItemTitleBinding getBinding() {
        return mBinding;
    }

}

/*
 * Keeps a list item view together with the generated binding for its layout; whoever creates the
 * holder must call setBinding, since getBinding returns null until then.
 */
package com.youku.laifeng.facetime.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.facetime.databinding.LfLayoutItemRankBinding;

public class RankHolder extends RecyclerView.ViewHolder {

    private LfLayoutItemRankBinding mBinding;

    public RankHolder(View itemView) {
        super(itemView);
    }

    public void setBinding(LfLayoutItemRankBinding binding) {
        this.mBinding = binding;
    }

    public LfLayoutItemRankBinding getBinding() {
        return mBinding;
    }

}

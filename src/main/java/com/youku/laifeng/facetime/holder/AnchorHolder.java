/*
 * Keeps a list item view together with the generated binding for its layout; whoever creates the
 * holder must call setBinding, since getBinding returns null until then.
 */
package com.youku.laifeng.facetime.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.facetime.databinding.LfLayoutItemArtistBinding;

public class AnchorHolder extends RecyclerView.ViewHolder {

    private LfLayoutItemArtistBinding mBinding;

    public AnchorHolder(View itemView) {
        super(itemView);
    }

    public void setBinding(LfLayoutItemArtistBinding binding) {
        this.mBinding = binding;
    }

    public LfLayoutItemArtistBinding getBinding() {
        return mBinding;
    }

}

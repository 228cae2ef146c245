/*
 * Holder for an empty-list row: it finds its title TextView once when built, then on each bind
 * copies the title from an AudioUserEmpty bean.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUserEmpty;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;

public class EmptyViewHolder extends BaseViewHolder<IAudioMicListBean> {
    private TextView mTitleView;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void onData(IAudioMicListBean bean, int position) {
        super.onData(bean, position);
        // Other bean types are ignored, so a recycled row keeps its earlier text.
        if (bean instanceof AudioUserEmpty) {
            AudioUserEmpty data = (AudioUserEmpty) bean;
            mTitleView.setText(data.title);
        }
    }
}

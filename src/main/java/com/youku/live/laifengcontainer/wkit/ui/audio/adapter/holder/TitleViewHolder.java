/*
 * Holder for a section-title row: the title TextView is found once at construction, and each
 * onData call copies the title string from an AudioUserTitle bean into it.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUserTitle;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;

public class TitleViewHolder extends BaseViewHolder<IAudioMicListBean> {
    private TextView mTitleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
       mTitleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void onData(IAudioMicListBean bean, int position) {
        super.onData(bean, position);
        // Other bean types leave the view untouched, keeping any text from a previous bind.
        if (bean instanceof AudioUserTitle) {
            AudioUserTitle data = (AudioUserTitle) bean;
            mTitleView.setText(data.title);
        }
    }
}

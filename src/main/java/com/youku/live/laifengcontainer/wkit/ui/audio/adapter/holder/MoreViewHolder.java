/*
 * Holder for a row with one title TextView, found once when built; each bind copies a bean's title
 * into it when the bean is an AudioUserTitle.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUserTitle;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;

public class MoreViewHolder extends BaseViewHolder<IAudioMicListBean> {
    private TextView mTitleView;

    public MoreViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void onData(IAudioMicListBean bean, int position) {
        super.onData(bean, position);
        // For any other bean nothing is set, so a recycled row shows its last text.
        if (bean instanceof AudioUserTitle) {
            AudioUserTitle data = (AudioUserTitle) bean;
            mTitleView.setText(data.title);
        }
    }
}

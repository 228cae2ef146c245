package com.youku.crazytogether.lobby.components.home.subnative.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;

/**
 * The "load more" row at the end of a home list: a progress wheel and a line of text.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public View footerView;
    public ProgressBar footerProgress;
    public TextView footerText;

    public FooterViewHolder(View itemView) {
        super(itemView);
        footerView = itemView;
        footerProgress = (ProgressBar) itemView.findViewById(R.id.lf_footer_progress);
        footerText = (TextView) itemView.findViewById(R.id.lf_footer_text);
    }
}

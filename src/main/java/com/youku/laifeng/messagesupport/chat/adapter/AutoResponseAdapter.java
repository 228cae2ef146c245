/*
 * Shows a list of strings in a RecyclerView, one inflated row per string, and reports a tap on a
 * row to an optional listener by that row's position. The adapter keeps the caller's list itself
 * and reads it for both the count and the row text, so the caller must notify the adapter after
 * changing that list.
 */
package com.youku.laifeng.messagesupport.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.messagesupport.R;

import java.util.List;

public class AutoResponseAdapter extends RecyclerView.Adapter<AutoResponseAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> mChatList;
    private OnItemClickListener mOnItemClickListener;

    public AutoResponseAdapter(List<String> ChatList,Context context) {
        this.mContext = context;
        this.mChatList = ChatList;

    }

    @NonNull
    @Override
    public AutoResponseAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the inflater does not apply the layout_
        // attributes on the row's root; the RecyclerView supplies default layout params instead.
        View v = View.inflate(mContext, R.layout.lf_chat_auto_response_item, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AutoResponseAdapter.MyViewHolder holder, final int position) {
        String text = mChatList.get(position);
        holder.mTextView.setText(text);


        // The click handler captures the position given at bind time, so it reports that index
        // until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setOnItemClickListener has been given a non-null listener.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.chat_auto_response_tv);
            mImageView = (ImageView) itemView.findViewById(R.id.chat_auto_response_iv);
        }
    }

    //RecyclerView的监听回调接口
    public interface OnItemClickListener {
        /**
         * Receives the bound position, which is an index into the string list passed to the
         * constructor.
         */
        void onItemClick(int position);
    }
}

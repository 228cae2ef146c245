/*
 * Shows topics as grey TopicViewLabel rows built in code, from the adapter's own copy of the list.
 * Each bind stamps the model with its position and hands that model to the tap listener.
 */
package com.youku.laifeng.dynamicitem.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.dynamicitem.listener.OnTopicItemClickListener;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.dynamicitem.widget.TopicViewLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics as a row of grey topic labels; a tap tells the listener which topic it was.
 */
public class DynamicsTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<DynamicsTopicModel> data = new ArrayList<>();
    private OnTopicItemClickListener onTopicItemClickListener;

    /**
     * Clears first, so a null list empties the rows instead of keeping the old topics.
     */
    public void setData(List<DynamicsTopicModel> topics) {
        data.clear();
        if (topics != null) {
            data.addAll(topics);
        }
        notifyDataSetChanged();
    }

    public void setOnTopicItemClickListener(OnTopicItemClickListener listener) {
        onTopicItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopicViewLabel label = new TopicViewLabel(parent.getContext());
        label.applyStyle(TopicViewLabel.TopicLabelStyle.STYLE_GREY, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the label.
        return new RecyclerView.ViewHolder(label) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DynamicsTopicModel model = data.get(position);
        // The models are the caller's own objects, since only references were copied; a listener
        // can read the position written here from the model it receives.
        model.position = position;
        // topicName takes precedence over name; when both are null the label gets an empty string.
        String name = model.topicName != null ? model.topicName : model.name;
        ((TopicViewLabel) holder.itemView).setTopicName(name == null ? "" : name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopicItemClickListener != null) {
                    onTopicItemClickListener.onTopicItemClick(model);
                }
            }
        });
    }
}

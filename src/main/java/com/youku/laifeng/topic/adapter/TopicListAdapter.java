/*
 * Lists topics with at most one footer row below them, whose text follows footerState. setData
 * replaces the topics and addData appends to them; setFooterState changes the footer. Each of the
 * three calls notifyDataSetChanged, so the whole list rebinds. Rows are built in code: a topic is
 * a padded vertical layout holding two text views, and the footer is a centred text view. A topic
 * tap hands that row's model to the click listener, and a footer tap hands the footer view to the
 * context when the context is a DycLoadStateListener.
 */
package com.youku.laifeng.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.dynamicitem.listener.OnTopicItemClickListener;
import com.youku.laifeng.dynamicitem.model.DynamicsTopicModel;
import com.youku.laifeng.dynamicpage.listener.DycLoadStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the topic list page: each topic's name and description, then a footer that tells
 * the load-more state (17 loading more, 18 no more, 19 failed) and, tapped, asks the page (when it
 * listens for that) for the next page.
 */
public class TopicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOPIC = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final List<DynamicsTopicModel> data = new ArrayList<>();
    private OnTopicItemClickListener onTopicItemClickListener;
    /**
     * 0 means no footer row. Any other value shows one: 18 and 19 each pick their own text, and
     * every other value shows the loading-more text.
     */
    private int footerState = 0;

    public TopicListAdapter(Context context) {
        this.context = context;
    }

    public void setOnTopicItemClickListener(OnTopicItemClickListener listener) {
        onTopicItemClickListener = listener;
    }

    public void setData(List<DynamicsTopicModel> topics) {
        data.clear();
        // setData goes through addData, so a null list leaves the adapter empty and still
        // notifies.
        addData(topics);
    }

    public void addData(List<DynamicsTopicModel> topics) {
        if (topics != null) {
            data.addAll(topics);
        }
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The footer takes a row only when footerState is not 0 and there is at least one topic.
        // For example, 5 topics with state 18 give 6 rows, while 0 topics with state 18 give 0
        // rows.
        return data.size() + (footerState != 0 && !data.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the topics is the footer; with the count above there is at most one
        // such position.
        return position < data.size() ? TYPE_TOPIC : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12 dp of padding in pixels; on a density 3 screen that is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        View view;
        if (viewType == TYPE_TOPIC) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
            view = row;
        } else {
            TextView footer = new TextView(context);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, padding, 0, padding);
            view = footer;
        }
        // RecyclerView.LayoutParams make each row fill the list's width and wrap its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; binding finds
        // the two text views by child index, not by holder fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TOPIC) {
            final DynamicsTopicModel model = data.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // topicName wins over name when it is not null; if both are null the title is empty
            // instead of "#null".
            String name = model.topicName != null ? model.topicName : model.name;
            ((TextView) row.getChildAt(0)).setText(name == null ? "" : "#" + name);
            ((TextView) row.getChildAt(1)).setText(model.topicDesc);
            // A new listener is set at each bind. It reads onTopicItemClickListener at tap time,
            // so a listener set after binding still gets the tap.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTopicItemClickListener != null) {
                        onTopicItemClickListener.onTopicItemClick(model);
                    }
                }
            });
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // State 18 and state 19 get their own text; 17 and any other nonzero value show the
        // loading-more text.
        footer.setText(footerState == 18 ? "没有更多了" : footerState == 19 ? "加载失败，点击重试" : "加载更多");
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to the constructor must itself be a DycLoadStateListener for
                // the tap to do anything.
                if (context instanceof DycLoadStateListener) {
                    ((DycLoadStateListener) context).updateFooterView(v);
                }
            }
        });
    }
}

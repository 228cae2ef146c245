/*
 * Shows each tag's name in a plain TextView sized to its text, with padding around it and no click
 * handling; the list is kept as given.
 */
package com.youku.laifeng.personalpage.personalpage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.personalpage.personalpage.bean.PersonalTag;

import java.util.List;

/**
 * The user's own tags, one text per item.
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagHolder> {

    private final List<PersonalTag> mTags;

    public TagsAdapter(List<PersonalTag> tags) {
        mTags = tags;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = UIUtil.dip2px(8);
        // Horizontal padding is the 8dp value and vertical padding is half of it by integer
        // division; for example, 21 px gives 10 px above and below.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return new TagHolder(textView);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        holder.textView.setText(mTags.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null tag list counts as zero rows, so onBindViewHolder is never reached with it.
        return mTags == null ? 0 : mTags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        TagHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}

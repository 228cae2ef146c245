/*
 * Shows filter entries, each with a label and an integer image entry, in a RecyclerView and keeps
 * a single entry styled as selected. updateData supplies both lists, and the integer list sets the
 * item count. Each bind hands the integer entry and the image view to
 * MediaSDKImageLoader.showCircle and applies the selected or normal background and text color. A
 * click or setClickPosition sends notifyItemChanged with payload 0 to the previously selected item
 * and payload 1 to the new one. mPrevClickPosition holds the selected index, and -1 means none.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.ykmediasdk.R;

import java.util.ArrayList;
import java.util.List;

//this is used for filter cutomize
 public class MediaSDKRecyclerViewAdapterForFilter extends RecyclerView.Adapter<MediaSDKRecyclerViewAdapterForFilter.ViewHolder> {

     /**
      * Read at the same positions as mDrawableData, so it must be at least as long as that list.
      */
     private ArrayList<String> mTextData;
     private ArrayList<Integer> mDrawableData;
     private OnItemClickListener onItemClickListener;
     //deal the click of pre item and avoid show more than one selected
     private int mPrevClickPosition = -1;
     /**
      * Needed only for the left margin of the first item.
      */
     private Context mContext;

     public MediaSDKRecyclerViewAdapterForFilter(Context context) {
         mContext = context;
     }

     /**
      * Keeps mPrevClickPosition, so the same index stays highlighted after the lists are replaced.
      */
     public void updateData(ArrayList<String> text, ArrayList<Integer> data) {
         mTextData = text;
         mDrawableData = data;
         this.notifyDataSetChanged();
     }

     public void setOnItemClickListener(MediaSDKRecyclerViewAdapterForFilter.OnItemClickListener onItemClickListener) {
         this.onItemClickListener = onItemClickListener;
     }

     public interface OnItemClickListener {
         void onItemClick(View view, int position);
     }

     @Override
     public MediaSDKRecyclerViewAdapterForFilter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediasdk_filter_setting_item, parent, false);
         return new MediaSDKRecyclerViewAdapterForFilter.ViewHolder(itemView);
     }

     @Override
     public void onBindViewHolder(ViewHolder holder, int position) {
         // Intentionally empty, because RecyclerView calls the payload overload, which does the
         // whole bind.
         return;
     }

     @Override
     public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
         // An empty payload list means a full bind. Otherwise the list holds the 0 or 1 flag
         // posted by this adapter.
         if (payloads.isEmpty()) {
             holder.mTextView.setText(mTextData.get(position));
             if (mPrevClickPosition >= 0 && mPrevClickPosition == position) {

                 // Both branches load the image the same way and differ only in background,
                 // padding and text color.
                 MediaSDKImageLoader.showCircle(mDrawableData.get(position), holder.mImageView);
                 holder.mImageView.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                 holder.mTextView.setTextColor(0xFFFFBF78);
             } else {
                 MediaSDKImageLoader.showCircle(mDrawableData.get(position), holder.mImageView);
                 holder.mImageView.setBackgroundResource(0);
                 holder.mImageView.setPadding(0, 0, 0, 0);
                 holder.mTextView.setTextColor(0xFF333333);
             }
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The position is looked up when the click happens, because it may have moved
                     // since the listener was attached.
                     int pos = holder.getLayoutPosition();
                     //deal the click of pre item and avoid show more than one selected
                     if (mPrevClickPosition >= 0 && mPrevClickPosition != pos) {
                         // For example, with item 1 selected, clicking item 4 restyles item 1 with
                         // payload 0 and item 4 with payload 1, then records 4.
                         notifyItemChanged(mPrevClickPosition, 0);
                     }
                     notifyItemChanged(pos, 1);
                     mPrevClickPosition = pos;
                     if (onItemClickListener != null)
                         onItemClickListener.onItemClick(holder.itemView, pos);
                 }
             });
         } else {
             // Only the first payload counts. Unlike the beauty adapter, this branch reloads the
             // image through showCircle for both flags.
             int flag = (int)payloads.get(0);
             switch (flag) {
                 case 0:
                     MediaSDKImageLoader.showCircle(mDrawableData.get(position), holder.mImageView);
                     holder.mImageView.setBackgroundResource(0);
                     holder.mImageView.setPadding(0, 0, 0, 0);
                     holder.mTextView.setTextColor(0xFF333333);
                     break;
                 case 1:
                     MediaSDKImageLoader.showCircle(mDrawableData.get(position), holder.mImageView);
                     holder.mImageView.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                     holder.mTextView.setTextColor(0xFFFFBF78);
                     break;
                 default:
                     break;
             }
         }

         // A 12 dp margin is requested for the first item only, and it is reset to 0 elsewhere
         // because holders are reused across positions.
         if (position == 0) {
             ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
             params.leftMargin = MediaSDKDensityUtil.dip2px(mContext, 12);
         } else {
             ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
             params.leftMargin = 0;
         }
     }

     @Override
     public int getItemCount() {
         // Returns 0 before any data has been supplied.
         return mDrawableData == null ? 0 : mDrawableData.size();
     }

     //used when default is executed, avoid calling click callback, and we can update button ui
     public void setClickPosition(int position) {
         // The previously selected item is restyled only if it differs from the new one. A
         // negative position simply clears the highlight.
         if (mPrevClickPosition >= 0 && mPrevClickPosition != position) {
             notifyItemChanged(mPrevClickPosition, 0);
         }
         mPrevClickPosition = position;
         if (mPrevClickPosition >= 0) {
             // Unlike the click path, this restyles the item without invoking onItemClickListener.
             notifyItemChanged(position, 1);
         }
     }

     /**
      * Caches the image and label views of one inflated filter item.
      */
     public static class ViewHolder extends RecyclerView.ViewHolder {

         ImageView mImageView;
         TextView mTextView;

         public ViewHolder(View itemView) {
             super(itemView);

             mImageView = (ImageView) itemView.findViewById(R.id.filter_image);
             mTextView = (TextView) itemView.findViewById(R.id.filter_text);
         }
     }
 }

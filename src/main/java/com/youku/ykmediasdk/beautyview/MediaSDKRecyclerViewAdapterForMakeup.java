/*
 * Shows makeup entries, each with a label and a drawable, in a RecyclerView where any number of
 * items can be marked selected. mClickPos stores a 0 or 1 flag per position, created zeroed by
 * updateData and read by each full bind to choose the style. A click only sets its item's flag to
 * 1 and restyles it with payload 1. setClickPosition can set or clear a flag and restyle that item
 * with the matching payload. No path clears other items' flags when one is selected.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.ykmediasdk.R;

import java.util.ArrayList;
import java.util.List;

//this is used for makeup cutomize
 public class MediaSDKRecyclerViewAdapterForMakeup extends RecyclerView.Adapter<MediaSDKRecyclerViewAdapterForMakeup.ViewHolder> {

     /**
      * Must have at least as many entries as mDrawableData, since both are indexed by the same
      * position.
      */
     private ArrayList<String> mTextData;
     private ArrayList<Drawable> mDrawableData;
     private OnItemClickListener onItemClickListener;
     //selection state per item, 1 means selected
     private int[] mClickPos = null;
     /**
      * Used only for the first item's left margin.
      */
     private Context mContext;

     public MediaSDKRecyclerViewAdapterForMakeup(Context context) {
         mContext = context;
     }

     public void updateData(ArrayList<String> text, ArrayList<Drawable> data) {
         mTextData = text;
         mDrawableData = data;
         // A fresh array of zeros clears every previous selection and matches the new item count.
         mClickPos = new int[mDrawableData.size()];
         this.notifyDataSetChanged();
     }

     public void setOnItemClickListener(MediaSDKRecyclerViewAdapterForMakeup.OnItemClickListener onItemClickListener) {
         this.onItemClickListener = onItemClickListener;
     }

     public interface OnItemClickListener {
         void onItemClick(View view, int position);
     }

     @Override
     public MediaSDKRecyclerViewAdapterForMakeup.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediasdk_makeup_setting_item, parent, false);
         return new MediaSDKRecyclerViewAdapterForMakeup.ViewHolder(itemView);
     }

     @Override
     public void onBindViewHolder(ViewHolder holder, int position) {
         // Left empty, because the three-argument overload performs the whole bind.
         return;
     }

     @Override
     public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
         if (payloads.isEmpty()) {
             holder.mTextView.setText(mTextData.get(position));
             // The length check covers an empty list. Any selected flag restores the highlight on
             // a recycled holder.
             if (mClickPos.length > 0 && mClickPos[position] == 1) {
                 holder.mBtnView.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                 holder.mTextView.setTextColor(0xFFFFBF78);
             } else {
                 holder.mBtnView.setBackgroundResource(0);
                 holder.mBtnView.setPadding(0, 0, 0, 0);
                 holder.mTextView.setTextColor(0xFF333333);
             }
             Drawable drawable = mDrawableData.get(position);
             holder.mBtnView.setImageDrawable(drawable);
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     int pos = holder.getLayoutPosition();
                     // Clicking only ever sets the flag, so a second click on a selected item
                     // leaves it selected. Clearing happens only through setClickPosition(pos,
                     // false).
                     mClickPos[pos] = 1;
                     notifyItemChanged(pos, 1);
                     if (onItemClickListener != null)
                         onItemClickListener.onItemClick(holder.itemView, pos);
                 }
             });
         } else {
             // Reads the first payload only. 0 applies the normal style and 1 the selected style,
             // and the icon and text are left as they are.
             int flag = (int)payloads.get(0);
             switch (flag) {
                 case 0:
                     holder.mBtnView.setBackgroundResource(0);
                     holder.mBtnView.setPadding(0, 0, 0, 0);
                     holder.mTextView.setTextColor(0xFF333333);
                     break;
                 case 1:
                     holder.mBtnView.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                     holder.mTextView.setTextColor(0xFFFFBF78);
                     break;
                 default:
                     break;
             }
         }

         // Only position 0 gets the extra left margin. The reset to 0 matters because holders are
         // recycled.
         if (position == 0) {
             ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
             params.leftMargin = MediaSDKDensityUtil.dip2px(mContext, 3);
         } else {
             ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
             params.leftMargin = 0;
         }
     }

     @Override
     public int getItemCount() {
         // Zero until updateData supplies a list.
         return mDrawableData == null ? 0 : mDrawableData.size();
     }

     //used when default is executed, avoid calling click callback, and we can update button ui
     public void setClickPosition(int position, boolean add) {
         // Out-of-range positions, including negatives, are ignored. For example,
         // setClickPosition(2, false) on a five-item list clears flag 2 and sends payload 0 to
         // item 2.
         if (position >= 0 && position < mClickPos.length) {
             if (add) {
                 mClickPos[position] = 1;
             } else {
                 mClickPos[position] = 0;
             }
             notifyItemChanged(position, add ? 1 : 0);
         }
     }

     /**
      * Finds the image and text views of a makeup item once, when the view is inflated.
      */
     public static class ViewHolder extends RecyclerView.ViewHolder {

         ImageView mBtnView;
         TextView mTextView;

         public ViewHolder(View itemView) {
             super(itemView);

             mBtnView = (ImageView) itemView.findViewById(R.id.makeup_setting_image);
             mTextView = (TextView) itemView.findViewById(R.id.makeup_setting_text);
         }
     }
 }

/*
 * Binds two parallel lists, labels and drawables at the same index, into RecyclerView items, and
 * keeps a single item styled as selected. updateData supplies the lists, and the drawable list
 * sets the item count. A full bind sets the text, the icon, the selected or normal style and a
 * click listener. A click or setClickPosition then calls notifyItemChanged with payload 0 for the
 * old item and payload 1 for the new one, and the payload branch only restyles those items.
 * mPrevClickPosition is the selection state that both paths share.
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

 public class MediaSDKRecyclerViewAdapterForBeautyCutomize extends RecyclerView.Adapter<MediaSDKRecyclerViewAdapterForBeautyCutomize.ViewHolder> {

     /**
      * Read by the same positions as mDrawableData, so it needs at least as many entries as that
      * list, which sets the item count.
      */
     private ArrayList<String> mTextData;
     private ArrayList<Drawable> mDrawableData;
     private OnItemClickListener onItemClickListener;
     //deal the click of pre item and avoid show more than one selected
     private int mPrevClickPosition = -1;
     /**
      * Used only to compute the first item's left margin.
      */
     private Context mContext;

     public MediaSDKRecyclerViewAdapterForBeautyCutomize(Context context) {
         mContext = context;
     }

     /**
      * The selection index is not reset here, so after new data the same position still shows as
      * selected.
      */
     public void updateData(ArrayList<String> text, ArrayList<Drawable> data) {
         mTextData = text;
         mDrawableData = data;
         this.notifyDataSetChanged();
     }

     public void setOnItemClickListener(MediaSDKRecyclerViewAdapterForBeautyCutomize.OnItemClickListener onItemClickListener) {
         this.onItemClickListener = onItemClickListener;
     }

     public interface OnItemClickListener {
         void onItemClick(View view, int position);
     }

     @Override
     public MediaSDKRecyclerViewAdapterForBeautyCutomize.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediasdk_beauty_customize_item, parent, false);
         return new MediaSDKRecyclerViewAdapterForBeautyCutomize.ViewHolder(itemView);
     }

     @Override
     public void onBindViewHolder(ViewHolder holder, int position) {
         // Does nothing, because all binding happens in the payload overload below, which
         // RecyclerView calls.
         return;
     }

     @Override
     public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
         // An empty payload list means a full bind of a new or recycled holder. A non-empty list
         // comes from the notifyItemChanged(pos, flag) calls in this class.
         if (payloads.isEmpty()) {
             holder.mTextView.setText(mTextData.get(position));
             // Both branches set every style property, because a recycled holder may still carry
             // the selected look of another position.
             if (mPrevClickPosition >= 0 && mPrevClickPosition == position) {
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
                     // The position is read at click time rather than captured at bind time,
                     // because it can shift after the holder was bound.
                     int pos = holder.getLayoutPosition();
                     //deal the click of pre item and avoid show more than one selected
                     if (mPrevClickPosition >= 0 && mPrevClickPosition != pos) {
                         // For example, with item 2 selected, a click on item 5 sends payload 0 to
                         // item 2 and payload 1 to item 5, then stores 5. Clicking item 5 again
                         // only re-sends payload 1.
                         notifyItemChanged(mPrevClickPosition, 0);
                     }
                     notifyItemChanged(pos, 1);
                     mPrevClickPosition = pos;
                     if (onItemClickListener != null)
                         onItemClickListener.onItemClick(holder.itemView, pos);
                 }
             });
         } else {
             // Only the first payload is read. 0 applies the normal style, 1 applies the selected
             // style, and any other value changes nothing.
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

         // Runs after both branches. Every other position resets its margin to 0, because a
         // recycled holder may have been showing position 0.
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
         // Returns 0 until updateData has been called.
         return mDrawableData == null ? 0 : mDrawableData.size();
     }

     //used when default is executed; notifies the click callback with a null view and updates the button ui
     public void setClickPosition(int position) {
         // A negative position clears the selection. For example, with item 3 selected,
         // setClickPosition(-1) restyles item 3 as normal, stores -1 and skips the callback.
         if (mPrevClickPosition >= 0 && mPrevClickPosition != position) {
             notifyItemChanged(mPrevClickPosition, 0);
         }
         mPrevClickPosition = position;
         if (mPrevClickPosition >= 0) {
             if (onItemClickListener != null)
                 onItemClickListener.onItemClick(null, mPrevClickPosition);
             // The callback runs before the restyle is posted, which is the reverse of the order
             // in the click handler.
             notifyItemChanged(position, 1);
         }
     }

     /**
      * Looks up the icon and label views once per inflated item, so binds don't search the layout
      * again.
      */
     public static class ViewHolder extends RecyclerView.ViewHolder {

         ImageView mBtnView;
         TextView mTextView;

         public ViewHolder(View itemView) {
             super(itemView);

             mBtnView = (ImageView) itemView.findViewById(R.id.beauty_customize_button);
             mTextView = (TextView) itemView.findViewById(R.id.beauty_customize_text);
         }
     }
 }

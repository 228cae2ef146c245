/*
 * Shows a sticker picker, a "none" button beside a horizontal RecyclerView of sticker items, and
 * reports which one the user picked. Captions come from YKMBeautyConfigCenter.getStickerConfigs,
 * while the images are three fixed drawables, and the adapter sizes the list from the images. A
 * click on an item reaches onItemClick, which clears the none button's highlight and forwards the
 * position. A click on none highlights it, sends a deselect payload to each config index and
 * forwards -1.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.YKMBeautyConfigCenter;
import com.youku.ykmediasdk.beautyconfig.YKMStickerConfigItem;

import java.util.ArrayList;

/**
 * 道具选项
 */
public class MediaSDKStickerView extends FrameLayout
        implements MediaSDKRecyclerViewAdapterForSticker.OnItemClickListener {
    private static transient IpChange $ipChange;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Typed as the base Adapter, so adapter-specific calls need a cast.
     */
    private RecyclerView.Adapter mAdapter;
    private ArrayList<String> mTextData;
    private ArrayList<Drawable> mDrawableData;

    private ImageView mNoneImage;
    private TextView mNoneTxt;

    private OnStickerItemClickListener mOnItemClickListener = null;
    private ArrayList<YKMStickerConfigItem> mStickerConfigs;

    private Context mContext;

    /**
     * Each constructor runs initData before initView because initView attaches the layout manager
     * and adapter that initData creates.
     */
    public MediaSDKStickerView(Context context) {
        super(context);
        mContext = context;
        initData();
        initView();
    }

    public MediaSDKStickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initData();
        initView();
    }

    public MediaSDKStickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initView();
    }

    /**
     * Builds both lists and hands them to the adapter before any RecyclerView is attached to it.
     */
    private void initData(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2135")) {
            change.ipc$dispatch("2135", new Object[]{this});
            return;
        }
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAdapter = new MediaSDKRecyclerViewAdapterForSticker(mContext);

        // The config list sets the captions and the loop range of the none handler.
        mStickerConfigs = YKMBeautyConfigCenter.getStickerConfigs();

        // The lists are positional, so caption i goes with image i. The adapter shows three items,
        // so the config list must hold at least three entries.
        mTextData = buildTextArrayList();
        mDrawableData = buildDrawableArrayList();

        ((MediaSDKRecyclerViewAdapterForSticker) mAdapter).updateData(mTextData, mDrawableData);
    }

    private void initView(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2178")) {
            change.ipc$dispatch("2178", new Object[]{this});
            return;
        }
        LayoutInflater.from(mContext).inflate(
                R.layout.mediasdk_sticker_setting, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.sticker_recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ((MediaSDKRecyclerViewAdapterForSticker) mAdapter).setOnItemClickListener(this);

        mNoneImage = (ImageView) findViewById(R.id.sticker_none_image);
        mNoneImage.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "2246")) {
                    change.ipc$dispatch("2246", new Object[]{this, v});
                    return;
                }
                // Uses the adapter's selected background; -0x4088 is the same ARGB value as the
                // adapter's 0xffffbf78.
                mNoneImage.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                mNoneTxt.setTextColor(-0x4088);

                // Loops over config indices, not the adapter's item count, and sends payload 0 to
                // each so no sticker stays highlighted.
                for (int i = 0; i < mStickerConfigs.size(); i++) {
                    ((MediaSDKRecyclerViewAdapterForSticker)mAdapter).setItemClickPosition(i, false);
                }

                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onStickerItemClick(v, -1);
                }
            }
        });

        // Looked up after the none listener is set; the listener reads it only on a click, which
        // comes after initView has returned.
        mNoneTxt =  (TextView) findViewById(R.id.sticker_none_text);
        mNoneTxt.setTextColor(0xff333333);
    }

    private ArrayList<String> buildTextArrayList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2182")) {
            return (ArrayList<String>) change.ipc$dispatch("2182", new Object[]{this});
        }
        ArrayList itemArray = new ArrayList<String>();
        for (YKMStickerConfigItem item : mStickerConfigs) {
            itemArray.add(item.stickerItemName);
        }

        return itemArray;
    }

    private ArrayList<Drawable> buildDrawableArrayList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2186")) {
            return (ArrayList<Drawable>) change.ipc$dispatch("2186", new Object[]{this});
        }
        ArrayList<Drawable> itemArray = new ArrayList<>();
        // Always three drawables, whatever the config count.
        itemArray.add(getResources().getDrawable(R.drawable.ykm_sticker_white_ear));
        itemArray.add(getResources().getDrawable(R.drawable.ykm_sticker_black_ear));
        itemArray.add(getResources().getDrawable(R.drawable.ykm_sticker_beard));

        return itemArray;
    }

    public void setOnItemClickListener(OnStickerItemClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2189")) {
            change.ipc$dispatch("2189", new Object[]{this, listener});
            return;
        }
        mOnItemClickListener = listener;
    }

    /**
     * The adapter calls this after it has repainted the item highlights, so only the none button's
     * state is reset here before the position is forwarded.
     */
    @Override
    public void onItemClick(View view, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2193")) {
            change.ipc$dispatch("2193", new Object[]{this, view, position});
            return;
        }
        mNoneImage.setBackgroundResource(0);
        mNoneImage.setPadding(0,0,0,0);
        mNoneTxt.setTextColor(0xff333333);
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onStickerItemClick(view, position);
        }
    }

    public interface OnStickerItemClickListener {
        void onStickerItemClick(View view, int position);
    }
}

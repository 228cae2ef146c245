/*
 * Abstract horizontal toolbar view made of a RecyclerView of items and a separate reset button.
 * The constructor gets the adapter and item list from subclass hooks, inflates the subclass
 * layout, and routes the adapter's item clicks back into this view. The view stores each clicked
 * position and passes it to an outside listener. Pressing reset clears the adapter's items,
 * reports position -1 to the listener and gives the button its checked look. Subclasses change the
 * data, adapter, layout and reset styling by overriding the protected hooks.
 */
package com.youku.ykmediasdk.bytedeffect.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.bytedeffect.model.BaseBeautyToolItem;
import com.youku.ykmediasdk.bytedeffect.view.adapter.LFBaseBeautyToolRvAdapter;
import com.youku.ykmediasdk.utils.ImageResUtils;

import java.util.ArrayList;

/**
 * 美颜工具栏基类：横向列表加重置按钮
 */
public abstract class LFBaseBeautyToolView<T extends BaseBeautyToolItem> extends FrameLayout implements LFBaseBeautyToolRvAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private ArrayList<T> mData;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected LFBaseBeautyToolRvAdapter mAdapter;
    /**
     * Last position from a click or from setClickPosition; starts at -1, the same value the reset
     * button reports to the listener.
     */
    private int mCurrentPosition = -1;
    private OnItemClickListener  mOnItemClickListener = null;
    private Context mContext;
    protected ImageView mResetImage;
    protected TextView mResetTxt;
    protected FrameLayout mImgContainer;


    public LFBaseBeautyToolView(Context context) {
        this(context, null);
    }

    public LFBaseBeautyToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so setup runs once. initData must come before
     * initView, because initView hands mAdapter and mLayoutManager to the RecyclerView. Both call
     * subclass overrides during construction, before the subclass's field initializers run, so
     * those overrides must not depend on subclass instance fields.
     */
    public LFBaseBeautyToolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initData();
        initView();
    }

    /**
     * Builds the adapter and the list from the subclass hooks and loads the list into the adapter
     * before any child view exists.
     */
    private void initData() {
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAdapter = getAdapter(mContext);
        mData = buildData();
        mAdapter.updateData(mData);
    }

    /**
     * 创建数据源
     */
    protected abstract ArrayList<T> buildData();

    private void initView() {
        // Inflates the subclass layout directly into this FrameLayout. The layout must contain
        // every id looked up below, or findViewById returns null and the next call on that view
        // fails.
        inflate(mContext, getLayoutId(), this);
        mRecyclerView = findViewById(R.id.beauty_recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mImgContainer = findViewById(R.id.fl_image_container);
        mResetImage = findViewById(R.id.beauty_customize_reset_image);
        ImageResUtils.loadImage(mResetImage, "yk_media_sdk_beauty_yuantu");
        // Order matters: items are cleared first, then the listener learns of the reset through
        // position -1, and only then does the button take its checked look.
        mResetImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.resetAllItem();
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(-1);
                }
                setResetChecked();
            }
        });
        mResetTxt = findViewById(R.id.beauty_customize_reset_text);
        setResetStyle();
        mAdapter.resetState();
    }

    /**
     * Unchecked look with pure white text, applied once during setup.
     */
    protected void setResetStyle() {
        ImageResUtils.loadImage(mResetImage, "yk_media_sdk_beauty_yuantu");
        mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_unselect_bg);
        mResetTxt.setTextColor(Color.WHITE);
    }

    /**
     * 重置选中样式
     */
    protected void setResetChecked() {
        // Checked look: alternate image key, selected background and opaque text color 0xFFFFE10A.
        ImageResUtils.loadImage(mResetImage, "yk_media_sdk_beauty_yuantu_checked");
        mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_select_bg);
        mResetTxt.setTextColor(0xFFFFE10A);
    }

    protected String getResetText() {
        return "重置";
    }

    /**
     * The base styling loads its reset image by key and does not call this; the makeup subclass
     * uses it for its icon.
     */
    protected int getResetIcon() {
        return R.drawable.ykm_beauty_reset;
    }

    protected int getLayoutId() {
        return R.layout.mediasdk_beauty_setting;
    }

    /**
     * Same image and background as setResetStyle, but the text is white with 0xCC alpha instead of
     * opaque white.
     */
    protected void resetState() {
        ImageResUtils.loadImage(mResetImage, "yk_media_sdk_beauty_yuantu");
        mImgContainer.setBackgroundResource(R.drawable.yk_media_sdk_beauty_unselect_bg);
        mResetTxt.setTextColor(0xCCFFFFFF);
    }

    /**
     * 创建美颜Adapter
     */
    protected LFBaseBeautyToolRvAdapter getAdapter(Context context) {
        // Runs from the constructor, so an override cannot use subclass fields that have not been
        // set yet.
        return new LFBaseBeautyToolRvAdapter<T>(context);
    }

    /**
     * items的点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Adapter callback: stores the position, then passes it unchanged to the outside listener if
     * one is set.
     */
    @Override
    public void onItemClick(int position) {
        this.mCurrentPosition = position;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }

    /**
     * Selects an item from code: updates the stored position and the adapter without notifying the
     * listener, so no click event is sent back.
     */
    public void setClickPosition(int position) {
        this.mCurrentPosition = position;
        mAdapter.setClickPosition(position);
    }


    /**
     * Receives item positions, or -1 when the reset button is pressed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

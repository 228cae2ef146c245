/*
 * Horizontal list panel for choosing individual beauty adjustments, plus a reset button. On
 * construction it builds the adapter with item names from YKMBeautyConfigCenter's default beauty
 * list and a fixed list of icons, then inflates the layout and attaches the recycler view. Clicks
 * flow from the adapter into this view's onItemClick and on to the OnBeautyItemClickListener, and
 * reset taps go to onResetItemClickListener. setClickPosition pushes a selection made elsewhere
 * back into the adapter.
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

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.YKMBeautyConfigCenter;
import com.youku.ykmediasdk.beautyconfig.YKMBeautyCustomItem;

import java.util.ArrayList;

/**
 * 自定义美颜面板
 */
public class MediaSDKBeautyCustomizeView extends FrameLayout implements MediaSDKRecyclerViewAdapterForBeautyCutomize.OnItemClickListener {
    /**
     * Both listeners stay null until set, and clicks are dropped while they are null.
     */
    private OnBeautyItemClickListener mOnItemClickListener = null;
    private onResetItemClickListener mResetClickListener = null;
    private RecyclerView mRecyclerView;
    private ImageView mResetImage;
    private TextView mResetTxt;
    /**
     * Declared as the base adapter type, so every adapter-specific call casts it to
     * MediaSDKRecyclerViewAdapterForBeautyCutomize.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<String> mTextData;
    private ArrayList<Drawable> mDrawableData;
    private Context mContext;

    /**
     * Every constructor runs initData before initView, because initView hands mLayoutManager and
     * mAdapter to the recycler view; the reverse order would pass it null values.
     */
    public MediaSDKBeautyCustomizeView(Context context) {
        super(context);
        mContext = context;
        initData();
        initView();
    }

    public MediaSDKBeautyCustomizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initData();
        initView();
    }

    public MediaSDKBeautyCustomizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initView();
    }

    /**
     * 初始化adapter，填充数据
     */
    private void initData() {
        // Scrolls sideways in normal left-to-right order, since the reverse flag is false.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAdapter = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
        // Names follow the order of getDefaultBeauty while icons follow the fixed order in
        // buildDrawableArrayList, and both lists go to updateData together, so reordering one list
        // needs the same change in the other.
        mTextData = buildTextArrayList();
        mDrawableData = buildDrawableArrayList();
        ((MediaSDKRecyclerViewAdapterForBeautyCutomize)mAdapter).updateData(mTextData, mDrawableData);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // FrameLayout, which lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_beauty_setting, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.beauty_recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ((MediaSDKRecyclerViewAdapterForBeautyCutomize)mAdapter).setOnItemClickListener(this);

        mResetImage = (ImageView) findViewById(R.id.beauty_customize_reset_image);
        // The tapped view is forwarded to the reset listener, if one is set.
        mResetImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mResetClickListener != null) {
                    mResetClickListener.onResetItemClick(view);
                }
            }
        });

        mResetTxt = (TextView) findViewById(R.id.beauty_customize_reset_text);
        // Fixed opaque dark grey: the alpha byte is 0xff, and each colour channel is 0x33.
        mResetTxt.setTextColor(0xff333333);
    }

    /**
     * Builds one name per default beauty item, in config order; an empty config gives an empty
     * list.
     */
    private ArrayList<String> buildTextArrayList() {
        ArrayList<String> textList = new ArrayList<String>();

        ArrayList<YKMBeautyCustomItem> defaultBeauty = YKMBeautyConfigCenter.getDefaultBeauty();
        for (YKMBeautyCustomItem item : defaultBeauty) {
            textList.add(item.itemName);
        }

        return textList;
    }

    /**
     * Loads 21 icons in a fixed order.
     */
    private ArrayList<Drawable> buildDrawableArrayList() {
        ArrayList<Drawable> drawableList = new ArrayList<>();
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_mopi));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_meibai));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_xianming));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_shoulian));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_xuelian));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_xiaolian));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_shouquangu));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_hegu));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_xiaba));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_falingwen));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_fajixian));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_dayan));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_yanju));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_yanjiao));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_shoubi));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_biyi));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_changbi));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_zuixing));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_renzhong));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_meya));
        drawableList.add(getResources().getDrawable(R.drawable.ykm_beauty_changtui));

        return drawableList;
    }

    public interface OnBeautyItemClickListener {
        /**
         * 当美颜选项被点击时的回调
         */
        void onBeautyItemClick(View view, int position);
    }

    /**
     * Passing null stops item clicks from being forwarded.
     */
    public void setOnItemClickListener(OnBeautyItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface onResetItemClickListener {
        void onResetItemClick(View view);
    }

    /**
     * Passing null makes reset taps do nothing.
     */
    public void setOnResetItemClickListener(onResetItemClickListener listener) {
        mResetClickListener = listener;
    }

    /**
     * Called by the adapter because initView registered this view as its listener; the position is
     * passed on unchanged.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onBeautyItemClick(view, position);
        }
    }

    /**
     * Lets the caller mark an item as selected, for example to restore a saved choice, without a
     * user tap.
     */
    public void setClickPosition(int position) {
        ((MediaSDKRecyclerViewAdapterForBeautyCutomize)mAdapter).setClickPosition(position);
    }
}

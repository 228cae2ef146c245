/*
 * Shows a two-level makeup menu: a horizontal RecyclerView of makeup groups built from the makeup
 * config, a clear button, and a second-level view holding the chosen group's options. Tapping a
 * group hides the first menu and opens the second on that group. Returning swaps them back and
 * removes the group's highlight if its selectedIndex is 0. Sub-item clicks from the second menu
 * are passed on to this view's own listener. The constructors only keep the context, so init must
 * run before any other method, since it builds the data, inflates the layout and wires up the
 * second menu.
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
import com.youku.ykmediasdk.beautyconfig.YKMBeautyConfigManager;
import com.youku.ykmediasdk.beautyconfig.YKMMakeupConfigItem;

import java.util.ArrayList;

public class MediaSDKMakeupMenuView extends FrameLayout implements MediaSDKMakeupSecondMenuView.onMakeupSubItemClickListener, MediaSDKMakeupSecondMenuView.onReturnClickListener,MediaSDKRecyclerViewAdapterForMakeup.OnItemClickListener {
    private Context mContext;

    private TextView mClearTxt;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    private FrameLayout mFirstMenuView;
    private MediaSDKMakeupSecondMenuView mSecondMenuView;

    private ImageView mClearImage;

    private ArrayList<YKMMakeupConfigItem> mMakeupConfigs;

    private ArrayList<String> mTextData;
    private ArrayList<Drawable> mDrawableData;

    /**
     * When false, buildDrawableArrayList skips the high-level icons and yields three drawables
     * instead of nine.
     */
    private boolean mEnableHighLevelMakeup = true;

    private onClearItemClickListener mClearListener = null;
    private onMakeupSubItemClickListener mSubListener = null;
    private onMakeupReturnListener mMakeupRetListener = null;


    public MediaSDKMakeupMenuView(Context context) {
        super(context);
        mContext = context;
    }

    public MediaSDKMakeupMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }

    public MediaSDKMakeupMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * initData must run before initView, because initView reads the layout manager, adapter and
     * configs that initData creates.
     */
    public void init(boolean enableHighLevelMakeup){
        mEnableHighLevelMakeup = enableHighLevelMakeup;
        initData();
        initView();

        // This lookup works only after initView has inflated the layout. The second menu starts
        // invisible so that the first menu is what shows.
        mSecondMenuView = (MediaSDKMakeupSecondMenuView) this.findViewById(R.id.makeup_second_menu_layout);
        mSecondMenuView.init(enableHighLevelMakeup);
        mSecondMenuView.setVisibility(INVISIBLE);
        mSecondMenuView.setOnReturnItemClickListener(this);
        mSecondMenuView.setOnMakeupSubItemClickListener(this);
    }


    private void initData(){
        mLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL,false);
        mAdapter = new MediaSDKRecyclerViewAdapterForMakeup(mContext);
        mMakeupConfigs = YKMBeautyConfigManager.getInstance().getMakeupConfig();
        // Names come from the config list while icons come from a fixed sequence, so the two lists
        // are the same length only when the config holds three items with high-level makeup off,
        // or nine with it on.
        mTextData = buildTextArrayList();
        mDrawableData = buildDrawableArrayList();
        ((MediaSDKRecyclerViewAdapterForMakeup)mAdapter).updateData(mTextData, mDrawableData);
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_makeup_first_setting,this);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.makeup_first_cycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ((MediaSDKRecyclerViewAdapterForMakeup)mAdapter).setOnItemClickListener(this);

        mFirstMenuView = (FrameLayout) this.findViewById(R.id.makeup_first_menu_layout);

        // Pre-highlights every group whose config already has a positive selectedIndex; for
        // example, group 2 with selectedIndex 1 shows as chosen when the menu opens.
        for (int i = 0; i < mMakeupConfigs.size(); i++){
            if (mMakeupConfigs.get(i).selectedIndex > 0){
                ((MediaSDKRecyclerViewAdapterForMakeup)mAdapter).setClickPosition(i, true);
            }
        }

        mClearImage = (ImageView)findViewById(R.id.makeup_clear_image);
        mClearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClearListener !=null){
                    mClearListener.onClearItemClick(view);
                }

                // The clear button highlights itself with a background and orange text, and every
                // group in the adapter is marked unselected.
                mClearImage.setBackgroundResource(R.drawable.mediasdk_beauty_customize_item_selected_bg);
                mClearTxt.setTextColor(0xffffbf78);

                for (int i = 0; i < mMakeupConfigs.size(); i++){
                    ((MediaSDKRecyclerViewAdapterForMakeup)mAdapter).setClickPosition(i, false);
                }
            }
        });

        // This is assigned after the clear listener is set, which is fine because the listener
        // only reads mClearTxt when clicked, after initView has returned.
        mClearTxt = (TextView)findViewById(R.id.makeup_clear_text);
    }

    private ArrayList<String> buildTextArrayList(){
        ArrayList<String> data = new ArrayList<>();
        for (int i=0; i < mMakeupConfigs.size(); i++){
            data.add(mMakeupConfigs.get(i).itemName);
        }

        return data;
    }

    private ArrayList<Drawable> buildDrawableArrayList(){
        ArrayList<Drawable> drawables = new ArrayList<>();
        // Optional icons come first and last, so with high-level makeup off the saihong icon moves
        // from index 1 to index 0.
        if(mEnableHighLevelMakeup) {
            Drawable drawable = getResources().getDrawable(R.drawable.ykm_makeup_kouhong);
            drawables.add(drawable);
        }

        Drawable drawable1 = getResources().getDrawable(R.drawable.ykm_makeup_saihong);
        drawables.add(drawable1);
        Drawable drawable2 = getResources().getDrawable(R.drawable.ykm_makeup_meimao);
        drawables.add(drawable2);
        Drawable drawable3 = getResources().getDrawable(R.drawable.ykm_makeup_xiurong);
        drawables.add(drawable3);

        if(mEnableHighLevelMakeup) {
            Drawable drawable6 = getResources().getDrawable(R.drawable.ykm_makeup_meitong);
            drawables.add(drawable6);
            Drawable drawable5 = getResources().getDrawable(R.drawable.ykm_makeup_zhengzhuang);
            drawables.add(drawable5);
            Drawable drawable7 = getResources().getDrawable(R.drawable.ykm_makeup_jiemao);
            drawables.add(drawable7);
            Drawable drawable8 = getResources().getDrawable(R.drawable.ykm_makeup_yanying);
            drawables.add(drawable8);
            Drawable drawable9 = getResources().getDrawable(R.drawable.ykm_makeup_yanxian);
            drawables.add(drawable9);
        }

        return drawables;
    }

    /**
     * Returns false while the second menu is open; mFirstMenuView is null until init has run.
     */
    public boolean isMenuViewVisible(){
        return mFirstMenuView.getVisibility() == VISIBLE;
    }

    public void setOnClearItemClickListener(onClearItemClickListener listener){
        mClearListener = listener;
    }

    public interface onClearItemClickListener{
        void onClearItemClick(View v);
    }

    /**
     * Background resource 0 removes the clear button's highlight, and the padding and gray text
     * reset it to its idle look. The adapter position is then used as the group index for the
     * second menu.
     */
    @Override
    public void onItemClick(View view, int position) {
        mClearImage.setBackgroundResource(0);
        mClearImage.setPadding(0,0,0,0);
        mClearTxt.setTextColor(0xff333333);

        mFirstMenuView.setVisibility(INVISIBLE);
        mSecondMenuView.selectMenu(position);
        mSecondMenuView.setVisibility(VISIBLE);
    }

    @Override
    public void onReturnItemClick(View v, int groupPosition) {
        // A group whose selection was set back to 0 in the second menu loses its highlight; any
        // other value keeps it.
        if (mMakeupConfigs.get(groupPosition).selectedIndex == 0){
            ((MediaSDKRecyclerViewAdapterForMakeup)mAdapter).setClickPosition(groupPosition,false);
        }
        mSecondMenuView.setVisibility(INVISIBLE);
        mFirstMenuView.setVisibility(VISIBLE);

        if (mMakeupRetListener != null){
            mMakeupRetListener.onMakeupReturn();
        }
    }

    public void setOnMakeupSubItemClickListener(onMakeupSubItemClickListener listener){
        mSubListener = listener;
    }

    public interface onMakeupSubItemClickListener{
        void onMakeupSubItemClick(View v, int groupPosition, int selectedIndex);
    }

    @Override
    public void onMakeupSubItemClick(View v, int groupPosition, int selectedIndex) {
        // Forwards the second menu's event unchanged; nothing happens if no listener has been set.
        if (mSubListener != null){
            mSubListener.onMakeupSubItemClick(v, groupPosition, selectedIndex);
        }
    }

    public void setMakeupRetListener(onMakeupReturnListener listener){
        mMakeupRetListener = listener;
    }

    public interface onMakeupReturnListener{
        void onMakeupReturn();
    }

}

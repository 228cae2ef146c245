/*
 * Builds a horizontal picker of makeup sub-items, one list adapter per makeup category. init fills
 * each adapter with titles from the shared makeup config plus a fixed set of icons, then inflates
 * the layout and shows the first category. The enableHighLevelMakeup flag chooses between nine
 * categories and three. In both modes the menu index equals the entry's position in the config
 * list, and selectMenu relies on that to restore each category's selectedIndex. Taps from every
 * adapter come back through onItemClick and are re-sent with the current menu index, as is the
 * return button click.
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

/**
 * This view is the single item-click listener for all of its adapters, so every tap is tagged with
 * whatever category mMenuIndex names at that moment.
 */
public class MediaSDKMakeupSecondMenuView extends FrameLayout implements MediaSDKRecyclerViewAdapterForBeautyCutomize.OnItemClickListener {

    /**
     * Stored by each constructor and used to create adapters and inflate the layout.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Holds one adapter per shown category, in display order, so its positions are the menu
     * indices used by selectMenu, onItemClick and the return button. It holds 9 adapters when
     * high-level makeup is on and 3 when it is off.
     */
    private ArrayList<RecyclerView.Adapter> mAdapterArray;
    /**
     * Created once in initData and attached in initView; selectMenu swaps adapters but keeps this
     * one horizontal, non-reversed manager.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled in step with mAdapterArray, so entry i holds the titles that were handed to adapter
     * i.
     */
    private ArrayList<ArrayList<String>> mTextDataArray;
    /**
     * Entry i holds the icons handed to adapter i, appended at the same time as its titles and
     * adapter.
     */
    private ArrayList<ArrayList<Drawable>> mDrawableDataArray;
    /**
     * Category configs from YKMBeautyConfigManager, stored as returned. Entry i is the config for
     * menu i; titles are read from it at build time and selectedIndex is read in selectMenu.
     */
    private ArrayList<YKMMakeupConfigItem> mMakeupConfigs;
    /**
     * Category currently on screen. It is reset to 0 in initView and changed afterwards only by
     * selectMenu.
     */
    private int mMenuIndex = 0;
    /**
     * The default is overwritten by init before initData reads it. True puts lipstick first and
     * appends five extra categories at the end.
     */
    private boolean mEnableHighLevelMakeup = true;

    private ImageView mReturnImage; //返回按钮
    private TextView mReturnTxt;

    /**
     * Optional. It stays null until set, and return clicks are ignored while it is null.
     */
    private onReturnClickListener mReturnListener = null;
    /**
     * Optional. Sub-item taps are dropped while this is null.
     */
    private onMakeupSubItemClickListener mSubListener = null;

    /**
     * Receives the tapped return view and the index of the category that was showing.
     */
    public interface onReturnClickListener {
        void onReturnItemClick(View view, int menuIndex);
    }

    /**
     * itemIndex is the adapter position of the tapped entry, where 0 is the leading none icon, and
     * menuIndex is the category shown at tap time.
     */
    public interface onMakeupSubItemClickListener {
        void onMakeupSubItemClick(View view, int menuIndex, int itemIndex);
    }

    /**
     * Each constructor only keeps the context. No child views or adapters exist until init runs.
     */
    public MediaSDKMakeupSecondMenuView(Context context) {
        super(context);
        mContext = context;
    }

    public MediaSDKMakeupSecondMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
    }

    public MediaSDKMakeupSecondMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * initData must run before initView, because initView reads mLayoutManager and
     * mAdapterArray.get(0), which initData creates. Calling selectMenu before init throws a
     * NullPointerException, since the adapter list and the RecyclerView are still null.
     */
    public void init(boolean enableHighLevelMakeup) {
        mEnableHighLevelMakeup = enableHighLevelMakeup;
        initData();
        initView();
    }

    /**
     * Builds each category in display order and appends its adapter, titles and icons together, so
     * index i lines up across the three lists. The config index shifts by one between modes: with
     * high-level makeup, lipstick reads config 0 and blush reads 1; without it, blush reads config
     * 0. The config must hold at least 9 entries in high-level mode and 3 otherwise, or get()
     * throws IndexOutOfBoundsException.
     */
    private void initData() {
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mTextDataArray = new ArrayList<>();
        mDrawableDataArray = new ArrayList<>();
        mAdapterArray = new ArrayList<>();
        // This list is read again later in selectMenu, so the selectedIndex values seen there come
        // from this same list.
        mMakeupConfigs = YKMBeautyConfigManager.getInstance().getMakeupConfig();

        // 口红，仅高级美妆版有，排在第一
        if (mEnableHighLevelMakeup) {
            MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForMakeup = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
            ArrayList<String> titleDataForMakeup = new ArrayList<>();
            ArrayList<Drawable> drawableDataForMakeup = new ArrayList<>();
            // Title count follows the config's subItems, while the 20 icons below are fixed in
            // code. Both lists are handed to updateData together.
            for (int i = 0 ; i < mMakeupConfigs.get(0).subItems.size(); ++i) {
                titleDataForMakeup.add(mMakeupConfigs.get(0).subItems.get(i));
            }
            // Icon 0 of every category is the shared none image; the category's own icons follow
            // in the order they are added.
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_doushafen));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_fengyehong));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_hongsirong));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_huluobo));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_meigui));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_mitao));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_zhenggonghong));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_naicha));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_juhongse));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_xiaolajiao));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_xingrennaicha));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_xiguahong));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_doushazong));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_yinghuafen));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_jufense));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_meizise));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_liangjuse));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_rouguiju));
            drawableDataForMakeup.add(getResources().getDrawable(R.drawable.ykm_kouhong_putaose));
           // Each adapter is loaded before it is stored, so any adapter initView or selectMenu
           // attaches already has its data.
           recyclerViewAdapterForMakeup.updateData(titleDataForMakeup, drawableDataForMakeup);
            mTextDataArray.add(titleDataForMakeup);
            mDrawableDataArray.add(drawableDataForMakeup);
            mAdapterArray.add(recyclerViewAdapterForMakeup);
        }

        // 腮红，美颜版为第一，高级美妆版为第二
        MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForBlush = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
        ArrayList<String> titleDataForBlush = new ArrayList<>();
        // Worked case: with high-level makeup on, blush reads config 1 and becomes menu 1; with it
        // off, blush reads config 0 and becomes menu 0. Either way its menu index equals its
        // config index.
        if (mEnableHighLevelMakeup) {
            for (int i = 0 ; i < mMakeupConfigs.get(1).subItems.size(); ++i) {
                titleDataForBlush.add(mMakeupConfigs.get(1).subItems.get(i));
            }
        } else {
            for (int i = 0 ; i < mMakeupConfigs.get(0).subItems.size(); ++i) {
                titleDataForBlush.add(mMakeupConfigs.get(0).subItems.get(i));
            }
        }

        ArrayList<Drawable> drawableDataForBlush = new ArrayList<>();
        // Six fixed icons, with the none image first.
        drawableDataForBlush.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
        drawableDataForBlush.add(getResources().getDrawable(R.drawable.ykm_saihong_daizi));
        drawableDataForBlush.add(getResources().getDrawable(R.drawable.ykm_saihong_miju));
        drawableDataForBlush.add(getResources().getDrawable(R.drawable.ykm_saihong_nengfen));
        drawableDataForBlush.add(getResources().getDrawable(R.drawable.ykm_saihong_taohong));
        drawableDataForBlush.add(getResources().getDrawable(R.drawable.ykm_saihong_yingtao));
        recyclerViewAdapterForBlush.updateData(titleDataForBlush, drawableDataForBlush);
        mTextDataArray.add(titleDataForBlush);
        mDrawableDataArray.add(drawableDataForBlush);
        mAdapterArray.add(recyclerViewAdapterForBlush);

        // 眉妆，美颜版为第二，高级美妆版为第三
        MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForBrow = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
        ArrayList<String> titleDataForBrow = new ArrayList<>();
        // Brow is config 2 and menu 2 with high-level makeup, and config 1 and menu 1 without it.
        if (mEnableHighLevelMakeup) {
            for (int i = 0 ; i < mMakeupConfigs.get(2).subItems.size(); ++i) {
                titleDataForBrow.add(mMakeupConfigs.get(2).subItems.get(i));
            }
        } else {
            for (int i = 0 ; i < mMakeupConfigs.get(1).subItems.size(); ++i) {
                titleDataForBrow.add(mMakeupConfigs.get(1).subItems.get(i));
            }
        }

        ArrayList<Drawable> drawableDataForBrow = new ArrayList<>();
        // Six fixed icons, with the none image first.
        drawableDataForBrow.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
        drawableDataForBrow.add(getResources().getDrawable(R.drawable.ykm_meimao_liuye));
        drawableDataForBrow.add(getResources().getDrawable(R.drawable.ykm_meimao_hanshipingmei));
        drawableDataForBrow.add(getResources().getDrawable(R.drawable.ykm_meimao_oushitiaomei));
        drawableDataForBrow.add(getResources().getDrawable(R.drawable.ykm_meimao_jianmei));
        drawableDataForBrow.add(getResources().getDrawable(R.drawable.ykm_meimao_yizimei));
        recyclerViewAdapterForBrow.updateData(titleDataForBrow, drawableDataForBrow);
        mTextDataArray.add(titleDataForBrow);
        mDrawableDataArray.add(drawableDataForBrow);
        mAdapterArray.add(recyclerViewAdapterForBrow);

        // 修容，美颜版为第三，高级美妆版为第四
        MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForSculpt = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
        ArrayList<String> titleDataForSculpt = new ArrayList<>();
        // Sculpt is config 3 and menu 3 in high-level mode, and config 2 and menu 2 otherwise. In
        // the basic mode it is the last of the 3 menus.
        if (mEnableHighLevelMakeup) {
            for (int i = 0 ; i < mMakeupConfigs.get(3).subItems.size(); ++i) {
                titleDataForSculpt.add(mMakeupConfigs.get(3).subItems.get(i));
            }
        } else {
            for (int i = 0 ; i < mMakeupConfigs.get(2).subItems.size(); ++i) {
                titleDataForSculpt.add(mMakeupConfigs.get(2).subItems.get(i));
            }
        }

        ArrayList<Drawable> drawableDataForSculpt = new ArrayList<>();
        // Seven fixed icons, with the none image first.
        drawableDataForSculpt.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
        drawableDataForSculpt.add(getResources().getDrawable(R.drawable.ykm_xiurong_biying));
        drawableDataForSculpt.add(getResources().getDrawable(R.drawable.ykm_xiurong_biying2));
        drawableDataForSculpt.add(getResources().getDrawable(R.drawable.ykm_xiurong_shaonvgan1));
        drawableDataForSculpt.add(getResources().getDrawable(R.drawable.ykm_xiurong_shaonvgan2));
        drawableDataForSculpt.add(getResources().getDrawable(R.drawable.ykm_xiurong_xiaovlian1));
        drawableDataForSculpt.add(getResources().getDrawable(R.drawable.ykm_xiurong_xiaovlian2));
        recyclerViewAdapterForSculpt.updateData(titleDataForSculpt, drawableDataForSculpt);
        mTextDataArray.add(titleDataForSculpt);
        mDrawableDataArray.add(drawableDataForSculpt);
        mAdapterArray.add(recyclerViewAdapterForSculpt);

        // The remaining five categories are appended only in high-level mode, at menus and config
        // entries 4 through 8, for 9 in total.
        if (mEnableHighLevelMakeup) {
            // 美瞳，高级美妆有，美颜版没有
            MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForEye = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
            ArrayList<String> titleDataForEye = new ArrayList<>();
            // Eye reads config 4 and is followed by 10 fixed icons.
            for (int i = 0 ; i < mMakeupConfigs.get(4).subItems.size(); ++i) {
                titleDataForEye.add(mMakeupConfigs.get(4).subItems.get(i));
            }

            ArrayList<Drawable> drawableDataForEye = new ArrayList<>();
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_nanshazi));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_feicui));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_huilv));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_qiaokeli));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_shuijinghui));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_hunxue));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_benneng));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_chujian));
            drawableDataForEye.add(getResources().getDrawable(R.drawable.ykm_meitong_keke));
            recyclerViewAdapterForEye.updateData(titleDataForEye, drawableDataForEye);
            mTextDataArray.add(titleDataForEye);
            mDrawableDataArray.add(drawableDataForEye);
            mAdapterArray.add(recyclerViewAdapterForEye);

            // 整妆，高级美妆有，美颜版没有
            MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForCosmetic = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
            ArrayList<String> titleDataForCosmetic = new ArrayList<>();
            // Cosmetic reads config 5; its icon list below is the longest, at 21 entries including
            // none.
            for (int i = 0 ; i < mMakeupConfigs.get(5).subItems.size(); ++i) {
                titleDataForCosmetic.add(mMakeupConfigs.get(5).subItems.get(i));
            }

            ArrayList<Drawable> drawableDataForCosmetic = new ArrayList<>();
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_tianjiu));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_qise));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_oumei));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_naiyou));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_xiaoyanxun));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_chayi));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_putaoyou));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_nvtuan));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_bairumeng));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_weixun));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_mitang));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_caomei));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_taohua));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_yuanqi));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_mitao));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_menghuan));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_tianzhen));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_wugu));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_yinghua));
            drawableDataForCosmetic.add(getResources().getDrawable(R.drawable.ykm_zhengzhuang_xindong));
            recyclerViewAdapterForCosmetic.updateData(titleDataForCosmetic, drawableDataForCosmetic);
            mTextDataArray.add(titleDataForCosmetic);
            mDrawableDataArray.add(drawableDataForCosmetic);
            mAdapterArray.add(recyclerViewAdapterForCosmetic);

            // 睫毛，高级美妆有，美颜版没有
            MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForEyelash = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
            ArrayList<String> titleDataForEyelash = new ArrayList<>();
            // Eyelash reads config 6 and has 6 icons.
            for (int i = 0 ; i < mMakeupConfigs.get(6).subItems.size(); ++i) {
                titleDataForEyelash.add(mMakeupConfigs.get(6).subItems.get(i));
            }

            ArrayList<Drawable> drawableDataForEyelash = new ArrayList<>();
            drawableDataForEyelash.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
            drawableDataForEyelash.add(getResources().getDrawable(R.drawable.ykm_jiemao_juanqiao));
            drawableDataForEyelash.add(getResources().getDrawable(R.drawable.ykm_jiemao_ziran));
            drawableDataForEyelash.add(getResources().getDrawable(R.drawable.ykm_jiemao_nongmi));
            drawableDataForEyelash.add(getResources().getDrawable(R.drawable.ykm_jiemao_xianchang));
            drawableDataForEyelash.add(getResources().getDrawable(R.drawable.ykm_jiemao_wenrou));
            recyclerViewAdapterForEyelash.updateData(titleDataForEyelash, drawableDataForEyelash);
            mTextDataArray.add(titleDataForEyelash);
            mDrawableDataArray.add(drawableDataForEyelash);
            mAdapterArray.add(recyclerViewAdapterForEyelash);

            // 眼影，高级美妆有，美颜版没有
            MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForShadow = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
            ArrayList<String> titleDataForShadow = new ArrayList<>();
            // Shadow reads config 7 and has 6 icons.
            for (int i = 0 ; i < mMakeupConfigs.get(7).subItems.size(); ++i) {
                titleDataForShadow.add(mMakeupConfigs.get(7).subItems.get(i));
            }

            ArrayList<Drawable> drawableDataForShadow = new ArrayList<>();
            drawableDataForShadow.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
            drawableDataForShadow.add(getResources().getDrawable(R.drawable.ykm_yanying_nuanchen));
            drawableDataForShadow.add(getResources().getDrawable(R.drawable.ykm_yanying_yanxun));
            drawableDataForShadow.add(getResources().getDrawable(R.drawable.ykm_yanying_shaonvfen));
            drawableDataForShadow.add(getResources().getDrawable(R.drawable.ykm_yanying_chulianfen));
            drawableDataForShadow.add(getResources().getDrawable(R.drawable.ykm_yanying_oumeizong));
            recyclerViewAdapterForShadow.updateData(titleDataForShadow, drawableDataForShadow);
            mTextDataArray.add(titleDataForShadow);
            mDrawableDataArray.add(drawableDataForShadow);
            mAdapterArray.add(recyclerViewAdapterForShadow);

            // 眼线，高级美妆有，美颜版没有
            MediaSDKRecyclerViewAdapterForBeautyCutomize recyclerViewAdapterForEyeliner = new MediaSDKRecyclerViewAdapterForBeautyCutomize(mContext);
            ArrayList<String> titleDataForEyeliner = new ArrayList<>();
            // Eyeliner reads config 8, the highest index used, which is why high-level mode needs
            // at least 9 config entries.
            for (int i = 0 ; i < mMakeupConfigs.get(8).subItems.size(); ++i) {
                titleDataForEyeliner.add(mMakeupConfigs.get(8).subItems.get(i));
            }

            ArrayList<Drawable> drawableDataForEyeliner = new ArrayList<>();
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_makeup_none));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_wumei));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_qiaopi));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_ziran));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_wugu));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_wenrou));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_keai));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_yuanyan));
            drawableDataForEyeliner.add(getResources().getDrawable(R.drawable.ykm_yanxian_qizhi));
            recyclerViewAdapterForEyeliner.updateData(titleDataForEyeliner, drawableDataForEyeliner);
            mTextDataArray.add(titleDataForEyeliner);
            mDrawableDataArray.add(drawableDataForEyeliner);
            mAdapterArray.add(recyclerViewAdapterForEyeliner);
        }
    }

    /**
     * Needs the inflated layout to contain the recycler view and return image ids. If either is
     * missing, findViewById returns null and the next call on it throws.
     */
    private void initView() {
        // Passing this as the root attaches the inflated views as children of this FrameLayout.
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_makeup_second_setting, this);
        mRecyclerView = findViewById(R.id.makeup_second_cycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Starts on the first category. The selected position is not restored from the config
        // here; only selectMenu does that.
        mMenuIndex = 0;
        mRecyclerView.setAdapter(mAdapterArray.get(mMenuIndex));

        // Every adapter reports to this same view, so onItemClick cannot tell adapters apart and
        // relies on mMenuIndex instead. The cast holds because initData only creates this adapter
        // type.
        for (RecyclerView.Adapter adapter : mAdapterArray) {
            ((MediaSDKRecyclerViewAdapterForBeautyCutomize)adapter).setOnItemClickListener(this);
        }

        mReturnImage = findViewById(R.id.makeup_return_image);
        // Reads mMenuIndex when tapped, so it reports the category showing at click time, not at
        // registration.
        mReturnImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReturnListener != null) {
                    mReturnListener.onReturnItemClick(v, mMenuIndex);
                }
            }
        });

        // Looked up but given no listener in this class.
        mReturnTxt = findViewById(R.id.makeup_return_text);
    }

    /**
     * index must be below the adapter count (9 or 3) and is also used as the config index.
     * mMenuIndex is updated first so later taps and return clicks carry the new category. Example
     * in basic mode: selectMenu(1) shows the brow adapter and highlights
     * mMakeupConfigs.get(1).selectedIndex.
     */
    public void selectMenu(int index) {
        mMenuIndex = index;
        mRecyclerView.setAdapter(mAdapterArray.get(index));
        ((MediaSDKRecyclerViewAdapterForBeautyCutomize)mAdapterArray.get(index)).setClickPosition(mMakeupConfigs.get(index).selectedIndex);
    }

    /**
     * Replaces any earlier listener; passing null turns return callbacks off.
     */
    public void setOnReturnItemClickListener(onReturnClickListener listener) {
        mReturnListener = listener;
    }

    /**
     * Replaces any earlier listener; passing null turns sub-item callbacks off.
     */
    public void setOnMakeupSubItemClickListener(onMakeupSubItemClickListener listener) {
        mSubListener = listener;
    }

    /**
     * Called by whichever adapter is attached and adds the current menu index. Example: in
     * high-level mode on menu 2 (brow), a tap at position 0 gives onMakeupSubItemClick(view, 2,
     * 0).
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mSubListener != null) {
            mSubListener.onMakeupSubItemClick(view, mMenuIndex, position);
        }
    }
}

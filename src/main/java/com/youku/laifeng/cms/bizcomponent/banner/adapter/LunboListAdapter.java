/*
 * Adapter for an endlessly scrolling banner. It reports a count far larger than the data and folds
 * every adapter position back onto the data with a modulo. getItemCount caches the inflated count,
 * and getItemViewType, onBindViewHolder and getCurrentIitem all go through getRealPosition.
 * insertInfo and replaceInfo tag an item as an ad, record its slot and mode in the page bundle,
 * and refresh the list. onCreateViewHolder then hosts the separately supplied ad view for that
 * item type. onAdViewItemSelected tracks, for each selected position, whether the configured ad
 * slot is on screen.
 */
package com.youku.laifeng.cms.bizcomponent.banner.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.arch.pom.component.property.AdvertConfig;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.adapter.ListDefaultAdapter;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.banner.holder.LunboAdItemHolder;
import com.youku.laifeng.cms.utils.GalleryUtils;

public class LunboListAdapter  extends ListDefaultAdapter<ItemValueHolder> {
    private static final int NO_ITEM_COUNT = 1;
    private static String TAG = "HorizontalGalleryAdAdapter";
    /**
     * Multiplier for the inflated count: 5 real items become 400 adapter positions.
     */
    private final int MAX_SIZE = 80;
    /**
     * getFirstPosition starts at the fourth full cycle; for example, 5 items give position 15,
     * which folds to real item 0.
     */
    private final int FIRST_INDEX = 3;
    /**
     * NO_ITEM_COUNT also serves as the "not computed yet" marker for mMaxItemCount.
     */
    private int mItemCount = NO_ITEM_COUNT;
    private int mMaxItemCount = NO_ITEM_COUNT;
    private View mAdGalleryView;
    private final String AD_TAG = "HorizontalGalleryAdAdapter_AD_TAG";
    private int adIndex = -1;
    private boolean mIsShowingAD = false;
    private int adColor = -1;

    public static final  String INDEX = "galleryAdIndex";

    public static final  String TYPE = "galleryAdType";



    private AdvertConfig mAdvertConfigDTO;

    protected int tabPos;

    protected int index;

    private int width;

    private int height;

    private boolean changeColor;


    public LunboListAdapter(Context context) {
        super(context);
    }


    public int getFirstPosition() {
        return mData.size() * FIRST_INDEX;
    }


    /**
     * getItemCount recomputes only while mMaxItemCount equals NO_ITEM_COUNT, so a change in data
     * size takes effect only after this call.
     */
    public void resetItemCount() {
        mItemCount = NO_ITEM_COUNT;
        mMaxItemCount = NO_ITEM_COUNT;
    }


    public AdvertConfig getAdvertConfigDTO() {
        return mAdvertConfigDTO;
    }

    public void setAdvertConfigDTO(AdvertConfig mAdvertConfigDTO) {
        this.mAdvertConfigDTO = mAdvertConfigDTO;
    }

    @Override
    public final int getItemCount() {
        // For example, 3 items cache 240 until the next reset. Zero items cache 0, which also
        // stops recomputation. A single item leaves the marker in place, so the count is
        // recomputed on every call.
        if (mMaxItemCount == NO_ITEM_COUNT) {
            mItemCount = super.getItemCount();
            if (mItemCount > NO_ITEM_COUNT) {
                mMaxItemCount = mItemCount * MAX_SIZE;
            } else {
                mMaxItemCount = mItemCount;
            }
        }
        Logger2.d(TAG, "getItemCount-->mMaxItemCount=" + mMaxItemCount
                + ";mItemCount=" + mItemCount);
        return mMaxItemCount;
    }

    @Override
    public VBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger2.d(TAG, "onCreateViewHolder-->parent=" + parent
                + ";viewType=" + viewType);
        // The ad view type is the hash code of AD_TAG, matching what getItemViewType returns for
        // ad items.
        if (AD_TAG.hashCode() == viewType) {
            ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            View adView = mAdGalleryView;
            if (adView != null) {
                // The single ad view can have only one parent, so it is detached from any earlier
                // holder before being put at index 0 of the fresh root.
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                root.addView(adView, 0);
            }
            return getAdViewHolder(root);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(VBaseHolder holder, int position) {

        // Ad holders receive the current ad view on every bind; after clearAdGalleryView that view
        // is null.
        if (holder instanceof LunboAdItemHolder) {
            ((LunboAdItemHolder) holder).setAdView(mAdGalleryView);
        }

        ItemValueHolder item = getCurrentIitem(position);
        if (item != null) {
            GalleryUtils.prepare(item.getPageContext());
        }

        // The base adapter sees only the folded position, which stays within mData while the data
        // is non-empty.
        super.onBindViewHolder(holder, getRealPosition(position));
    }

    protected int getLayoutId() {
        return R.layout.vase_phone_lunbo_m_ad;
    }

    protected LunboAdItemHolder getAdViewHolder(View view) {
        return new LunboAdItemHolder(view);
    }

    @Override
    public final int getItemViewType(int position) {
        int realPosition = getRealPosition(position);
        // Ad items are recognised by the businessKey that insertInfo and replaceInfo set. The cast
        // requires every item value to be a BasicItemValue.
        if (AD_TAG.equalsIgnoreCase(((BasicItemValue) mData.get(realPosition).getItemValue()).businessKey)) {
            return AD_TAG.hashCode();
        }
        return super.getItemViewType(getRealPosition(position));
    }

    public void setAdGalleryView(View adGalleryView) {
        Logger2.e("GalleryAdLog", "HorizontalGalleryAdAdapter->setAdGalleryView");
        Logger2.d(TAG, "HorizontalGalleryAdAdapter->setAdGalleryView");
        mAdGalleryView = adGalleryView;
    }

    public void clearAdGalleryView() {
        Logger2.e("GalleryAdLog", "HorizontalGalleryAdAdapter->clearAdGalleryView");
        Logger2.d(TAG, "HorizontalGalleryAdAdapter->clearAdGalleryView");
        mAdGalleryView = null;
    }

    public void realClearAdGalleryView() {
        Logger2.e("GalleryAdLog", "HorizontalGalleryAdAdapter->realClearAdGalleryView");
        Logger2.d(TAG, "HorizontalGalleryAdAdapter->realClearAdGalleryView");
        // Unlike clearAdGalleryView, this also removes the ad item from the data and refreshes,
        // but only if an item was removed.
        try {
            mAdGalleryView = null;
            if (removeAd()){
                notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void insertInfo(int pos, ItemValueHolder holder) {
        Logger2.e("GalleryAdLog", "requestGalleryAdView insertInfo pos is " + pos);
        Logger2.d(TAG, "requestGalleryAdView insertInfo pos is " + pos
                + ";hasAdGalleryView=" + hasAdGalleryView());
        BasicItemValue iv = (BasicItemValue) holder.getItemValue();
        // componentTag is set before the bounds check, so the item is tagged even when the
        // insertion is rejected.
        iv.componentTag = AD_TAG;
        // Any existing ad item is removed first, so pos is measured against the list without it.
        boolean removed = removeAd();
        // A pos equal to the size appends at the end. Outside 0..size nothing is inserted, and the
        // list refreshes only if an old ad was removed.
        if (pos < 0 || pos > mData.size()) {
            if (removed) {
                notifyDataSetChanged();
            }
            return;
        }
        iv.businessKey = AD_TAG;
        if (pos == 0) {
            mData.add(0, holder);
        } else {
            mData.add(pos, holder);
        }
        // Failures while writing the bundle are caught and only printed.
        addAdInfo(holder, pos, "INSERT_AFTER");
        notifyDataSetChanged();
    }

    private void addAdInfo(ItemValueHolder holder, int pos, String type) {
        try {
            Bundle bundle = holder.getPageContext().getBundle();
            bundle.putInt(INDEX, pos);
            bundle.putString(TYPE, type);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void replaceInfo(int pos, ItemValueHolder holder) {
        Logger2.e("GalleryAdLog", "requestGalleryAdView insertInfo pos is " + pos);
        // A null list or an out-of-range pos leaves the data untouched, but the list is refreshed
        // anyway.
        if (mData != null && pos >= 0 && pos < mData.size()) {
            BasicItemValue iv = (BasicItemValue) holder.getItemValue();
            iv.businessKey = AD_TAG;
            mData.set(pos, holder);
            addAdInfo(holder, pos, "REPLACE");
        }

        notifyDataSetChanged();
    }

    private boolean removeAd() {
        if (mData != null && !mData.isEmpty()) {
            // Scans from the end and stops at the first match, so each call removes at most one ad
            // item.
            for (int i = mData.size() - 1; i >= 0; i--) {
                if (AD_TAG.equals(((BasicItemValue) (mData.get(i).getItemValue())).businessKey)) {
                    Logger2.d(TAG, "removeAd-->remove ad");
                    mData.remove(i);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 用于判断是否展示广告
     */
    public boolean hasAdGalleryView() {
        return mAdGalleryView != null;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public boolean onAdViewItemSelected(int index, String cupid) {

        // Without an ad view or an ad config, the ad is reported as not showing.
        if (mAdGalleryView == null || mAdvertConfigDTO == null) {
            mIsShowingAD = false;
            return false;
        }

        if (TextUtils.isEmpty(cupid)) {
            return false;
        }
        boolean shoDown = false;
        String advertId = mAdvertConfigDTO.advertId;

        // If the ad view has no visible area on screen, the configured slot is still recorded in
        // adIndex, but the call reports that the ad is not showing.
        if (!mAdGalleryView.getGlobalVisibleRect(new Rect())) {
            // The REPLACE index is 1-based. With 5 items and an index of 3, adapter position 12
            // folds to 12 % 5 = 2 and matches. INSERT_AFTER compares the index directly.
            if ("REPLACE".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {
                if (getRealPosition(index) == (mAdvertConfigDTO.index - 1)) {
                    adIndex = index;
                }

            }
            if ("INSERT_AFTER".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {
                if (getRealPosition(index) == (mAdvertConfigDTO.index)) {
                    adIndex = index;
                }
            }

            mIsShowingAD = false;
            return false;
        }


        if ("REPLACE".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {
            if (getRealPosition(index) == (mAdvertConfigDTO.index - 1)) {

                Logger2.e("GalleryAdLog", "HorizontalGalleryAdAdapter->onDispose cid is " + cupid + " advertId is " + advertId);
                adIndex = index;
                mIsShowingAD = true;
                return true;
            }
        }
        if ("INSERT_AFTER".equalsIgnoreCase(mAdvertConfigDTO.advertMode)) {

            if (getRealPosition(index) == (mAdvertConfigDTO.index)) {
                Logger2.e("GalleryAdLog", "HorizontalGalleryAdAdapter->onDispose cid is " + cupid + " advertId is " + advertId);
                adIndex = index;
                mIsShowingAD = true;
                return true;
            }
        }


        // When sizes are set and a slot has been recorded, selecting any other position clears the
        // slot and reports that the ad has left.
        if (width > 0 && height > 0 && adIndex != -1) {
            if (index != adIndex) {

                Logger2.e("GalleryAdLog", "HorizontalGalleryAdAdapter->onAdLeft cid is " + cupid + " advertId is " + advertId);
                adIndex = -1;
                mIsShowingAD = false;
                return false;
            }

        }

        // In every other case the ad is reported as not showing.
        mIsShowingAD = shoDown;
        return false;
    }

    /**
     * 真实去除模矩的position
     * index 表示视图的位置，对数据数量取模得到真实位置
     */
    public int getRealPosition(int index) {
        // With empty data every position maps to 0, so callers that index mData must still check
        // its size, as getCurrentIitem does. For example, position 17 with 5 items gives 2.
        if (mData.size() > 0) {
            return index % mData.size();
        }
        return 0;
    }

    public void setAdColor(int color) {
        this.adColor = color;
    }

    public int getAdColor() {
        return adColor;
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    public boolean isChangeColor() {
        return changeColor;
    }

    public ItemValueHolder getCurrentIitem(int position) {

        // -1 stands for "no position".
        if (mData == null || position == -1) {
            return null;
        }

        if (mData.size() > getRealPosition(position)) {
            return mData.get(getRealPosition(position));
        }
        return null;
    }
}

/*
 * An ad banner with a dot indicator and a header showing the current page's small image, title and
 * summary. setData resets the dots and fills the header from the first entry. It then hands the
 * list to ConvenientBanner with LocalImageHolderView pages, enables looping only for more than one
 * entry, and starts auto-turning. As pages change, onPageSelected repaints the header and dots
 * from the same list by position. startAutoScroll and stopAutoScroll let a host pause and resume
 * turning.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryADData;
import com.youku.crazytogether.app.widgets.convenientbanner.ConvenientBanner;
import com.youku.crazytogether.app.widgets.convenientbanner.holder.CBViewHolderCreator;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryRecommandADImageLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ConvenientBanner mConvenientBanner;
    /**
     * There is one dot per entry, and a dot's index matches its page position.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
    private LinearLayout mDotsLayout;
    private TextView mTextAdTttle;
    private TextView mTextSummary;
    private NetworkImageView mImageViewFaceAd;

    /**
     * onPageSelected indexes this list by page position, so it must match the list handed to the
     * banner.
     */
    private List<DiscoveryADData> mList;//图片数据集合
    private Context mContext;
    private View mView;


    public DiscoveryRecommandADImageLayout(Context context) {
        this(context, null);
    }

    public DiscoveryRecommandADImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // When attachToRoot is true, inflate returns the root, so mView is this FrameLayout
        // itself, and the lookups search its inflated children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.lf_item_discovery_recommand_ad, this, true);
        mConvenientBanner = (ConvenientBanner) ButterKnife.findById(mView, R.id.convenientBanner);
        mDotsLayout = (LinearLayout) mView.findViewById(R.id.dots_layout_id);
        mTextAdTttle = (TextView) ButterKnife.findById(mView, R.id.textAdTttle);
        mTextSummary = (TextView) ButterKnife.findById(mView, R.id.textSummary);
        mImageViewFaceAd = (NetworkImageView) ButterKnife.findById(mView, R.id.imageViewAd);
    }


    public void setData(List<DiscoveryADData> list) {
        mConvenientBanner = null;
        // The banner reference is looked up again from mView before it is reconfigured.
        mConvenientBanner = (ConvenientBanner) ButterKnife.findById(mView, R.id.convenientBanner);
        mPointViews.clear();
        this.mList = list;

        // The header is filled from the first entry before any size check, so the list must have
        // at least one element.
        DiscoveryADData initDisco = mList.get(0);
        ImageLoader.getInstance().displayImage(initDisco.adImgUrlSmall, mImageViewFaceAd, LFImageLoaderTools.getInstance().getRectOption());
        mTextAdTttle.setText(initDisco.roomName);
        mTextSummary.setText(initDisco.roomDesc);

        // With one entry or fewer, the dots are hidden. Otherwise they are rebuilt, with only the
        // first marked focused. Their padding is in raw pixels.
        if (list != null && list.size() <= 1) {
            mDotsLayout.setVisibility(View.GONE);
        } else {
            mDotsLayout.setVisibility(View.VISIBLE);
            mDotsLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                ImageView pointView = new ImageView(getContext());
                pointView.setPadding(5, 0, 5, 0);
                if (i == 0) {
                    pointView.setImageResource(R.drawable.lf_ic_page_indicator_focused);
                } else {
                    pointView.setImageResource(R.drawable.lf_ic_page_indicator);
                }
                mPointViews.add(pointView);
                mDotsLayout.addView(pointView);
            }
        }
        // Each page gets its own LocalImageHolderView(1). Registering this class as the page
        // listener is what drives onPageSelected.
        mConvenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView(1);
            }
        }, mList).setOnPageChangeListener(this);

        //设置是否自动循环
        if (mList.size() <= 1) {
            // A single page does not loop. Two or more do.
            mConvenientBanner.setCanLoop(false);
        } else {
            mConvenientBanner.setCanLoop(true);
        }

        // startAutoScroll applies its own guards, so this call is harmless for a single entry.
        startAutoScroll();

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 开始自动翻页
     */
    public void startAutoScroll() {
        // Turning is skipped if it is already running or there are fewer than two entries, so
        // repeated setData calls do not restart it. Pages advance every 5000ms.
        if (!mConvenientBanner.isTurning() && mList != null && mList.size() > 1) {
            MyLog.d("zc", "startAutoScroll");
            mConvenientBanner.startTurning(5000);
        }
    }

    /**
     * 停止自动翻页
     */
    public void stopAutoScroll() {
        MyLog.d("zc", "stopAutoScroll");
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes mList directly, so it must stay within the list size.
        DiscoveryADData mNewDisco = mList.get(position);

        mImageViewFaceAd = (NetworkImageView) ButterKnife.findById(mView, R.id.imageViewAd);
        // The image is set here through NetworkImageView.setImageUrl, while setData's first
        // display uses ImageLoader.
        mImageViewFaceAd.setImageUrl(mNewDisco.adImgUrlSmall);
        mTextAdTttle.setText(mNewDisco.roomName);
        mTextSummary.setText(mNewDisco.roomDesc);


        // Each pass marks the selected dot focused and resets every other index. The net result is
        // exactly one focused dot. With a single entry, mPointViews is empty and the loop is
        // skipped.
        int size = mPointViews.size();
        for (int i = 0; i < size; i++) {
            mPointViews.get(position).setImageResource(R.drawable.lf_ic_page_indicator_focused);
            if (position != i) {
                mPointViews.get(i).setImageResource(R.drawable.lf_ic_page_indicator);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

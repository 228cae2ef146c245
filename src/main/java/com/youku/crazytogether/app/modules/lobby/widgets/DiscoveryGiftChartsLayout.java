/*
 * A horizontal scroll strip with one row of gift items, built from a list of weekly gift-chart
 * entries. For each entry, the gift is looked up by id in the Gifts singleton to get its icon URL
 * and name. The icon is loaded through ImageLoader with a round option. Tapping an item launches
 * WeekStartDetailActivity with that name, URL and id. Each call to generateViewLayout discards the
 * previous row and rebuilds it.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.WeekStartDetailActivity;
import com.youku.crazytogether.app.modules.lobby.model.WeekGiftCharts;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.lib.gift.common.model.Gifts;

import java.util.List;

public class DiscoveryGiftChartsLayout extends HorizontalScrollView {

    private LayoutInflater mLayoutInflater;
    private Context mContext;


    public DiscoveryGiftChartsLayout(Context context) {
        this(context, null);
    }

    public DiscoveryGiftChartsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoveryGiftChartsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Filling the viewport lets a row narrower than the view stretch to its width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void generateViewLayout(final List<WeekGiftCharts> weekGiftCharts){
        // A HorizontalScrollView holds a single direct child, so the old row must be removed
        // before the new one is added.
        removeAllViews();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(layoutParams);
        // 11dp of padding sits at both ends of the row itself.
        linearLayout.setPadding(Utils.DpToPx(11), 0, Utils.DpToPx(11), 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        int size = weekGiftCharts.size();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams childItemParam =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View childView = mLayoutInflater.inflate(R.layout.lf_discovery_gift_item, null);
            // Neighbouring items are spaced 22dp apart, 11dp from each side. The first item has no
            // left padding and the last no right padding, because the row padding covers the
            // edges. With a single item, the i == 0 branch wins, so it gets right padding only.
            if(i == 0) {
                childView.setPadding(0, 0, Utils.DpToPx(11), 0);
            } else if (i == size - 1) {
                childView.setPadding(Utils.DpToPx(11), 0, 0, 0);
            } else {
                childView.setPadding(Utils.DpToPx(11), 0, Utils.DpToPx(11), 0);
            }
            ImageView giftIv = (ImageView) childView.findViewById(R.id.gift_iv);
            TextView giftNameTv = (TextView) childView.findViewById(R.id.gift_name_tv);
            // The id comes from the chart entry and is resolved through the Gifts cache. It is
            // final so the click listener below can capture it.
            final String giftId = weekGiftCharts.get(i).id;

            Gifts.BeanGift beanGift = Gifts.getInstance().getGiftById(giftId);
            // The icon URL and name are read once here and captured, so later clicks use the
            // values from build time.
            final String giftUrl = beanGift.getmIcon();
            final String giftName = beanGift.getName();

            ImageLoader.getInstance().displayImage(giftUrl, giftIv, LFImageLoaderTools.getInstance().getPackageRoundOption());

            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeekStartDetailActivity.launch(mContext, giftName, giftUrl, giftId);
                }
            });

            giftNameTv.setText(giftName);
            childView.setLayoutParams(childItemParam);
            linearLayout.addView(childView);
        }
        // The filled row is added only after the loop, as the scroll view's single child.
        addView(linearLayout);
    }

}

/*
 * Shows a dialog-sized screen for one achievement. It reads the achievement id from the launch
 * intent and looks up the icon URL and bean reward in the shared MissionConfig instance. Each
 * reward description is listed as an icon plus a formatted count in a list that does not scroll.
 * onCreate must call initData before setUpView, because setUpView reads the fields that initData
 * fills. Row views find their children through the static get helper, which caches them in a
 * SparseArray kept as the row's tag.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig.BeanReward;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig.BeanRewardDesc;
import com.youku.crazytogether.app.widgets.NoScrollListView;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 成就发放奖励页面
 */

public class ToAcceptTheAwardActivity
        extends
        giftParticleHelperBaseActivity {
    private NoScrollListView mAchievementsRewardLv;
    private ImageView mAchIv;
    private String achievementIconById;
    private BeanReward beanReward;
    /**
     * Holds the adapter's rows and is the same object the adapter stores, so setUpView refills it
     * in place and calls notifyDataSetChanged instead of assigning a new list.
     */
    private List<BeanRewardDesc> list;

    /**
     * NEW_TASK lets a context that is not an Activity start this screen; the id travels under the
     * "achid" extra that initData reads.
     */
    public static void launchActivity(Context context, int achid) {
        Intent intent = new Intent(context, ToAcceptTheAwardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("achid", achid);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With false, a touch outside the window does not finish the activity.
        setFinishOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout
                .lf_to_accept_reward_dialog_layout, null);
        // Immersion mode is set only in landscape; in portrait the inflated view is used
        // unchanged.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            UIUtil.setImmersionMode(view);
        }
        setContentView(view);
        // The window is fixed at 260 dp wide, converted to pixels, and wraps its content in
        // height; setAttributes applies the changed params.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = Utils.DpToPx(260);
        getWindow().setAttributes(p);
        initData();
        setUpView();
    }

    private void initData() {
        // A missing extra falls back to id 1.
        int achid = getIntent().getIntExtra("achid", 1);
        this.achievementIconById = MissionConfig.getInstance().getAchievementIconById(achid);
        // May be null; setUpView then leaves the list empty but still loads the icon.
        this.beanReward = MissionConfig.getInstance().getRewardByAchievementId(achid);

    }


    private void setUpView() {
        ImageView closeIv = (ImageView) findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button getRewardBtn = (Button) findViewById(R.id.btn_confirm);
        getRewardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the all-achievements screen first, then finishes this one, so back does
                // not return here.
                AllAchievementActivity2.launch(ToAcceptTheAwardActivity.this,1);

                finish();
            }
        });
        Button closeBtn = (Button) findViewById(R.id.btn_cancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAchievementsRewardLv = (NoScrollListView) findViewById(R.id.achievements_reward_lv);

        list = new ArrayList<>();
        TextAdapter mTextAdapter = new TextAdapter(list, this);
        mAchievementsRewardLv.setAdapter(mTextAdapter);
        mAchIv = (ImageView) findViewById(R.id.ach_iv);
        // With no reward the adapter reports zero rows; a null description list also leaves the
        // list empty, but the adapter is still notified.
        if(beanReward !=null){
            List<BeanRewardDesc> beanAchievements = beanReward.getDescr();
            if(beanAchievements !=null){
                list.clear();
                list.addAll(beanAchievements);
            }
            mTextAdapter.notifyDataSetChanged();
        }

        ImageLoader.getInstance().displayImage(this.achievementIconById, mAchIv,
                LFImageLoaderTools.getInstance().getMedalOption());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Binds BeanRewardDesc rows; getCount returns 0 for a null list, so getItem is only called
     * with a valid position.
     */
    private class TextAdapter extends BaseAdapter{

        private List<BeanRewardDesc> list;

        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public TextAdapter(List<BeanRewardDesc> list, Context context) {
            this.list = list;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return list== null ? 0 :list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null :list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and their cached children come from get.
            if(convertView==null){
                convertView = mLayoutInflater.inflate(R.layout.lf_dialog_achievement_task_name_item,null);
            }
            ImageView imageView = (ImageView) get(convertView, R.id.achievements_gift_iv);
            TextView tv = (TextView) get(convertView, R.id.achievements_gift__num_tv);
            BeanRewardDesc item = (BeanRewardDesc) getItem(position);
            int num = item.getNum();
            String rewardIconUrl = item.getIcon();
            // The visibility is set in both branches because a recycled row may still carry GONE
            // from an earlier item.
            if (TextUtils.isEmpty(rewardIconUrl)){
                imageView.setVisibility(View.GONE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(rewardIconUrl,imageView,
                        LFImageLoaderTools.getInstance().getPackageRoundOption());
            }

            // The count is filled into the resource's format pattern with Locale.CHINA, so the
            // digits do not change with the device locale.
            tv.setText(String.format(Locale.CHINA,mContext.getString(R.string.lf_discovery_dialog_gift_num),num));

            return convertView;
        }
    }

    /**
     * Returns a child of view by id, caching it in a SparseArray stored as the view's tag. The
     * first call for an id on a row runs findViewById and stores the result, and later calls for
     * that row return it directly. The tag must be unset or already this SparseArray, or the cast
     * fails. A null lookup result is cached as null and is looked up again on the next call.
     */
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

}

/*
 * Shows one chapter of achievements as a titled grid of medal icons, with the title holding the
 * finished count over the chapter total. update() looks the chapter up in MissionConfig, sets the
 * title and gives the grid a new adapter over the chapter's achievement list; tapping a cell opens
 * the shared prompt window for that cell's achievement. While attached to a window, the view gets
 * AchievementChangeEventForUI from the default EventBus and passes it to the adapter. The adapter
 * changes the status of the matching list entry and repaints only the matching visible cell in
 * place, instead of rebinding the whole grid.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.event.AchievementChangeEventForUI;
import com.youku.crazytogether.app.modules.lobby.model.Achievement;
import com.youku.crazytogether.app.modules.lobby.model.ChaptersBean;
import com.youku.crazytogether.app.modules.lobby.util.AchievementAnimUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.ImageUtils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AllAchievementOtherLayout extends LinearLayout {
    private Context mContext;
    private AchievementsTaskPromptWindow achievementsTaskPromptWindow;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    private MissionConfig missionConfig;
    private LayoutInflater mLayoutInflater;
    private TextView titleTextView;
    private NoScrollGridView gridView;
    /**
     * Chapter total from the mission config, shown as the denominator in the title.
     */
    private int totalNum;
    /**
     * Finished count shown in the title; it starts from the chapter bean and rises by one for each
     * status-3 event that reaches a visible cell.
     */
    private int Fnum;
    private String name;
    private MyAdapter adapter;

    public AllAchievementOtherLayout(Context context) {
        this(context, null);
    }

    public AllAchievementOtherLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAchievementOtherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * EventBus registration happens in onAttachedToWindow and is undone in onDetachedFromWindow,
     * so the two stay paired across attach and detach.
     */
    private void init() {
        imageLoader = ImageLoader.getInstance();
        displayImageOptions = LFImageLoaderTools.getInstance().getMedalOption();
        missionConfig = MissionConfig.getInstance();
        mLayoutInflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot true, so the title and grid ids below are found on this view
        // itself.
        mLayoutInflater.inflate(R.layout.lf_all_achie_newbie_item, this, true);
        titleTextView = (TextView) findViewById(R.id.title_tv_id);
        gridView = (NoScrollGridView) findViewById(R.id.gridView_id);
        // One prompt window serves every cell click; the click handler only opens it when it is
        // not already showing.
        achievementsTaskPromptWindow = new AchievementsTaskPromptWindow(mContext);
    }

    public void update(final ChaptersBean chaptersBean) {
        // The chapter's sid selects the mission config entry that supplies the total and the name.
        MissionConfig.BeanMission obj = missionConfig.getMissionById(chaptersBean.getSid());
        Fnum = chaptersBean.getFnum();
        totalNum = obj.getGnum();
        name = obj.getN();
        // Example: with a finished count of 2 and a config total of 5, the title ends in "(2/5)".
        titleTextView.setText("成就" + name + "(" + Fnum + "/" + totalNum + ")");
        // A new adapter replaces any earlier one, so later events go only to the list passed in
        // the latest call.
        adapter = new MyAdapter(chaptersBean.getAchUs());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(mContext, "");
                if (achievementsTaskPromptWindow != null && !achievementsTaskPromptWindow.isShowing()) {
                    // The clicked position indexes the same list the adapter holds, so each cell
                    // maps to the achievement at that index.
                    achievementsTaskPromptWindow.showByViewAndAchId(view, chaptersBean.getAchUs().get(position).getAchId());
                }
            }
        });
    }

    /**
     * greenrobot EventBus calls this on the main thread by its method-name convention. It needs
     * update() to have run first, because the adapter is only created there.
     */
    public void onEventMainThread(AchievementChangeEventForUI event) {
        adapter.update(event);
    }


    /**
     * Holds the chapter bean's list by reference, so status changes made in update() are seen by
     * later getView calls.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Achievement> list;

        public MyAdapter(List<Achievement> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder pattern: a new cell caches its child lookups in its tag, and a
            // recycled cell reads them back.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.lf_all_achie_item_image_icon_w_t, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView_icon_id);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.textView_id);
                viewHolder.imageViewStatue = (ImageView) convertView.findViewById(R.id.imageView_statue_id);
                viewHolder.imageViewDot = (ImageView) convertView.findViewById(R.id.imageView_dot);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // While the grid reports a measure pass, binding is skipped and the cell is returned
            // as inflated or as last bound.
            if (!gridView.isOnMeasure()) {
                MissionConfig.BeanAchievement obj = missionConfig.getAchievementById(list.get(position).getAchId());
                // Achievements with no config entry are left unbound, and their text tag is not
                // set here.
                if (obj != null) {
                    set(list.get(position).getStatus(), obj.getIcon(), viewHolder.imageView, viewHolder.tv, viewHolder.imageViewStatue, viewHolder.imageViewDot, false);
                    // The config entry stored on the text view is how update() later tells which
                    // visible cell shows which achievement.
                    viewHolder.tv.setTag(obj);
                }
            }

            return convertView;
        }

        /**
         * Works in two phases. First it finds the list entry with the event's id: an unchanged
         * status returns at once without repainting, and a changed status is stored. If no entry
         * matches, the repaint phase still runs.
         */
        public void update(AchievementChangeEventForUI event) {
            for (int i = 0; i < list.size(); i++) {
                Achievement obj = list.get(i);
                if (obj.getAchId() == event.achId) {
                    if (obj.getStatus() != event.statue) {
                        obj.setStatus(event.statue);
                        break;
                    } else {
                        return;
                    }
                }
            }

            View view;
            ImageView imageView;
            TextView tv;
            ImageView imageViewStatue;
            ImageView imageViewDot;
            // Only the grid's current children are repainted. Positions off screen pick up the new
            // status from the list on their next getView.
            int childNum = gridView.getChildCount();
            for (int i = 0; i < childNum; i++) {
                view = gridView.getChildAt(i);
                imageView = (ImageView) view.findViewById(R.id.imageView_icon_id);
                tv = (TextView) view.findViewById(R.id.textView_id);
                imageViewStatue = (ImageView) view.findViewById(R.id.imageView_statue_id);
                imageViewDot = (ImageView) view.findViewById(R.id.imageView_dot);

                // The dot view is not part of this check and may be null when passed on in status
                // 3.
                if (imageView != null && tv != null && imageViewStatue != null) {
                    String url = null;
                    MissionConfig.BeanAchievement obj = (MissionConfig.BeanAchievement) tv.getTag();
                    if (obj == null) {
                        continue;
                    }
                    url = obj.getIcon();
                    // Matches on the config id taken from the tag; the outer loop stops at the
                    // first matching cell.
                    if (obj.getId() == event.achId) {
                        switch (event.statue) {
                            case 0:
                                tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_unopened));
                                imageViewStatue.setVisibility(View.GONE);
                                ViewHelper.setAlpha(imageView, 1.0f);
                                // Unlike set(), these reloads run on every event, without
                                // comparing against the url stored on the image view.
                                if (url != null && !url.equalsIgnoreCase("")) {
                                    imageLoader.displayImage(url, imageView, displayImageOptions, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            ImageView imageView = (ImageView) view;
                                            // The loaded bitmap is replaced by a grayscale copy,
                                            // so unopened medals look greyed out; an empty url
                                            // falls back to the default medal.
                                            Bitmap blackWhiteBitmap = ImageUtils.toGrayscale(loadedImage);
                                            imageView.setImageBitmap(blackWhiteBitmap);
                                        }
                                    });
                                } else {
                                    imageView.setImageResource(R.drawable.lf_medal_default);
                                }

                                break;
                            case 1:
                                tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_doing));
                                imageViewStatue.setVisibility(View.VISIBLE);
                                imageViewStatue.setImageResource(R.drawable.lf_medal_label_blue);
                                // In-progress medals get the blue label and are dimmed to 30%
                                // opacity.
                                ViewHelper.setAlpha(imageView, 0.3f);
                                imageLoader.displayImage(url, imageView, displayImageOptions, null);
                                break;
                            case 2:
                                tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_completed_wait_receive_awards));
                                imageViewStatue.setVisibility(View.VISIBLE);
                                imageViewStatue.setImageResource(R.drawable.lf_medal_label_red);
                                ViewHelper.setAlpha(imageView, 1.0f);
                                imageLoader.displayImage(url, imageView, displayImageOptions, null);
                                break;
                            // For example, a title showing (2/5) becomes (3/5). The label is not
                            // hidden here and the icon is not reloaded; instead, the label and the
                            // dot are handed to AchievementAnimUtil.playAnim. Status values
                            // outside 0–3 match no case and change nothing.
                            case 3:
                                Fnum++;
                                titleTextView.setText("成就" + name + "(" + Fnum + "/" + totalNum + ")");
                                tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_completed__received_awards));
                                ViewHelper.setAlpha(imageView, 1.0f);
                                AchievementAnimUtil.playAnim(imageViewStatue, imageViewDot);
                                break;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Binds one cell for a status. For each status, the icon is reloaded only when the url
         * stored on the image view differs from the new one, so rebinding a recycled cell that
         * shows the same icon does not restart its load.
         */
        private void set(int statue, String url, ImageView imageView, TextView tv, ImageView imageViewStatue, ImageView imageViewDot, boolean showAnim) {
                switch (statue) {
                    case 0:
                        tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_unopened));
                        imageViewStatue.setVisibility(View.GONE);
                        ViewHelper.setAlpha(imageView, 1.0f);
                        if (url != null && !url.equalsIgnoreCase("")) {
                            // The tag is set before the load starts, so a second bind with the
                            // same url during loading is also skipped.
                            if (imageView.getTag() == null || !url.equals(imageView.getTag())) {
                                imageView.setTag(url);
                                imageLoader.displayImage(url, imageView, displayImageOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        ImageView imageView = (ImageView) view;
                                        Bitmap blackWhiteBitmap = ImageUtils.toGrayscale(loadedImage);
                                        imageView.setImageBitmap(blackWhiteBitmap);
                                    }
                                });
                            }
                        } else {
                            // An empty or null url shows the default medal and leaves the image
                            // view's tag unchanged.
                            imageView.setImageResource(R.drawable.lf_medal_default);
                        }

                        break;
                    case 1:
                        tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_doing));
                        imageViewStatue.setVisibility(View.VISIBLE);
                        imageViewStatue.setImageResource(R.drawable.lf_medal_label_blue);
                        ViewHelper.setAlpha(imageView, 0.3f);
                        if (imageView.getTag() == null || !imageView.getTag().equals(url)) {
                            imageView.setTag(url);
                            imageLoader.displayImage(url, imageView, displayImageOptions, null);
                        }
                        break;
                    case 2:
                        tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_completed_wait_receive_awards));
                        imageViewStatue.setVisibility(View.VISIBLE);
                        imageViewStatue.setImageResource(R.drawable.lf_medal_label_red);
                        ViewHelper.setAlpha(imageView, 1.0f);
                        if (imageView.getTag() == null || !imageView.getTag().equals(url)) {
                            imageView.setTag(url);
                            imageLoader.displayImage(url, imageView, displayImageOptions, null);
                        }
                        break;
                    case 3:
                        tv.setText(mContext.getResources().getString(R.string.lf_discovery_status_completed__received_awards));
                        // Status 3 hides the label here, whereas the live event path in update()
                        // passes it to the animation instead.
                        imageViewStatue.setVisibility(View.GONE);
                        ViewHelper.setAlpha(imageView, 1.0f);
                        if (imageView.getTag() == null || !imageView.getTag().equals(url)) {
                            imageView.setTag(url);
                            imageLoader.displayImage(url, imageView, displayImageOptions, null);
                        }
                        break;
                }
        }

        /**
         * The child views of one grid cell, stored as that cell's tag.
         */
        private final class ViewHolder {
            ImageView imageView;
            ImageView imageViewStatue;
            TextView tv;
            ImageView imageViewDot;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers this view for onEventMainThread; onDetachedFromWindow unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    /**
     * Matches the register call in onAttachedToWindow; without it the bus would keep delivering
     * events to a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}

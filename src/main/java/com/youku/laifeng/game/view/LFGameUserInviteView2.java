/*
 * Shows a titled panel with an auto-rotating image banner above a three-column grid of games the
 * user can invite others to, and turns taps into InviteViewListener callbacks plus click and
 * exposure tracking events. Every constructor builds the views through initView. The host then
 * supplies data with setInviteList and setBannerList, and changes the highlight with
 * updateInviteState. The adapter's item list is the shared state: setInviteList replaces it,
 * updateInviteState rewrites a copy of it, and onLeftButtonClick reads its first entry to find a
 * rank link.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.adapter.GameInviteAdapter;
import com.youku.laifeng.game.bean.InviteListItem;
import com.youku.laifeng.game.bean.LFGameBannerModel;
import com.youku.laifeng.game.bean.LFGameInfoModel;
import com.youku.laifeng.game.tracker.LFGameUTHelper;
import com.youku.laifeng.game.widget.BannerImageLoader;
import com.youku.laifeng.game.widget.DrawableIndicator;
import com.youku.laifeng.game.widget.GamePanelBanner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LFGameUserInviteView2 extends LFGameBaseTitleView {

    /**
     * Used both as the grid's column count and as the row size that setInviteList pads the item
     * list to.
     */
    private final int spanCount = 3;

    private GameInviteAdapter inviteAdapter;
    private GamePanelBanner<LFGameBannerModel> banner;
    private FrameLayout placeholderView;
    private View listShadowView;
    private View barShadowView;

    /**
     * Stays null until setEventListener is called; every callback checks for null first, so taps
     * before then only produce tracking.
     */
    private InviteViewListener eventListener;

    public LFGameUserInviteView2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LFGameUserInviteView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LFGameUserInviteView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so removing and re-adding the panel reports the page exposure
        // again.
        LFGameUTHelper.getInstance().reportExposureMethod("gamepage");
    }

    private void initView(Context context) {
        showLeftButton();
        setLeftIcon(R.drawable.lf_game_left_cup_mark);

        // Inflated with no parent, so layout params declared on the XML root are dropped and
        // addContentView decides how the content is laid out.
        View rootView = LayoutInflater.from(context).inflate(R.layout.lf_game_user_invite_panel_layout, null);
        addContentView(rootView);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.view_game_appbar);
        // The custom behavior is installed only when the app bar sits directly in a
        // CoordinatorLayout; any other parent keeps its default handling.
        if (appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            appBarLayoutParams.setBehavior(new FixAppBarLayoutBehavior());
        }

        RecyclerView listView = rootView.findViewById(R.id.rv_game_list);
        listView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        inviteAdapter = new GameInviteAdapter();
        inviteAdapter.setInviteClickListener(new GameInviteAdapter.InviteClickListener() {
            @Override
            public void onInviteClick(LFGameInfoModel gameInfoModel, boolean isFromBanner) {
                LogUtil.d("jqx-test", ":onInviteClick1 ");
                if (eventListener != null) {
                    eventListener.onInviteClick(gameInfoModel);
                }
                Map<String, String> params = new HashMap<>();
                params.put("gameKey", gameInfoModel.gameKey);
                params.put("gameName", gameInfoModel.name);
                // One tracker event serves both entry points, and this value tells a tap that came
                // from the banner apart from a tap on a grid tile.
                String from = isFromBanner ? "gamecover" : "gameinvitation";
                LFGameUTHelper.getInstance().reportGameClickTracker(from, params);
            }

            @Override
            public void onItemClick(LFGameInfoModel model) {
                if (eventListener != null) {
                    eventListener.onInviteItemClick(model.name);
                }
            }
        });
        listView.setAdapter(inviteAdapter);

        banner = rootView.findViewById(R.id.game_banner);
        // Rotates every 4000 ms; the click listener handles navigation and the selection listener
        // reports which slide was shown.
        banner.setIntervalMillis(4000L)
                .setAdapter(new BannerImageLoader(getContext()), new GamePanelBanner.OnItemClickListener<LFGameBannerModel>() {
                    @Override
                    public void onItemClick(LFGameBannerModel data, int index) {
                        // A null item or an empty url is ignored entirely, with no navigation and
                        // no tracking.
                        if (data != null && !TextUtils.isEmpty(data.url)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("url", data.url);
                            AppEvents.AppInnerProtocolEvent event;
                            // H5 links open through the webview route and all others through the
                            // weex route; the event goes out on the default EventBus for whichever
                            // subscriber handles in-app protocols.
                            if (data.isH5Url()) {
                                event = new AppEvents.AppInnerProtocolEvent(getContext().getApplicationContext(), "lf://webview", params);
                            } else {
                                event = new AppEvents.AppInnerProtocolEvent(getContext().getApplicationContext(), "lf://weex", params);
                            }
                            EventBus.getDefault().post(event);

                            Map<String, String> clickParams = new HashMap<>();
                            clickParams.put("position", String.valueOf(index));
                            clickParams.put("url", data.url);
                            clickParams.put("image", data.image);
                            clickParams.put("urlType", data.urlType);
                            clickParams.put("isH5Url", Boolean.toString(data.isH5Url()));

                            // Each click is reported twice, once under its position (index 2 gives
                            // "gamebanner_2") and once under the shared "gamebanner" key.
                            LFGameUTHelper.getInstance().reportGameClickTracker(String.format("gamebanner_%s", index), clickParams);
                            LFGameUTHelper.getInstance().reportGameClickTracker("gamebanner", clickParams);
                        }
                    }
                }, new GamePanelBanner.OnItemSelectedListener<LFGameBannerModel>() {
                    @Override
                    public void onItemSelected(LFGameBannerModel data, int index) {
                        Map<String, String> params = new HashMap<>();
                        params.put("position", String.valueOf(index));
                        params.put("url", data.url);
                        params.put("image", data.image);
                        params.put("urlType", data.urlType);
                        params.put("isH5Url", Boolean.toString(data.isH5Url()));
                        LFGameUTHelper.getInstance().reportGameExposureTracker(String.format("gamebanner_%s", index), params);
                        LFGameUTHelper.getInstance().reportGameExposureTracker("gamebanner", params);
                    }
                })
                .setIndicator(new DrawableIndicator(getContext()));
        placeholderView = rootView.findViewById(R.id.fl_placeholder);
        listShadowView = rootView.findViewById(R.id.view_game_list_shadow_bg);
        barShadowView = rootView.findViewById(R.id.view_game_bar_shadow_bg);

        setTitle("互动娱乐");
        // The right button is shown with the queue icon.
        rightBtnView.setVisibility(View.VISIBLE);
        setRightIcon(R.drawable.lf_game_invite_panel_queen_icon);
    }

    /**
     * Turns games into view-type 0 items and pads with view-type 1 placeholders so the last row is
     * full. Seven games give 7 % 3 = 1, so 2 placeholders are added for 9 items. Six games give 0
     * and no padding is added, and an empty list stays empty. The list must not be null, because
     * the loop reads it directly.
     */
    public void setInviteList(List<LFGameInfoModel> list) {
        List<InviteListItem> inviteItemList = new ArrayList<>();
        for (LFGameInfoModel gameInfoModel : list) {
            InviteListItem item = new InviteListItem();
            item.setViewType(0);
            // A game whose status is 11 starts in the inviting state.
            item.setInviting(gameInfoModel.status == 11);
            item.setGameInfo(gameInfoModel);
            inviteItemList.add(item);
        }
        // 补充item
        int count = inviteItemList.size() % spanCount;
        if (count != 0) {
            int defaultItemCount = spanCount - count;
            if (defaultItemCount > 0) {
                for (int index = 0; index < defaultItemCount; index++) {
                    InviteListItem item = new InviteListItem();
                    item.setViewType(1);
                    inviteItemList.add(item);
                }
            }
        }
        inviteAdapter.updateData(inviteItemList);
    }

    public void setBannerList(List<LFGameBannerModel> list) {
        if (list != null && !list.isEmpty()) {
            placeholderView.setVisibility(GONE);
            banner.setVisibility(VISIBLE);
            barShadowView.setVisibility(VISIBLE);
            listShadowView.setVisibility(VISIBLE);
            banner.setData(list).create();
        } else {
            placeholderView.setVisibility(VISIBLE);
            banner.setVisibility(GONE);
            barShadowView.setVisibility(INVISIBLE);
            listShadowView.setVisibility(GONE);
        }
    }

    /**
     * When selected is true, every game's inviting flag is cleared. Otherwise only the game whose
     * gameKey matches is marked inviting. Placeholders have no game info and are skipped. Only the
     * list is copied, so the items changed here are the same objects the adapter already holds.
     */
    public void updateInviteState(String gameKey, boolean selected) {
        ArrayList<InviteListItem> itemList = new ArrayList<>(inviteAdapter.getDataList());
        for (InviteListItem item : itemList) {
            if (item.getGameInfo() != null) {
                if (selected) {
                    item.setInviting(false);
                } else {
                    item.setInviting(item.getGameInfo().gameKey.equals(gameKey));
                }
            }
        }
        LogUtil.d("jqx-test", "updateInviteState: " + JSONObject.toJSONString(itemList));
        inviteAdapter.updateData(itemList);
    }

    @Override
    protected void showGameHelp() {
        if (eventListener != null) {
            eventListener.onQueueClick();
        }
        LFGameUTHelper.getInstance().reportClickMethod("gamequeueuserlist");
    }

    @Override
    protected void onLeftButtonClick() {
        // Only the first item is used for the rank link. Placeholders are only ever appended at
        // the end, so a non-empty list starts with a real game. An empty rankUrl does nothing.
        if (inviteAdapter == null) return;
        List<InviteListItem> list = inviteAdapter.getDataList();
        if (list != null && list.size() > 0) {
            InviteListItem lastOnLineGame = list.get(0);
            if (lastOnLineGame != null) {
                LFGameInfoModel gameInfo = lastOnLineGame.getGameInfo();
                if (gameInfo != null) {
                    String url = gameInfo.rankUrl;
                    if (!TextUtils.isEmpty(url)) {
                        if (eventListener != null) {
                            eventListener.onRankClick(url);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onTopBlankClick() {
        if (eventListener != null) {
            eventListener.onDismiss();
        }
    }

    public void setEventListener(InviteViewListener listener) {
        this.eventListener = listener;
    }


    /**
     * Implemented by the host; each method matches one tap handled above.
     */
    public interface InviteViewListener {
        void onRankClick(String rankUrl);

        void onQueueClick();

        void onInviteClick(LFGameInfoModel gameInfo);

        void onInviteItemClick(String gameName);

        void onDismiss();
    }

}

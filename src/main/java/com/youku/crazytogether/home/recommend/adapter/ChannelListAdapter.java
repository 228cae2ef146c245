/*
 * Turns a list of channel items into list rows of four layouts: a category label grid, a
 * two-column room grid, a single large "heavy" room card and a three-column room grid.
 * getItemViewType picks the layout, first from dataT (7 means the category row) and otherwise from
 * the number of cells in the item's content. getView then inflates or reuses the row, keeps its
 * views in a holder stored in the view's tag, and binds the item. Grid rows hand each cell to
 * ChannelGridAdapter after padTopNotify evens out each row's notice text for dataT 12. Taps on
 * "more" and on a heavy cover go through handleItemClick, which tells them apart by the clicked
 * view's tag.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.home.recommend.model.ChannelInfo;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.lobby.recommend.adapter.CatogoryListAdapter;
import com.youku.crazytogether.app.modules.lobby.recommend.view.keepScaleImageView;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.crazytogether.app.components.utils.ViewUtils;

import java.util.List;

public class ChannelListAdapter extends BaseListAdapter<ChannelInfo.ChannelItem> {

    Context context;
    /**
     * The four holder fields are rewritten on each getView call and hold only the holder of the
     * row being bound at that moment; they carry no state between rows.
     */
    private CategoryHolder categoryHolder;
    private HeavyHolder heavyHolder;
    private ChannelHolder channelHolder;
    private ColumnHolder columnHolder;
    /**
     * Set together with tags through setCategories; the category row stays hidden while either
     * list is null or empty, and tags are also passed along when a "more" tap opens a category.
     */
    private List<CatogoryInfo.CatogoryItem> categories;
    List<CatogoryInfo.CatogoryItem> tags;

    private LayoutInflater inflater;

    /**
     * Only the inflater and context are set here; the item list comes through BaseListAdapter, and
     * the category lists stay null until setCategories.
     */
    public ChannelListAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        ChannelInfo.ChannelItem dataItem = getItem(position);
        // A dataT of 7 always gets the category layout, whatever its content holds.
        if (dataItem.getDataT() == 7) {
            return 0;
        }
        return getItemLayoutType(dataItem);
    }

    /**
     * Picks the layout from the cell count: 1 gives 2 (heavy card), 2, 4 or 8 give 1 (two
     * columns), 3, 6 or 9 give 3 (three columns), and 5 or 7 fall through to 1. An empty list
     * gives 3, because 0 % 3 == 0, and a null content or cell list gives 1.
     */
    private int getItemLayoutType(ChannelInfo.ChannelItem item) {
        if (item.getContent() != null && item.getContent().getItems() != null) {
            List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> cellItems = item.getContent().getItems();
            if (cellItems.size() == 1) {
                return 2;
            } else if (cellItems.size() % 2 == 0 && cellItems.size() % 3 != 0) {
                return 1;
            } else if (cellItems.size() % 3 == 0) {
                return 3;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the four type values 0 to 3 that getItemViewType can return, since ListView
        // requires every returned type to be below this count.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelInfo.ChannelItem item;
        int viewType = getItemViewType(position);
        long startTime = System.currentTimeMillis();

        // A fresh row is inflated with a null parent, so the XML root's layout attributes are not
        // applied; its views are looked up once and kept in a new holder in the tag.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    categoryHolder = new CategoryHolder();
                    convertView = inflater.inflate(R.layout.layout_recommend_channel_catogory, null);
                    categoryHolder.labelGrid = (NoScrollGridView) convertView.findViewById(R.id.label_grid);
                    convertView.setTag(categoryHolder);
                    break;
                case 1:
                    channelHolder = new ChannelHolder();
                    convertView = inflater.inflate(R.layout.layout_recommend_channel_item, null);
                    channelHolder.headerContainer = (LinearLayout) convertView.findViewById(R.id.header_container);
                    channelHolder.contentGrid = (NoScrollGridView) convertView.findViewById(R.id.recommend_channel_content);
                    channelHolder.titleText = (TextView) convertView.findViewById(R.id.title_left_title_textview);
                    channelHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.title_right_parent_layout);
                    convertView.setTag(channelHolder);
                    break;
                case 2:
                    heavyHolder = new HeavyHolder();
                    convertView = inflater.inflate(R.layout.layout_recommend_channel_heavy_item, null);
                    heavyHolder.headerContainer = (LinearLayout) convertView.findViewById(R.id.header_container);
                    heavyHolder.coverParent = convertView.findViewById(R.id
                            .heavy_pic_parent);
                    heavyHolder.titleText = (TextView) convertView.findViewById(R.id.title_left_title_textview);
                    heavyHolder.coverImage = (keepScaleImageView) convertView.findViewById(R.id.heavy_cover);
                    heavyHolder.anchorImage = (NetworkImageView) convertView.findViewById(R.id.anchor_pic);
                    heavyHolder.anchorName = (TextView) convertView.findViewById(R.id.anchor_name_tv);
                    heavyHolder.introText = (TextView) convertView.findViewById(R.id.anchor_intro_text);
                    heavyHolder.liveHouseText = (TextView) convertView.findViewById(R.id.anchor_live_house);
                    heavyHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.title_right_parent_layout);
                    convertView.setTag(heavyHolder);
                    break;
                case 3:
                    columnHolder = new ColumnHolder();
                    convertView = inflater.inflate(R.layout.layout_recommend_channel_column_3_item, null);
                    columnHolder.headerContainer = (LinearLayout) convertView.findViewById(R.id.header_container);
                    columnHolder.contentGrid = (NoScrollGridView) convertView.findViewById(R.id
                            .grid_view_column_three_layout);
                    columnHolder.titleText = (TextView) convertView.findViewById(R.id.title_left_title_textview);
                    columnHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.title_right_parent_layout);
                    convertView.setTag(columnHolder);
                    break;
            }
        } else {
            // A recycled view is handed back for the same view type, so its tag can be cast to
            // that type's holder.
            switch (viewType) {
                case 0:
                    categoryHolder = (CategoryHolder) convertView.getTag();
                    break;
                case 1:
                    channelHolder = (ChannelHolder) convertView.getTag();
                    break;
                case 2:
                    heavyHolder = (HeavyHolder) convertView.getTag();
                    break;
                case 3:
                    columnHolder = (ColumnHolder) convertView.getTag();
                    break;
            }
        }
        item = getItem(position);

        String title = item.getName();

        switch (viewType) {
            case 0:
                // Shown only when both categories and tags are non-empty; a new
                // CatogoryListAdapter is built on every bind.
                if (categories == null || categories.size() <= 0 || tags == null || tags.size() <= 0) {
                    categoryHolder.labelGrid.setVisibility(View.GONE);
                } else {
                    categoryHolder.labelGrid.setVisibility(View.VISIBLE);
                    categoryHolder.labelGrid.setAdapter(new CatogoryListAdapter(context, categories, tags));
                }
                break;
            case 1:
                // Content is null-checked here because type 1 is also the fallback for items
                // without content.
                if (item.getContent() == null || item.getContent().getItems() == null || item.getContent()
                        .getItems().size() <= 0) {
                    channelHolder.headerContainer.setVisibility(View.GONE);
                    channelHolder.contentGrid.setVisibility(View.GONE);
                } else {
                    int dataT = item.getDataT();
                    channelHolder.headerContainer.setVisibility(View.VISIBLE);
                    channelHolder.titleText.setText(title);
                    // 设置定制化一行2列显示
                    channelHolder.contentGrid.setVisibility(View.VISIBLE);
                    // Two cells per row: padTopNotify runs with span 2 and, for dataT 12, changes
                    // the cells' topNotify in place.
                    channelHolder.contentGrid.setAdapter(new ChannelGridAdapter(context, dataT,
                            padTopNotify(item.getContent().getItems(), 2, dataT)));
                    channelHolder.moreLayout.setTag("more");
                    channelHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // handleItemClick reads the "more" tag on the clicked view to open the
                            // item's category page.
                            ChannelListAdapter.this.handleItemClick(v, item);
                        }
                    });
                }
                break;
            case 2:
                // Content needs no null check for types 2 and 3, because getItemLayoutType returns
                // them only when the content and its cell list are non-null.
                if (item.getContent().getItems() == null || item.getContent().getItems().size() <= 0) {
                    heavyHolder.headerContainer.setVisibility(View.GONE);
                    heavyHolder.coverParent.setVisibility(View.GONE);
                } else {
                    heavyHolder.headerContainer.setVisibility(View.VISIBLE);
                    heavyHolder.coverParent.setVisibility(View.VISIBLE);
                    heavyHolder.titleText.setText(title);

                    List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> mCellItems = item.getContent().getItems();
                    if (mCellItems != null && mCellItems.size() > 0) {
                        ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell cell = mCellItems.get(0);

                        // The cover falls back from cl to scl to an empty string, so bigCover is
                        // never null for the equals calls below.
                        String bigCover = cell.getCl();
                        if (TextUtils.isEmpty(bigCover)) {
                            bigCover = cell.getScl();
                        }
                        if (TextUtils.isEmpty(bigCover)) {
                            bigCover = "";
                        }

                        String faceurl = cell.getFurl();
                        // With no face URL the pending load is cancelled and the image cleared, so
                        // a recycled row does not keep the previous anchor's face.
                        if (!TextUtils.isEmpty(faceurl)) {
                            if (heavyHolder.anchorImage.getTag() == null || !bigCover.equals(heavyHolder.anchorImage.getTag())) {
                                heavyHolder.anchorImage.setTag(faceurl);
                                ImageLoader.getInstance().displayImage(faceurl, heavyHolder.anchorImage, LiveBaseApplication.getInstance()
                                        .getModuleBackgroundOptions());
                            }
                        } else {
                            heavyHolder.anchorImage.setTag(null);
                            ImageLoader.getInstance().cancelDisplayTask(heavyHolder.anchorImage);
                            heavyHolder.anchorImage.setImageDrawable(null);
                        }

                        String name = cell.getNn();
                        // Set to empty rather than left alone, so a recycled row does not keep the
                        // old name.
                        if (!TextUtils.isEmpty(name)) {
                            heavyHolder.anchorName.setText(name);
                        } else {
                            heavyHolder.anchorName.setText("");
                        }

                        // dataT 12 uses a 9/16 cover ratio and shows the livehouse label only for
                        // cell type 3. Other values use 3/4 and an online count, e.g. 250 gives
                        // "250在线".
                        if (item.getDataT() == 12) {
                            heavyHolder.coverImage.setRatio((float) 9 / 16);
                            if (cell.getType() == 3) {
                                heavyHolder.liveHouseText.setVisibility(View.VISIBLE);
                                heavyHolder.liveHouseText.setText("livehouse");
                                ViewUtils.setTextDrawable(heavyHolder.liveHouseText, R.drawable.icon_livehouse, 2);
                            } else {
                                heavyHolder.liveHouseText.setVisibility(View.GONE);
                            }
                        } else {
                            heavyHolder.coverImage.setRatio((float) 3 / 4);

                            int online = cell.getOnline();
                            // The label's drawable is removed because a recycled row may still
                            // carry the livehouse icon from a dataT 12 item.
                            ViewUtils.setTextDrawable(heavyHolder.liveHouseText, null, 0);
                            heavyHolder.liveHouseText.setVisibility(View.VISIBLE);
                            heavyHolder.liveHouseText.setText(String.valueOf(online) + "在线");
                        }
                        // The load is skipped when the view's tag already equals the cover URL.
                        if (heavyHolder.coverImage.getTag() == null || !bigCover.equals(heavyHolder.coverImage.getTag())) {
                            heavyHolder.coverImage.setTag(bigCover);
                            ImageLoader.getInstance().displayImage(bigCover, heavyHolder.coverImage, LiveBaseApplication
                                    .getInstance().getModuleBackgroundOptions());
                        }

                        String topNotify = cell.getTopNotify();
                        if (!TextUtils.isEmpty(topNotify)) {
                            heavyHolder.introText.setVisibility(View.VISIBLE);
                            heavyHolder.introText.setText(topNotify);
                        } else {
                            heavyHolder.introText.setText("");
                            heavyHolder.introText.setVisibility(View.GONE);
                        }

                        // The tag is replaced by "cover" after loading so handleItemClick routes
                        // taps on the cover to the cell link.
                        heavyHolder.coverImage.setTag("cover");
                        heavyHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChannelListAdapter.this.handleItemClick(v, item);
                            }
                        });
                        heavyHolder.moreLayout.setTag("more");
                        heavyHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChannelListAdapter.this.handleItemClick(v, item);
                            }
                        });
                    }
                }
                break;
            case 3:
                // Zero cells also map to type 3, so this branch hides the header and grid for an
                // empty list.
                if (item.getContent().getItems() == null || item.getContent().getItems().size() <= 0) {
                    columnHolder.headerContainer.setVisibility(View.GONE);
                    columnHolder.contentGrid.setVisibility(View.GONE);
                } else {
                    columnHolder.headerContainer.setVisibility(View.VISIBLE);
                    columnHolder.contentGrid.setVisibility(View.VISIBLE);
                    columnHolder.titleText.setText(title);
                    columnHolder.moreLayout.setTag("more");
                    columnHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChannelListAdapter.this.handleItemClick(v, item);
                        }
                    });

                    // 设置定制化一行3列显示
                    columnHolder.contentGrid.setAdapter(new ChannelGridAdapter(context, item.getDataT(),
                            padTopNotify(item.getContent().getItems(), 3, item.getDataT())));
                }
                break;
        }
        return convertView;
    }

    /**
     * For each full row of spanCount cells, pads every cell's trimmed topNotify with spaces up to
     * the length of the row's longest notice. It edits the cells in place and returns the same
     * list.
     */
    private List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> padTopNotify(List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> mCellItems, int spanCount,
            int dataType) {
        // 只有 dataType 为 12 时才补齐 topNotify
        if (dataType != 12) {
            return mCellItems;
        }
        // Integer division drops a trailing partial row: 7 cells with span 3 give 2 rows, and the
        // seventh cell is not padded.
        int rowCount = mCellItems.size() / spanCount;
        String longestStr;
        for (int i = 0; i < rowCount; i++) {
            longestStr = "";
            // 获取每一行中最长的topNotify
            for (int j = 0; j < spanCount; j++) {
                ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell mCell = mCellItems.get(i * spanCount + j);
                // Lengths are compared after trimming, and only a strictly longer notice replaces
                // the current one, so the first of equal-length notices wins.
                if (!TextUtils.isEmpty(mCell.getTopNotify()) && mCell.getTopNotify().trim().length() >
                        longestStr.trim().length()) {
                    longestStr = mCell.getTopNotify();
                }
            }
            if (!TextUtils.isEmpty(longestStr)) {
                for (int k = 0; k < spanCount; k++) {
                    // longest is taken from the untrimmed string, so spaces around the longest
                    // notice count toward the target width.
                    int longest = longestStr.length();
                    int topNotifyLength = 0;
                    ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell mCell = mCellItems.get(i * spanCount + k);
                    // A null notice becomes an empty string and is then padded to all spaces.
                    // Example: in the row "ab", "abcd" the target is 4, so "ab" gains two trailing
                    // spaces and "abcd" is kept.
                    String trimmedNotify = mCell.getTopNotify() == null ? "" : mCell.getTopNotify().trim();
                    if (!TextUtils.isEmpty(trimmedNotify)) {
                        topNotifyLength = trimmedNotify.length();
                    }
                    StringBuilder blankBuilder = new StringBuilder();
                    if (longest > topNotifyLength) {
                        for (int n = 0; n < longest - topNotifyLength; n++) {
                            blankBuilder.append(' ');
                        }
                    }
                    // The padded text is written back into the cell; a second call on the same
                    // list yields the same text.
                    mCell.setTopNotify(trimmedNotify + blankBuilder.toString());
                }
            }
        }
        return mCellItems;
    }

    /**
     * The clicked view's tag selects the action; a tag that is neither "more" nor "cover" does
     * nothing.
     */
    private void handleItemClick(View v, ChannelInfo.ChannelItem item) {
        String notifyType = (String) v.getTag();
        if ("more".equals(notifyType)) {
            // Two Umeng analytics events are logged before the jump.
            MobclickAgent.onEvent(context, "home_click_all");
            MobclickAgent.onEvent(context, "home_enter_room_from_category_detail");

            // The category link is CATEGORY_PROTOCOL followed by the item's type as decimal text;
            // type 5 appends "5".
            String type = item.getType() + "";

            String lelive = new StringBuffer().append(LinkConstants.CATEGORY_PROTOCOL).append(type).toString();
            AppProtocolManager.jumpActivityByProtocol(context, lelive, 0, tags, "");
        } else if ("cover".equals(notifyType)) {
            // The target is the first cell, the only one a heavy card shows; an empty link is
            // ignored, and no event is logged.
            ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell mCell = item.getContent().getItems().get(0);
            String webData = null;
            if (mCell != null) {
                webData = mCell.getLink();
            }
            if (!TextUtils.isEmpty(webData)) {
                MobclickAgent.onEvent(context, "home_livepage_channel_enterroom");
                AppProtocolManager.jumpActivityByProtocol(context, webData);
            }

        }
    }

    /**
     * Replaces both lists by reference and calls notifyDataSetChanged so the category row rebinds
     * with them.
     */
    public void setCategories(List<CatogoryInfo.CatogoryItem> categories, List<CatogoryInfo.CatogoryItem> tags) {
        this.categories = categories;
        this.tags = tags;
        notifyDataSetChanged();
    }

    /** The row views of each layout, kept in the row's tag. */
    static class CategoryHolder {
        NoScrollGridView labelGrid;
    }

    static class ChannelHolder {
        LinearLayout headerContainer;
        NoScrollGridView contentGrid;
        TextView titleText;
        LinearLayout moreLayout;
    }

    static class HeavyHolder {
        LinearLayout headerContainer;
        View coverParent;
        TextView titleText;
        keepScaleImageView coverImage;
        NetworkImageView anchorImage;
        TextView anchorName;
        TextView introText;
        TextView liveHouseText;
        LinearLayout moreLayout;
    }

    static class ColumnHolder {
        LinearLayout headerContainer;
        NoScrollGridView contentGrid;
        TextView titleText;
        LinearLayout moreLayout;
    }

    /**
     * The rooms of a two- or three-column row: each cell's cover (cl, else scl), anchor name and top notice; a tap
     * opens the cell's link.
     */
    static class ChannelGridAdapter extends BaseAdapter {
        private final Context context;
        /**
         * Fixed for the adapter's lifetime; ChannelListAdapter builds a new grid adapter on each
         * bind.
         */
        private final int dataT;
        private final List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> cells;

        ChannelGridAdapter(Context context, int dataT, List<ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell> cells) {
            this.context = context;
            this.dataT = dataT;
            this.cells = cells;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rebinds every view and replaces the click listener on each call, so a recycled cell
         * carries nothing from its previous position; the cover uses cl and falls back to scl when
         * cl is empty.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_channel_grid_item, parent, false);
            }
            final ChannelInfo.ChannelItem.ChannelItemContent.ChannelItemContentCell cell = cells.get(position);
            keepScaleImageView cover = (keepScaleImageView) convertView.findViewById(R.id.channel_grid_cover);
            // Same ratio rule as the heavy card: 9/16 for dataT 12, 3/4 otherwise.
            cover.setRatio(dataT == 12 ? (float) 9 / 16 : (float) 3 / 4);
            String url = TextUtils.isEmpty(cell.getCl()) ? cell.getScl() : cell.getCl();
            ImageLoader.getInstance().displayImage(url, cover, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
            ((TextView) convertView.findViewById(R.id.channel_grid_name)).setText(cell.getNn());
            ((TextView) convertView.findViewById(R.id.channel_grid_notify)).setText(cell.getTopNotify());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cells with an empty link ignore taps.
                    if (!TextUtils.isEmpty(cell.getLink())) {
                        AppProtocolManager.jumpActivityByProtocol(context, cell.getLink());
                    }
                }
            });
            return convertView;
        }
    }
}

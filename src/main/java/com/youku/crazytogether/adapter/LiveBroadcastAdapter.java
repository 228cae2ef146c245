/*
 * Turns a list of home-page sections into rows of a list view, with one of seven row layouts per
 * section. getItemViewType reads each section's dataT code, and its template code when dataT is 5,
 * to choose the layout. getView then either inflates that layout and sizes it from the screen
 * width and dimension resources, or reuses a recycled row through its tagged view holder. It then
 * binds the section's name, icon level and entries, and attaches click handlers. Those handlers
 * send analytics events and then either open a protocol link through the room API or post an event
 * on the default EventBus.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.model.BaseHomePage;
import com.youku.crazytogether.app.modules.lobby.model.HomePageData;
import com.youku.crazytogether.widget.CustomAttentationLayout;
import com.youku.crazytogether.widget.CustomBroadThreeItemLayout;
import com.youku.crazytogether.widget.CustomEveryModulCloumnThreeLayout;
import com.youku.crazytogether.widget.CustomLabelGView;
import com.youku.crazytogether.widget.CustomReCommondLayout;
import com.youku.crazytogether.widget.HomePageFragmentLiveBannerImageLayout;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baselib.constant.GarbetoProtocol;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;
import com.youku.util.data.RecommendContants;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Each of the seven view types has its own view holder, stored in the row's tag, so a recycled row
 * never has to look up its children again.
 */
public class LiveBroadcastAdapter extends BaseAdapter {
    /**
     * Has to match the number of ITEM_TYPE_ constants: the framework needs every value returned by
     * getItemViewType to lie in 0 to getViewTypeCount() - 1, here 0 to 6.
     */
    private final static int TYPE_MAX_COUNT = 7;

    /**
     * These are view-type indexes, not dataT codes: getItemViewType translates from one to the
     * other, so dataT 2, for example, gives ITEM_TYPE_ATTENTION (3).
     */
    public static final int ITEM_TYPE_COVER = 0;
    public static final int ITEM_TYPE_LABEL = 1;
    public static final int ITEM_TYPE_RECOMMOND_OR_TWO_COLUMN = 2;
    public static final int ITEM_TYPE_ATTENTION = 3;
    public static final int ITEM_TYPE_HEAVY = 4;
    public static final int ITEM_TYPE_THREE_ITEM = 5;
    public static final int ITEM_TYPE_THREE_COLUMN = 6;

    /**
     * Pixel width of the dimension item_horizontal. It is taken away from the three-item row's
     * width as well as the two margins.
     */
    private int mHorizontalPadding;

    /**
     * Kept by reference and never copied, so getCount and getItem always read the caller's current
     * list contents.
     */
    private List<BaseHomePage> mList;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Read once in the constructor, so row heights computed later do not follow any later change
     * in screen width.
     */
    private int mScreenWidth;

    /**
     * Both margins are pixel values converted from dimension resources, and both are taken away
     * from the screen width when the heavy and three-item rows are sized.
     */
    private int mMarginLeft;
    private int mMarginRight;

    /**
     * Passed unchanged to the label grid and to the category-jump protocol calls. The adapter
     * itself never reads it.
     */
    private List<HomeInfo> mDictHomeInfos;

    /**
     * Reads every resource-derived size once, up front, so the getView calls during scrolling do
     * not read resources again.
     */
    public LiveBroadcastAdapter(Context context, List<BaseHomePage> list,
            List<HomeInfo> dictHomeInfos) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;

        mScreenWidth = UIUtil.getScreenWidth(mContext);

        mMarginLeft = Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.custom_entrance_layout_margin_left));
        mMarginRight = Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.custom_entrance_layout_margin_right));

        mHorizontalPadding = Utils.DpToPx(Utils.getXMLDef(mContext, R.dimen.item_horizontal));

        mDictHomeInfos = dictHomeInfos;
    }

    /**
     * The row count equals the section count, so an empty list gives an empty view and no calls to
     * getView.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * A row's id is its position, so ids are not stable when sections are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Works out the layout index from the section's codes. For example, dataT 5 with template 31
     * gives ITEM_TYPE_THREE_ITEM, and dataT 5 with template 60 gives ITEM_TYPE_THREE_COLUMN.
     */
    @Override
    public int getItemViewType(int position) {
        // Every element must really be a HomePageData; any other BaseHomePage subtype makes this
        // cast throw ClassCastException.
        HomePageData homePageData = (HomePageData) getItem(position);
        // Starts at 0, so a dataT value outside 1, 2, 3, 4, 5 and 7 falls through and is drawn as
        // a cover row.
        int itemViewType = 0;
        if (homePageData.dataT == 1) {
            itemViewType = ITEM_TYPE_COVER;
        } else if (homePageData.dataT == 7) {
            itemViewType = ITEM_TYPE_LABEL;
        } else if (homePageData.dataT == 3) {
            itemViewType = ITEM_TYPE_RECOMMOND_OR_TWO_COLUMN;
        } else if (homePageData.dataT == 2) {
            itemViewType = ITEM_TYPE_ATTENTION;
        } else if (homePageData.dataT == 4) {
            itemViewType = ITEM_TYPE_HEAVY;
        } else if (homePageData.dataT == 5) {
            // When dataT is 5, the template picks the layout. 20 and 40 give the two-column
            // layout, 30, 60 and 90 give the three-column layout, and 31 gives the three-item
            // layout.
            int template = homePageData.template;
            switch (template) {
            case 20:
            case 40:
                itemViewType = ITEM_TYPE_RECOMMOND_OR_TWO_COLUMN;
                break;
            case 30:
            case 60:
            case 90:
                itemViewType = ITEM_TYPE_THREE_COLUMN;
                break;
            case 31:
                itemViewType = ITEM_TYPE_THREE_ITEM;
                break;
            // Any template that is not listed falls back to the recommend/two-column row rather
            // than to the cover row.
            default:
                itemViewType = ITEM_TYPE_RECOMMOND_OR_TWO_COLUMN;
                break;
            }
        }

        return itemViewType;
    }

    /**
     * The list keeps a separate pool of recycled rows for each of these seven types, so a
     * convertView handed in always came from a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    /**
     * These holders are shared adapter fields, not locals. Each getView call overwrites only the
     * field for its own type before reading it, so a holder is good only within the call that set
     * it.
     */
    private CoverViewHolder mConverViewHolder;
    private LabelViewHolder mLabelViewHolder;
    private RecommondViewHolder mRecommondViewHolder;
    private AttentionViewHolder mAttentionViewHolder;
    private HeavyViewHolder mHeavyViewHolder;
    private EntetModuleThreeViewHolder mEntetModuleThreeViewHolder;
    private ColumnThreeViewHolder mColumnThreeViewHolder;

    /**
     * Works in three steps. It obtains the row and its holder, by inflating or by recycling. It
     * binds the section's data to the holder for the row's type. Finally it logs how long the call
     * took.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Marks when binding starts, for the timing written to the log at the end of the method.
        long startTime = System.currentTimeMillis();

        // When convertView is null, the row is inflated with a null parent and each fixed size is
        // set only at this point. Recycled rows keep the heights they were given then.
        if (convertView == null) {
            switch (type) {
            case ITEM_TYPE_COVER: {
                mConverViewHolder = new CoverViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.layout_live_home_page_viewpager, null);
                mConverViewHolder.homePageFragmentLiveBannerImageLayout = (HomePageFragmentLiveBannerImageLayout) convertView
                        .findViewById(R.id.root_id);

                // The banner height comes from the screen width. On a 1080 px screen, 1080 /
                // 1.7777778f gives 607.5, which the int cast truncates to 607.
                int height = (int) ((mScreenWidth) / 1.7777778f);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mConverViewHolder.homePageFragmentLiveBannerImageLayout
                        .getLayoutParams();
                params.height = height;
                mConverViewHolder.homePageFragmentLiveBannerImageLayout
                        .setLayoutParams(params);

                convertView.setTag(mConverViewHolder);
                break;
            }
            case ITEM_TYPE_LABEL:
                mLabelViewHolder = new LabelViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.layout_broadcast_evluate_label_item, null);

                mLabelViewHolder.customLabelGView = (CustomLabelGView) convertView
                        .findViewById(R.id.label_grid);

                convertView.setTag(mLabelViewHolder);
                break;
            case ITEM_TYPE_RECOMMOND_OR_TWO_COLUMN:
                mRecommondViewHolder = new RecommondViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.layout_broadcast_recommend__item, null);

                mRecommondViewHolder.customCommondLayout = (CustomReCommondLayout) convertView
                        .findViewById(R.id.custom_recommond_layout);
                mRecommondViewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.broadcast_title_tv);
                mRecommondViewHolder.iconIv = (ImageView) convertView
                        .findViewById(R.id.title_icon_iv);
                mRecommondViewHolder.totalTv = (TextView) convertView
                        .findViewById(R.id.total_tv);

                convertView.setTag(mRecommondViewHolder);
                break;
            case ITEM_TYPE_ATTENTION:
                mAttentionViewHolder = new AttentionViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.layout_broadcast_attention__item, null);

                mAttentionViewHolder.customAttentationLayout = (CustomAttentationLayout) convertView
                        .findViewById(R.id.custom_attention_layout);
                mAttentionViewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.broadcast_title_tv);
                mAttentionViewHolder.iconIv = (ImageView) convertView
                        .findViewById(R.id.title_icon_iv);
                mAttentionViewHolder.totalTv = (TextView) convertView
                        .findViewById(R.id.total_tv);

                convertView.setTag(mAttentionViewHolder);
                break;
            case ITEM_TYPE_HEAVY:
                mHeavyViewHolder = new HeavyViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.layout_broadcast_heavy_item, null);

                mHeavyViewHolder.coverIv = (CustomSelectorImageView) convertView
                        .findViewById(R.id.heavy_cover);
                mHeavyViewHolder.anchorFaceIv = (ImageView) convertView
                        .findViewById(R.id.anchor_pic);
                mHeavyViewHolder.anchorNameTv = (TextView) convertView
                        .findViewById(R.id.anchor_name_tv);

                mHeavyViewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.broadcast_title_tv);
                mHeavyViewHolder.iconIv = (ImageView) convertView
                        .findViewById(R.id.title_icon_iv);
                mHeavyViewHolder.totalTv = (TextView) convertView
                        .findViewById(R.id.total_tv);

                // The cover image's own params inside the inflated layout are RelativeLayout
                // params, so the cast matches its parent there.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeavyViewHolder.coverIv
                        .getLayoutParams();

                // The cover uses the screen width less both margins. For example, with 1080 px and
                // 30 px margins, the width is 1020 and the height is 1020 / 1.7777778f = 573.75,
                // stored as 573.
                int width = mScreenWidth - mMarginLeft - mMarginRight;
                int height = (int) (width / 1.7777778f);

                layoutParams.width = width;
                layoutParams.height = height;

                mHeavyViewHolder.coverIv.setLayoutParams(layoutParams);

                convertView.setTag(mHeavyViewHolder);
                break;
            case ITEM_TYPE_THREE_ITEM:
                mEntetModuleThreeViewHolder = new EntetModuleThreeViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.layout_broadcast_entrance_module__three_item,
                        null);

                mEntetModuleThreeViewHolder.threeLayout = (LinearLayout) convertView
                        .findViewById(R.id.broad_three_content_layout);
                mEntetModuleThreeViewHolder.customBroadThreeItemLayout1 = (CustomBroadThreeItemLayout) convertView
                        .findViewById(R.id.broad_three_item_1);
                mEntetModuleThreeViewHolder.customBroadThreeItemLayout2 = (CustomBroadThreeItemLayout) convertView
                        .findViewById(R.id.broad_three_item_2);
                mEntetModuleThreeViewHolder.customBroadThreeItemLayout3 = (CustomBroadThreeItemLayout) convertView
                        .findViewById(R.id.broad_three_item_3);
                mEntetModuleThreeViewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.broadcast_title_tv);
                mEntetModuleThreeViewHolder.iconIv = (ImageView) convertView
                        .findViewById(R.id.title_icon_iv);
                mEntetModuleThreeViewHolder.totalTv = (TextView) convertView
                        .findViewById(R.id.total_tv);

                LinearLayout.LayoutParams threeLayoutParams = (LinearLayout.LayoutParams) mEntetModuleThreeViewHolder.threeLayout
                        .getLayoutParams();

                // Reuses the width and height locals declared in the heavy case. Switch cases
                // share a single scope, so they are assigned here rather than declared again.
                width = mScreenWidth - mMarginRight - mMarginLeft
                        - mHorizontalPadding;
                // Integer division runs before the multiply, so the value is truncated early. A
                // width of 1000 gives 333 * 2 = 666, not 666.67.
                height = width / 3 * 2;

                // The height is passed on to RecommendContants.getCalHeight with the factor
                // 1.3333334f, and its result becomes the content strip's final height.
                height = RecommendContants.getCalHeight(height, 1.3333334f);

                threeLayoutParams.height = height;
                mEntetModuleThreeViewHolder.threeLayout
                        .setLayoutParams(threeLayoutParams);
                convertView.setTag(mEntetModuleThreeViewHolder);
                break;
            case ITEM_TYPE_THREE_COLUMN:
                mColumnThreeViewHolder = new ColumnThreeViewHolder();
                convertView = mLayoutInflater.inflate(
                        R.layout.layout_broadcast_column_three__item, null);

                mColumnThreeViewHolder.customEveryModulCloumnThreeLayout = (CustomEveryModulCloumnThreeLayout) convertView
                        .findViewById(R.id.custom_column_three_layout);
                mColumnThreeViewHolder.titleTv = (TextView) convertView
                        .findViewById(R.id.broadcast_title_tv);
                mColumnThreeViewHolder.iconIv = (ImageView) convertView
                        .findViewById(R.id.title_icon_iv);
                mColumnThreeViewHolder.totalTv = (TextView) convertView
                        .findViewById(R.id.total_tv);

                convertView.setTag(mColumnThreeViewHolder);
                break;
            default:
                break;
            }

        } else {
            // A recycled row already holds its holder in its tag, and the cast is valid because
            // the framework reuses rows only within a single view type.
            switch (type) {
            case ITEM_TYPE_COVER:
                mConverViewHolder = (CoverViewHolder) convertView.getTag();
                break;
            case ITEM_TYPE_LABEL:
                mLabelViewHolder = (LabelViewHolder) convertView.getTag();
                break;
            case ITEM_TYPE_RECOMMOND_OR_TWO_COLUMN:
                mRecommondViewHolder = (RecommondViewHolder) convertView
                        .getTag();
                break;
            case ITEM_TYPE_ATTENTION:
                mAttentionViewHolder = (AttentionViewHolder) convertView
                        .getTag();
                break;
            case ITEM_TYPE_HEAVY:
                mHeavyViewHolder = (HeavyViewHolder) convertView.getTag();
                break;
            case ITEM_TYPE_THREE_ITEM:
                mEntetModuleThreeViewHolder = (EntetModuleThreeViewHolder) convertView
                        .getTag();
                break;
            case ITEM_TYPE_THREE_COLUMN:
                mColumnThreeViewHolder = (ColumnThreeViewHolder) convertView
                        .getTag();
                break;
            default:
                break;
            }
        }

        // Declared final so that the click listeners created below can capture it. Each listener
        // reads the section that was bound last, when it is clicked.
        final HomePageData homePageData = (HomePageData) getItem(position);
        String title = homePageData.name;
        // The section's index_tab is used as the drawable level for the title icon in every row
        // type that has one.
        int level = homePageData.index_tab;

        switch (type) {
        case ITEM_TYPE_COVER:
            // The banner keeps its previous data when the section has no entries.
            if (homePageData.homeInfos != null && homePageData.homeInfos.size() > 0) {
                mConverViewHolder.homePageFragmentLiveBannerImageLayout
                        .setData(homePageData.homeInfos);
            }
            break;
        // The label grid receives the section's entries together with the shared dictionary list.
        case ITEM_TYPE_LABEL:
            mLabelViewHolder.customLabelGView.generateLabelLayout(
                    homePageData.homeInfos, mDictHomeInfos);
            break;
        case ITEM_TYPE_RECOMMOND_OR_TWO_COLUMN:
            // The raw dataT is passed on, because dataT 3 and dataT 5 sections share this row type
            // and the layout receives the code to tell them apart.
            int dataT = homePageData.dataT;
            mRecommondViewHolder.customCommondLayout.generateLabelLayout(
                    homePageData.homeInfos, dataT);

            if (!TextUtils.isEmpty(title)) {
                mRecommondViewHolder.titleTv.setText(title);

                // A title equal to the string resource broadcast_recommond labels the total link
                // with home_tab_found; any other non-empty title uses the text total. When the
                // title is empty, only the title text is cleared.
                if (mContext.getString(R.string.broadcast_recommond).equals(
                        title)) {
                    mRecommondViewHolder.totalTv.setText(R.string.home_tab_found);
                } else {
                    mRecommondViewHolder.totalTv.setText(R.string.total);
                }
            } else {
                mRecommondViewHolder.titleTv.setText("");
            }

            // A new listener replaces the old one on every bind, so a recycled row never keeps a
            // handler that points at its earlier section.
            mRecommondViewHolder.iconIv.setImageLevel(level);

            // Tapping the total link sends two Umeng analytics events and then asks the room API
            // to open the category link for this section.
            mRecommondViewHolder.totalTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "home_click_all");
                    MobclickAgent.onEvent(mContext,
                            "home_enter_room_from_category_detail");

                    // The link is the inner category-jump protocol prefix followed by the
                    // section's type. StringBuffer.append writes the text "null" when type is
                    // null.
                    String type = homePageData.type;
                    StringBuffer sb = new StringBuffer();
                    sb.append(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOCATEGORY_INNER);
                    sb.append(type);
                    String link = sb.toString();
                    LiveBaseApplication.getInstance().getRoomAPI()
                            .LFProtocolInVoke(mContext, link, 0,
                                    mDictHomeInfos);
                }
            });
            break;
        // Attention rows have no dictionary argument and no special total label. Only the title
        // and the icon level are set besides the layout.
        case ITEM_TYPE_ATTENTION:
            mAttentionViewHolder.customAttentationLayout
                    .generateLabelLayout(homePageData.homeInfos);

            if (!TextUtils.isEmpty(title)) {
                mAttentionViewHolder.titleTv.setText(title);
            } else {
                mAttentionViewHolder.titleTv.setText("");
            }

            mAttentionViewHolder.iconIv.setImageLevel(level);

            mAttentionViewHolder.totalTv
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "home_click_all");
                            MobclickAgent.onEvent(mContext,
                                    "home_enter_attention_list");
                            // Posts the Integer 2 to the default EventBus. Only subscribers for
                            // Integer events receive it; the adapter does not navigate anywhere
                            // itself.
                            Integer index = new Integer(2);
                            EventBus.getDefault().post(index);
                        }
                    });

            break;
        case ITEM_TYPE_HEAVY:

            if (!TextUtils.isEmpty(title)) {
                mHeavyViewHolder.titleTv.setText(title);
            } else {
                mHeavyViewHolder.titleTv.setText("");
            }

            // Heavy rows always hide the total link and never give it a click handler.
            mHeavyViewHolder.totalTv.setVisibility(View.GONE);
            mHeavyViewHolder.iconIv.setImageLevel(level);

            // Only the first entry of a heavy section is shown. When the list is null or empty,
            // the row keeps whatever its recycled views last showed.
            if (homePageData.homeInfos != null && homePageData.homeInfos.size() > 0) {
                HomeInfo homeInfo = homePageData.homeInfos.get(0);
                String postUrl = homeInfo.postUrl;
                String furl = homeInfo.furl;

                String anchorName = homeInfo.name;
                final String link = homeInfo.link;

                if (!TextUtils.isEmpty(anchorName)) {
                    mHeavyViewHolder.anchorNameTv.setText(anchorName);
                } else {
                    mHeavyViewHolder.anchorNameTv.setText("");
                }

                // Null URLs become "" so that the equals checks below cannot throw, and a missing
                // image is still remembered in the tag as a known value.
                if (postUrl == null) {
                    postUrl = "";
                }

                if (furl == null) {
                    furl = "";
                }

                // The image view's tag holds the URL it last requested. Scrolling a row back with
                // the same cover skips the ImageLoader call, so the image is not loaded a second
                // time.
                if (null == mHeavyViewHolder.coverIv.getTag()
                        || !postUrl.equals(mHeavyViewHolder.coverIv.getTag())) {
                    mHeavyViewHolder.coverIv.setTag(postUrl);
                    ImageLoader.getInstance().displayImage(postUrl,
                            mHeavyViewHolder.coverIv,
                            LiveBaseApplication.getInstance().getRectOption());
                }

                // The anchor face image uses the same tag check as the cover, with the round
                // display option instead of the rectangular one.
                if (null == mHeavyViewHolder.anchorFaceIv.getTag()
                        || !furl.equals(mHeavyViewHolder.anchorFaceIv.getTag())) {
                    mHeavyViewHolder.anchorFaceIv.setTag(furl);
                    ImageLoader.getInstance().displayImage(furl,
                            mHeavyViewHolder.anchorFaceIv,
                            LiveBaseApplication.getInstance().getRoundOption());
                }

                // The captured link is this section's first entry. Tapping the cover opens it
                // through the room API without the dictionary list.
                mHeavyViewHolder.coverIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When link is null the tap does nothing.
                        if (link != null) {
                            LiveBaseApplication.getInstance().getRoomAPI()
                                    .LFProtocolInVoke(mContext, link, 0);
                        }
                    }
                });
            }

            break;
        case ITEM_TYPE_THREE_ITEM:

            // Title handling matches the other row types: an empty or null name clears the text,
            // so a recycled row does not show its old title.
            if (!TextUtils.isEmpty(title)) {
                mEntetModuleThreeViewHolder.titleTv.setText(title);
            } else {
                mEntetModuleThreeViewHolder.titleTv.setText("");
            }

            mEntetModuleThreeViewHolder.iconIv.setImageLevel(level);

            // Same category-jump handler as the recommend row: two analytics events, then the
            // prefix plus the section type, sent with the dictionary list.
            mEntetModuleThreeViewHolder.totalTv
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "home_click_all");
                            MobclickAgent.onEvent(mContext,
                                    "home_enter_room_from_category_detail");

                            String type = homePageData.type;
                            StringBuffer sb = new StringBuffer();
                            sb.append(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOCATEGORY_INNER);
                            sb.append(type);
                            String link = sb.toString();
                            LiveBaseApplication.getInstance().getRoomAPI()
                                    .LFProtocolInVoke(mContext, link, 0,
                                            mDictHomeInfos);
                        }
                    });

            // Unlike the cover and heavy cases, this list is not checked for null before size() is
            // called on it.
            List<HomeInfo> homeInfos = homePageData.homeInfos;

            // Entries go to the three fixed slots in order, and any entry after the third is
            // ignored. Only the first slot's setData receives true.
            for (int i = 0; i < homeInfos.size(); i++) {
                switch (i) {
                case 0:
                    mEntetModuleThreeViewHolder.customBroadThreeItemLayout1
                            .setData(homeInfos.get(i), true);
                    break;
                case 1:
                    mEntetModuleThreeViewHolder.customBroadThreeItemLayout2
                            .setData(homeInfos.get(i), false);
                    break;
                case 2:
                    mEntetModuleThreeViewHolder.customBroadThreeItemLayout3
                            .setData(homeInfos.get(i), false);
                    break;
                default:
                    break;
                }
            }
            break;
        // Three-column rows set the title, icon and total handler the same way as the three-item
        // row. The grid itself is filled last, from the section's entries.
        case ITEM_TYPE_THREE_COLUMN:

            if (!TextUtils.isEmpty(title)) {
                mColumnThreeViewHolder.titleTv.setText(title);
            } else {
                mColumnThreeViewHolder.titleTv.setText("");
            }

            mColumnThreeViewHolder.iconIv.setImageLevel(level);

            mColumnThreeViewHolder.totalTv
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext, "home_click_all");
                            MobclickAgent.onEvent(mContext,
                                    "home_enter_room_from_category_detail");

                            String type = homePageData.type;
                            StringBuffer sb = new StringBuffer();
                            sb.append(GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOCATEGORY_INNER);
                            sb.append(type);
                            String link = sb.toString();
                            LiveBaseApplication.getInstance().getRoomAPI()
                                    .LFProtocolInVoke(mContext, link, 0,
                                            mDictHomeInfos);
                        }
                    });

            // The whole entry list is handed to the custom three-column layout, which decides how
            // many of the entries it shows.
            mColumnThreeViewHolder.customEveryModulCloumnThreeLayout
                    .generateLabelLayout(homePageData.homeInfos);
            break;
        default:
            break;
        }

        // Elapsed milliseconds for this position are logged with the tag LiveAdapter, covering
        // both the inflate or recycle step and the binding.
        long endTime = System.currentTimeMillis();
        MyLog.d("LiveAdapter", "position" + position + "执行时间"
                + (endTime - startTime));

        return convertView;
    }

    /**
     * Each holder class keeps references to views found once with findViewById, so binding a
     * recycled row needs no further lookups.
     */
    private static class CoverViewHolder {
        HomePageFragmentLiveBannerImageLayout homePageFragmentLiveBannerImageLayout;
    }

    private static class LabelViewHolder {
        CustomLabelGView customLabelGView;
    }

    /**
     * Also used for dataT 3 sections and for dataT 5 sections with template 20, 40 or any unlisted
     * template. All of them share this layout and its total link.
     */
    private static class RecommondViewHolder {
        CustomReCommondLayout customCommondLayout;

        TextView titleTv;
        ImageView iconIv;
        TextView totalTv;
    }

    private static class AttentionViewHolder {
        CustomAttentationLayout customAttentationLayout;

        TextView titleTv;
        ImageView iconIv;
        TextView totalTv;
    }

    /**
     * The cover field is the image that is sized to the screen width and tagged with its last URL.
     * The face field is tagged the same way.
     */
    private static class HeavyViewHolder {
        CustomSelectorImageView coverIv;
        ImageView anchorFaceIv;
        TextView anchorNameTv;
        TextView anchorIntroduceTv;

        TextView titleTv;
        ImageView iconIv;
        TextView totalTv;
    }

    /**
     * threeLayout is the strip whose height is set at inflation; the three item layouts sit inside
     * it and are filled in list order.
     */
    private static class EntetModuleThreeViewHolder {
        LinearLayout threeLayout;
        CustomBroadThreeItemLayout customBroadThreeItemLayout1;
        CustomBroadThreeItemLayout customBroadThreeItemLayout2;
        CustomBroadThreeItemLayout customBroadThreeItemLayout3;

        TextView titleTv;
        ImageView iconIv;
        TextView totalTv;
    }

    /**
     * The title, icon and total views share their ids with the other titled row layouts, so they
     * are looked up the same way in every case.
     */
    private static class ColumnThreeViewHolder {
        CustomEveryModulCloumnThreeLayout customEveryModulCloumnThreeLayout;
        TextView titleTv;
        ImageView iconIv;
        TextView totalTv;
    }
}

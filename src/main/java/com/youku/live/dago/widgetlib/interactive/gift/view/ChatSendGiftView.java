/*
 * A gift-sending board for a live chat room. It inflates a tabbed pager of gift categories, a
 * count display with send and recharge controls, a preset-count list and a numeric keypad.
 * refreshGiftInfo fills the pager from ChatGiftDataManager and restores the last selected gift.
 * After that, clicks on gifts, tabs, counts and the send button update the shared selection
 * fields: mSelectedGiftInfoBean, mLastSelectedGid, mSelectedNum and mCurrentTabPosition. Sending,
 * recharging, closing and switching to the prop panel are handed to the IGiftBoardCallback given
 * through setGiftBoardCallback.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.ChatGiftShowAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.ChatGiftViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPosition;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.manager.ChatGiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.indicator.YKLPagerTabIndicator;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.ChatGiftBaseView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.ChatYKLGiftPageView;
import com.youku.live.dago.widgetlib.interactive.utils.AnimUitls;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.util.OrangeUtil;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 送礼物控件
 */
public class ChatSendGiftView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    /**
     * Each method and listener first asks AndroidInstantRuntime whether this field offers a
     * replacement for its string id. If it does, the call is forwarded with the same arguments and
     * the local body is skipped. Methods that return a value return whatever the forwarded call
     * returns.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "IM_GIFT";
    private FrameLayout mRootView;
    private RelativeLayout mGiftBoardLayout;
    private ViewGroup mGiftBoardRootView;
    private NestViewPager mViewPager;
    private ChatGiftViewPagerAdapter mGiftViewAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private YKLPagerTabIndicator mYKLPagerTabIndicator;
    private Dialog mDialog;
    private Context mContext;
    /**
     * Argument values for switchDisplayBoard. Any other value is ignored there.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;
    private GiftNumKeyBoardView mNumkeyboardView;
    private GiftNumSelectView mGiftNumSelectView;
    private Floating mFloating;
    /**
     * Rows of gifts per page. refreshGiftInfo reads it to size the pager: 1 row gives 126 dp, and
     * any other value gives 226 dp.
     */
    private int mGiftRowNum = 2;
    /**
     * The gift currently chosen on the board. It is null until refreshGiftInfo restores a
     * selection or the user taps a gift, and release sets it back to null. Sending, the count
     * controls and the cost checks all return early or answer true while it is null.
     */
    private GiftInfoBean mSelectedGiftInfoBean = null;
    /**
     * Count to send. Every code path that changes it writes it back to mGiftStateLayout, and
     * sendGift reloads it from that layout's shown number before sending.
     */
    private long mSelectedNum = 1;

    private ArrayList<ChatGiftBaseView> mGiftBaseViews = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();
    private IGiftBoardCallback mGiftBoardCallback;
    /**
     * mLastSelectedGid is the id passed to ChatGiftDataManager.getGiftPosition on the next
     * refresh. Item clicks also use it to clear the old highlight and to detect a repeated tap on
     * the same gift.
     */
    private String mLastSelectedGid = null, mLastSelectedPid = null;
    private String combRatio;
    private long maxCombNum, allSendNum;
    private boolean mIsLandscape = false;
    private ChatGiftStateLayout mGiftStateLayout;
    /**
     * Group id and name of the category being shown. Both are passed to GiftUTUtils on page
     * changes and tab clicks.
     */
    private String mCurrentGroupId = "";
    private String mCurrentTitle = "";
    private long allCombNum;
    private boolean isShowCombo = false;
    private boolean isShowProp = false;
    private LinearLayout mGiftShowLayout;
    /**
     * Index of the tab last chosen by a tab click or a refresh. The item-click handler and
     * setUnCheckedAll read it.
     */
    private int mCurrentTabPosition = 0;
    /**
     * Set by the first dismiss call and never cleared in this class. An instance therefore reports
     * close to the callback at most once.
     */
    private boolean isClosing = false;

    private ViewSwitcher mViewSwitcher;
    private TextView mErrorBtn;
    private ErrorBtnListener mErrorBtnListener;
    private RelativeLayout mErrorView;

    private int isNewComb = 1;

    public void setGiftBoardCallback(IGiftBoardCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33736")) {
            ipChange.ipc$dispatch("33736", new Object[]{this, callback});
            return;
        }
        this.mGiftBoardCallback = callback;
    }

    /**
     * Every constructor stores the context and then calls initView. The landscape and row-count
     * variants set their fields before that call, so later refreshes and keyboard animations see
     * the values.
     */
    public ChatSendGiftView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public ChatSendGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public ChatSendGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    public ChatSendGiftView(@NonNull Context context, boolean isLandscape) {
        super(context);
        this.mContext = context;
        this.mIsLandscape = isLandscape;
        initView(context);
    }

    public ChatSendGiftView(@NonNull Context context, int rowNum, boolean isLandscape) {
        super(context);
        this.mContext = context;
        this.mGiftRowNum = rowNum;
        this.mIsLandscape = isLandscape;
        initView(context);
    }

    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33741")) {
            ipChange.ipc$dispatch("33741", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.chat_gift_board_layout, ChatSendGiftView.this);
        mYKLPagerTabIndicator = findViewById(R.id.id_pager_s_t_s);
        mRootView = findViewById(R.id.root_view);
        mGiftBoardRootView = findViewById(R.id.id_gift_board);
        mGiftBoardLayout = findViewById(R.id.gift_board_layout);
        mNumkeyboardView = findViewById(R.id.id_num_keyboard);
        // The keypad starts hidden. switchDisplayBoard and initViewVisable later swap it with
        // mRootView.
        mNumkeyboardView.setVisibility(GONE);
        mNumkeyboardView.setClickSureListener(mClickSureListener);

        mFloating = new Floating(mContext);
        // The floating helper draws over mRootView, the panel that holds the gift pages.
        mFloating.setFloatingDecorView(mRootView);

        mViewPager = findViewById(R.id.id_view_pager);
        mGiftStateLayout = findViewById(R.id.id_gift_state_layout);
        mGiftShowLayout = findViewById(R.id.id_gift_show_layout);
        mGiftNumSelectView = findViewById(R.id.gift_num_select_layout);
        mGiftNumSelectView.setOnGiftConfigClickListener(mOnGiftNumClickListener);
        mViewSwitcher = findViewById(R.id.id_view_switcher_id);
        // Stops the ViewSwitcher from animating its first child when it is first shown. Only the
        // toggles made by switchPropPannel animate.
        mViewSwitcher.setAnimateFirstView(false);
        mErrorView = findViewById(R.id.errorview);
        mErrorBtn = findViewById(R.id.error_btn);
        mErrorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(
                        $ipChange,
                        "33498")) {
                    $ipChange.ipc$dispatch("33498", new Object[]{this, v});
                } else {
                    if (mErrorBtnListener != null) {
                        mErrorBtnListener.onErrorBtnClick();
                    }
                }
            }
        });
        // A tap on the board layout closes the board. It slides the whole view out, then hides it
        // and cancels the host dialog once the animation has ended.
        mGiftBoardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(
                        $ipChange,
                        "32935")) {
                    $ipChange.ipc$dispatch("32935", new Object[]{this, v});
                    return;
                }
                // Always called with false, so the board slides down by its parent's height rather
                // than to the side.
                Animation outAnim = getExitAnim(false);
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33905")) {
                            ipChange.ipc$dispatch("33905", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33909")) {
                            ipChange.ipc$dispatch("33909", new Object[]{this, animation});
                            return;
                        }
                        // Hidden only after the slide ends. Hiding earlier would cut the animation
                        // short. The dialog, if one was set through setDialog, is cancelled after
                        // that.
                        setVisibility(View.INVISIBLE);
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33910")) {
                            ipChange.ipc$dispatch("33910", new Object[]{this, animation});
                        }
                    }
                });
                startAnimation(outAnim);

            }
        });
        setOrangeSendType();
    }


    /**
     * Builds a 200 ms translation that moves the view one parent-width to the right when
     * isLandscape is true, or one parent-height down otherwise. It starts from the view's current
     * place.
     */
    private Animation getExitAnim(boolean isLandscape) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33751")) {
            return (Animation) ipChange.ipc$dispatch("33751", new Object[]{this, isLandscape});
        }
        TranslateAnimation exitAnim;
        if (isLandscape) {
            exitAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        } else {
            exitAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);
        }

        exitAnim.setDuration(200);
        return exitAnim;
    }

    public void setDialog(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33758")) {
            ipChange.ipc$dispatch("33758", new Object[]{this, dialog});
            return;
        }
        mDialog = dialog;
    }

    /**
     * Sets the gift board layout to a fixed pixel width. The params are set again so the new width
     * triggers a layout pass. Nothing changes while the layout has no LayoutParams yet.
     */
    public void setBoardWidth(int width) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33767")) {
            ipChange.ipc$dispatch("33767", new Object[]{this, Integer.valueOf(width)});
            return;
        }
        MyLog.i("liulei-gift", "width = " + width);
        if (mGiftBoardLayout != null && mGiftBoardLayout.getLayoutParams() != null) {
            MyLog.i("liulei-gift", "getLayoutParams width = " + width);
            mGiftBoardLayout.getLayoutParams().width = width;
            mGiftBoardLayout.setLayoutParams(mGiftBoardLayout.getLayoutParams());
        }
    }

    /**
     * Swaps between the gift panel and the numeric keypad through AnimUitls. Each call passes the
     * view to show first, and passes the orientation flag so the animation direction can follow
     * it.
     */
    public void switchDisplayBoard(int displayType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33771")) {
            ipChange.ipc$dispatch("33771", new Object[]{this, Integer.valueOf(displayType)});
            return;
        }
        MyLog.d("liulei-gift", "switchDisplayBoard mIsLandscape = " + mIsLandscape);
        switch (displayType) {
            case DISPLAY_GIFT_BOARD:
                AnimUitls.switchGiftBoardView(mRootView, mNumkeyboardView, mIsLandscape);
                break;
            case DISPLAY_NUM_KEY_BOARD:
                AnimUitls.switchKeyBoardView(mNumkeyboardView, mRootView, mIsLandscape);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the visibility pair to gift panel shown and keypad gone. It does nothing while
     * mRootView is null.
     */
    public void initViewVisable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33775")) {
            ipChange.ipc$dispatch("33775", new Object[]{this});
            return;
        }
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
            mNumkeyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between the gift pages and the prop panel held in mViewSwitcher. The early return
     * for an unchanged flag matters. A ViewSwitcher holds at most two children, so showPrevious
     * flips between them, and a repeated call with the same value would flip the view out of step
     * with isShowProp.
     */
    public void switchPropPannel(boolean isShowProp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33778")) {
            ipChange.ipc$dispatch("33778", new Object[]{this, Boolean.valueOf(isShowProp)});
            return;
        }
        if (this.isShowProp == isShowProp) {
            return;
        }
        this.isShowProp = isShowProp;

        MyLog.i("liulei-prop", "switch prop = " + isShowProp);
        if (mGiftBoardCallback != null) {
            mGiftBoardCallback.switchToProp(isShowProp);
        }

        mViewSwitcher.setInAnimation(mContext, R.anim.dago_pgc_translate_left_in);
        mViewSwitcher.setOutAnimation(mContext, R.anim.dago_pgc_translate_right_out);
        mViewSwitcher.showPrevious();

        // Passes the new mode and current tab to the tab indicator so it can update its checked
        // state.
        mYKLPagerTabIndicator.setUnCheckedAll(isShowProp, mCurrentTabPosition);
    }

    public void setGiftRowNum(int rowNum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33783")) {
            ipChange.ipc$dispatch("33783", new Object[]{this, Integer.valueOf(rowNum)});
            return;
        }
        mGiftRowNum = rowNum;
    }

    /**
     * Asks the callback to close the board and passes a map with "isCombo" set from isShowCombo.
     * The view does not hide itself here.
     */
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33789")) {
            ipChange.ipc$dispatch("33789", new Object[]{this});
            return;
        }
        if (isClosing) {
            return;
        }
        isClosing = true;
        if (mGiftBoardCallback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("isCombo", isShowCombo);
            mGiftBoardCallback.close(map);
        }
    }

    /**
     * Stores the gift id that the next refreshGiftInfo will try to select. Until then it has no
     * visible effect.
     */
    public void setSelectGid(String gid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33791")) {
            ipChange.ipc$dispatch("33791", new Object[]{this, gid});
            return;
        }
        MyLog.i("liulei-gift", "window set gid =  " + gid);
        mLastSelectedGid = gid;
    }

    /**
     * Rebuilds every page from the category list held by ChatGiftDataManager. It shows the error
     * view and stops if that list is empty. Otherwise it creates one ChatYKLGiftPageView per
     * non-null category, marks the gift at the stored position as checked and attaches a fresh
     * adapter. The page-change listener is replaced, not added, so repeated refreshes do not stack
     * listeners. The method ends by moving the pager and indicator to the remembered group.
     */
    public void refreshGiftInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33796")) {
            ipChange.ipc$dispatch("33796", new Object[]{this});
            return;
        }
        if (mGiftBaseViews != null) {
            // The three lists are cleared first, so a second refresh replaces the pages instead of
            // adding to them.
            mGiftBaseViews.clear();
        }
        if (mTitles != null) {
            mTitles.clear();
        }
        if ((categoryGiftBeanArrayList != null)) {
            categoryGiftBeanArrayList.clear();
        }
        categoryGiftBeanArrayList.addAll(ChatGiftDataManager.getInstance().getGiftCategoryList());
        if (categoryGiftBeanArrayList == null
                ||categoryGiftBeanArrayList.size() == 0) {
            if (mErrorView != null) {
                mErrorView.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }


        MyLog.i("IM_GIFT", "categoryGiftBeanArrayList size = "+categoryGiftBeanArrayList.size());


        // The position is looked up from the gid saved before the rebuild, through setSelectGid or
        // an earlier click. Its groupPosition picks the tab and its giftPosition picks the gift
        // within that tab.
        GiftPosition giftPosition = ChatGiftDataManager.getInstance().getGiftPosition(mLastSelectedGid);
        for (int i = 0; i < categoryGiftBeanArrayList.size(); i++) {
            if (categoryGiftBeanArrayList.get(i) != null) {
                mTitles.add(categoryGiftBeanArrayList.get(i).name);
                ChatYKLGiftPageView chatGiftBaseView = new ChatYKLGiftPageView(mContext);
                chatGiftBaseView.setLandscape(mIsLandscape);
                chatGiftBaseView.setRowNum(mGiftRowNum);
                chatGiftBaseView.setClipChildren(false);
                chatGiftBaseView.setGroupId(categoryGiftBeanArrayList.get(i).groupId, categoryGiftBeanArrayList.get(i).name, i);

                chatGiftBaseView.setData(categoryGiftBeanArrayList.get(i).giftInfos);

                // Only the category at the remembered group index gets the preselected gift and
                // the scroll to it. Its gid becomes mLastSelectedGid, so the next item click can
                // clear this highlight.
                if (i == giftPosition.groupPosition) {
                    mCurrentGroupId = categoryGiftBeanArrayList.get(i).groupId;
                    mCurrentTitle = categoryGiftBeanArrayList.get(i).name;

                    if ((categoryGiftBeanArrayList.get(i).giftInfos != null)
                            && categoryGiftBeanArrayList.get(i).giftInfos.size() > 0) {
                        MyLog.d("liulei-position", "");
                        mSelectedGiftInfoBean = categoryGiftBeanArrayList.get(i).giftInfos.get(giftPosition.giftPosition);
                        MyLog.d("liulei-position", "mSelectedGiftInfoBean = " + mSelectedGiftInfoBean.girdViewType);
                        mSelectedGiftInfoBean.isChecked = true;
                        mLastSelectedGid = mSelectedGiftInfoBean.id;
                        MyLog.d("liulei-position", "mLastSelectedGid = " + mLastSelectedGid);
                    }

                    chatGiftBaseView.jumpToPosition(giftPosition.giftPosition);
                }

                // Handles a tap on a gift in any page. It clears the highlight everywhere,
                // highlights the tapped cell, and then acts only if the tap is on a different
                // gift. A different gift resets the count to 1, posts its description as a toast
                // unless the gift has the graffiti tag, and updates the send button.
                chatGiftBaseView.setItemClickInterface(new ChatGiftBaseView.OnItemClickInterface<GiftInfoBean>() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int groupPosition,
                            int childPosition,
                            long id,
                            CommonAdapter<GiftInfoBean> commonAdapter) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33941")) {
                            ipChange.ipc$dispatch("33941", new Object[]{this, parent, view, groupPosition, childPosition, id, commonAdapter});
                            return;
                        }
                        /**
                         * 过滤之前选中的面板
                         */
                        if (mSelectedGiftInfoBean != null
                                && !TextUtils.isEmpty(mSelectedGiftInfoBean.id)) {
                            // The current selection's id is taken as the gid to clear. It is what
                            // every adapter's unSelected uses across all pages and grids.
                            mLastSelectedGid = mSelectedGiftInfoBean.id;
                        }
                        for (ChatGiftBaseView baseView : mGiftBaseViews) {
                            HashMap<ChatGiftShowAdapter, GridView> list = baseView.mCategoryAllAdapterGV;
                            for (ChatGiftShowAdapter chc : list.keySet()) {
                                chc.unSelected(list.get(chc), mLastSelectedGid);
                            }
                        }

                        ((ChatGiftShowAdapter) commonAdapter).selected(parent, childPosition);

                        GiftInfoBean item1 = commonAdapter.getItem(childPosition);
                        if (item1 != null
                                && TextUtils.equals(mLastSelectedGid, item1.id)) {
                            return;
                        }

                        mSelectedGiftInfoBean = commonAdapter.getItem(childPosition);
                        if (mSelectedGiftInfoBean != null) {
                            // A newly chosen gift always starts at a count of 1, which the state
                            // layout shows at once.
                            mSelectedNum = 1;
                            mGiftStateLayout.setSelNum(mSelectedNum);
                            if (getHandler() != null
                                    && !mSelectedGiftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)) {
                                // The toast is posted and not shown at once. It reads
                                // mSelectedGiftInfoBean when it runs, so a quick second tap shows
                                // the newer gift's description.
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support(
                                                $ipChange,
                                                "32972")) {
                                            $ipChange.ipc$dispatch("32972", new Object[]{this});
                                        } else {
                                            if ((mSelectedGiftInfoBean != null)
                                                    && !TextUtils.isEmpty(mSelectedGiftInfoBean.desc)) {
                                                ToastUtil.showCenter(getContext(), mSelectedGiftInfoBean.desc);
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        String childPos = childPosition + "";
                        String groupPos = mCurrentTabPosition + "";
                        String showPos = groupPosition + "";
                        if (mSelectedGiftInfoBean != null) {
                            mLastSelectedGid = mSelectedGiftInfoBean.id;
                        }
                        /**
                         * 连送改变
                         */
                        if (mSelectedGiftInfoBean != null &&
                                mSelectedGiftInfoBean.girdViewType == 1) {
                            switchSendButtonState(false);
                        } else {
                            switchSendButtonState(true);
                        }
                        onRenew();
                    }

                    @Override
                    public void onChildPageChangeListener(int page, List<GiftInfoBean> list) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "33947")) {
                            ipChange.ipc$dispatch("33947", new Object[]{this, page, list});
                            return;
                        }
                    }
                });
                chatGiftBaseView.setClickable(true);
                mGiftBaseViews.add(chatGiftBaseView);
            }
        }
        /**初始化默认选择项*/
        if (mSelectedGiftInfoBean != null) {
            mGiftStateLayout.setSelNum(mSelectedNum);
        }
        if (mGiftRowNum == 1) {
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 126);
        } else {
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 226);
        }
        // Up to four pages on each side of the current page stay alive, so switching between
        // nearby categories does not rebuild their grids.
        mViewPager.setOffscreenPageLimit(4);
        mGiftViewAdapter = new ChatGiftViewPagerAdapter(mGiftBaseViews, mTitles);
        mViewPager.setAdapter(mGiftViewAdapter);
        mYKLPagerTabIndicator.setVisibility(VISIBLE);
        // The indicator is bound to the pager only once. Later refreshes reuse that binding with
        // the new adapter.
        if (mYKLPagerTabIndicator.getViewPager() == null) {
            mYKLPagerTabIndicator.setViewPager(mViewPager);
        }

        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33011")) {
                    ipChange.ipc$dispatch("33011", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    return;
                }
            }

            @Override
            public void onPageSelected(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33029")) {
                    ipChange.ipc$dispatch("33029", new Object[]{this, position});
                    return;
                }
                MyLog.i("liulei-gift", "onPageSelected");
                if (ChatGiftDataManager.getInstance().getGiftCategoryList().size() > position) {
                    GiftCategoryBean giftCategoryBean = ChatGiftDataManager.getInstance().getGiftCategoryList().get(position);
                    if (giftCategoryBean != null) {
                        mCurrentGroupId = giftCategoryBean.groupId;
                        mCurrentTitle = giftCategoryBean.name;
                    }

                    if (mGiftBaseViews != null && mGiftBaseViews.size() > 0 && position < mGiftBaseViews.size()) {
                        ChatGiftBaseView baseView = mGiftBaseViews.get(position);
                        List<GiftInfoBean> pageData = baseView.getCurrentChildPageData();

                        GiftUTUtils.giftBoardPageChange(mCurrentGroupId, mCurrentTitle, position, pageData, 0);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33047")) {
                    ipChange.ipc$dispatch("33047", new Object[]{this, state});
                    return;
                }
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        mYKLPagerTabIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            @Override
            public void onItemTabClick(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33423")) {
                    ipChange.ipc$dispatch("33423", new Object[]{this, position});
                    return;
                }
                if (isShowProp) {
                    switchPropPannel(false);
                }
                mCurrentTabPosition = position;
                List<GiftInfoBean> pageData;
                if (mGiftBaseViews != null && mGiftBaseViews.size() > 0 && position < mGiftBaseViews.size()) {
                    ChatGiftBaseView baseView = mGiftBaseViews.get(position);
                    pageData = baseView.getCurrentChildPageData();
                }
                if (ChatGiftDataManager.getInstance().getGiftCategoryList().size() > position) {
                    GiftCategoryBean giftCategoryBean = ChatGiftDataManager.getInstance().getGiftCategoryList().get(position);
                    if (giftCategoryBean != null) {
                        mCurrentGroupId = giftCategoryBean.groupId;
                        mCurrentTitle = giftCategoryBean.name;
                        GiftUTUtils.giftBoardTabClick(mCurrentGroupId, mCurrentTitle, position, giftCategoryBean.giftInfos);
                    }
                }
            }
        });
        MyLog.d("liulei-gift", "giftPosition.groupPosition + " + giftPosition.groupPosition);
        // The tab index and the pager follow the restored group. For example, a remembered gift in
        // the third category opens the board on tab index 2.
        mCurrentTabPosition = giftPosition.groupPosition;
        mYKLPagerTabIndicator.setUnCheckedAll(isShowProp, mCurrentTabPosition);
        mViewPager.setCurrentItem(giftPosition.groupPosition);

        // The send, recharge and count listener is attached after the pages exist, so a send tap
        // always finds the refreshed selection.
        mGiftStateLayout.setOnGiftStateClickListener(mOnGiftStateClickListener);
    }

    private void switchSendButtonState(boolean visable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33800")) {
            ipChange.ipc$dispatch("33800", new Object[]{this, Boolean.valueOf(visable)});
            return;
        }
        mGiftStateLayout.switchSendButton(visable);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33807")) {
            ipChange.ipc$dispatch("33807", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        dismiss();
    }

    /**
     * Passes the coin balance to the state layout as a string. The cost checks later read it back
     * through getCoins.
     */
    public void updateUserCoins(String coins) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33810")) {
            ipChange.ipc$dispatch("33810", new Object[]{this, coins});
            return;
        }
        if (mGiftStateLayout != null) {
            mGiftStateLayout.updateCoins(coins);
        }
    }

    //直接设置选择数量
    public void setSelectNum(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33813")) {
            ipChange.ipc$dispatch("33813", new Object[]{this, Integer.valueOf(num)});
            return;
        }
        // Values of zero or below become 1. For example, setSelectNum(0) shows 1 and
        // setSelectNum(5) shows 5.
        mSelectedNum = num > 0 ? num : 1;
        mGiftStateLayout.setSelNum(mSelectedNum);
    }

    /**
     * Listener for the bottom state bar.
     */
    private ChatGiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new ChatGiftStateLayout.OnGiftStateClickListener() {
        @Override
        public void onRechargeClick(boolean isImmediately) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "33153")) {
                ipChange.ipc$dispatch("33153", new Object[]{this, isImmediately});
                return;
            }
            recharge();

        }

        @Override
        public void onSendGiftClick(long giftId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "33163")) {
                ipChange.ipc$dispatch("33163", new Object[]{this, giftId});
                return;
            }
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            sendGift();
        }

        @Override
        public void onShowGiftNumConfig() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "33173")) {
                ipChange.ipc$dispatch("33173", new Object[]{this});
                return;
            }
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            if (mSelectedGiftInfoBean.numList != null && mSelectedGiftInfoBean.numList.size() > 0) {
                showGiftNumListView(true);
            } else {
                displaySimulationKeyBord();
            }
        }
    };
    /**
     * Cached bottom margin for the landscape count list, in pixels. -1 means it has not been
     * measured yet.
     */
    private int numBottom = -1;

    /**
     * Listener for the preset-count list. Choosing "custom" opens the keypad, and picking a preset
     * copies it straight into mSelectedNum.
     */
    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {
        @Override
        public void onShowCustomNumKeyboard() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "33245")) {
                ipChange.ipc$dispatch("33245", new Object[]{this});
                return;
            }
            displaySimulationKeyBord();
        }

        @Override
        public void onSelectedNum(int num) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "33250")) {
                ipChange.ipc$dispatch("33250", new Object[]{this, num});
                return;
            }
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
        }

        @Override
        public void onNumPannelclose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "33255")) {
                ipChange.ipc$dispatch("33255", new Object[]{this});
                return;
            }
            MyLog.d("liulei-num", "onNumPannelclose");
        }
    };

    /**
     * In landscape, the count list is lifted once above the state bar. The gap is measured as the
     * board root's bottom minus the state bar's bottom, for example 800 - 700 = 100 px. It is
     * applied only while the list's bottom margin is still 0. A gap of 0 or less is cached but
     * never applied. The list is shown or hidden only when a gift is selected, and its data is
     * replaced only when showing with a non-empty list.
     */
    private void showGiftNumListView(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33819")) {
            ipChange.ipc$dispatch("33819", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        if (mIsLandscape) {
            if (numBottom == -1) {
                numBottom = mGiftBoardRootView.getBottom() - mGiftStateLayout.getBottom();
            }
            if (numBottom > 0) {
                FrameLayout.LayoutParams layoutParams = (LayoutParams) mGiftNumSelectView.getLayoutParams();
                if (layoutParams != null && layoutParams.bottomMargin == 0) {
                    layoutParams.bottomMargin = numBottom;
                    mGiftNumSelectView.setLayoutParams(layoutParams);
                }
            }
        }
        if (mSelectedGiftInfoBean == null) {
            return;
        }
        if (isShow && (mSelectedGiftInfoBean.numList != null && !mSelectedGiftInfoBean.numList.isEmpty())) {
            mGiftNumSelectView.setData(mSelectedGiftInfoBean.numList);
        }
        mGiftNumSelectView.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void displaySimulationKeyBord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33825")) {
            ipChange.ipc$dispatch("33825", new Object[]{this});
            return;
        }
        switchDisplayBoard(DISPLAY_NUM_KEY_BOARD);
    }

    /**
     * The count is read back from the state layout first, so a number shown there after any keypad
     * or list change is what gets sent. The third callback argument is always null here.
     */
    private void sendGift() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33829")) {
            ipChange.ipc$dispatch("33829", new Object[]{this});
            return;
        }
        mSelectedNum = mGiftStateLayout.getTvNum();
        if (mGiftBoardCallback != null && mSelectedGiftInfoBean != null) {
            mGiftBoardCallback.onSendGift(mSelectedNum, mSelectedGiftInfoBean, null);
        }
    }

    private void recharge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33836")) {
            ipChange.ipc$dispatch("33836", new Object[]{this});
            return;
        }
        if (mGiftBoardCallback != null) {
            mGiftBoardCallback.onRecharge();
        }
    }

    /**
     * Keypad confirm. A count of 0 changes nothing. In prop mode the value is only logged, and in
     * gift mode it becomes the count. The keypad is swapped back to the gift panel in every case.
     */
    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        @Override
        public void onNumConfirm(long num) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "33702")) {
                ipChange.ipc$dispatch("33702", new Object[]{this, Long.valueOf(num)});
                return;
            }
            if (num != 0) {
                MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);
                if (isShowProp) {
                    MyLog.i("liulei-prop", "update PROP num  = " + num);
                } else {
                    MyLog.i("liulei-prop", "update gift num  = " + num);
                    mSelectedNum = num;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
            }
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

    /**
     * Forgets the selection and its gid. A later refreshGiftInfo then looks up the position for a
     * null gid.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33840")) {
            ipChange.ipc$dispatch("33840", new Object[]{this});
            return;
        }

        mLastSelectedGid = null;
        mSelectedGiftInfoBean = null;
    }

    @Override
    public void onSend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33843")) {
            ipChange.ipc$dispatch("33843", new Object[]{this});
            return;
        }
        sendGift();
    }

    @Override
    public void onCombSend(int comboCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33848")) {
            ipChange.ipc$dispatch("33848", new Object[]{this, Integer.valueOf(comboCount)});
        } else {
        }
    }

    @Override
    public void onTouchDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33853")) {
            ipChange.ipc$dispatch("33853", new Object[]{this});
            return;
        }
    }

    @Override
    public boolean checkCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33855")) {
            return ((Boolean) ipChange.ipc$dispatch("33855", new Object[]{this})).booleanValue();
        }
        if (mSelectedGiftInfoBean == null || mGiftStateLayout == null) {
            return true;
        }
        long cost = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins);
        long coins = mGiftStateLayout.getCoins();
        if (cost * mGiftStateLayout.getTvNum() > coins) {
            showDialogCharge();
            return true;
        }
        return false;
    }

    private void showDialogCharge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33833")) {
            ipChange.ipc$dispatch("33833", new Object[]{this});
        }
    }

    @Override
    public void onRenew() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33860")) {
            ipChange.ipc$dispatch("33860", new Object[]{this});
            return;
        }
        if (mSelectedGiftInfoBean != null
                && mGiftStateLayout != null) {
            mGiftStateLayout.setSendBtnVisible(true);
            isShowCombo = false;
        }
    }

    /**
     * Uses the same test as checkCost without opening any prompt. It returns true when nothing is
     * selected or the total cost is above the balance, and false when the balance covers it.
     * Callers must read true as "cannot afford", whatever the method name suggests.
     */
    public boolean canSendGift() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33864")) {
            return ((Boolean) ipChange.ipc$dispatch("33864", new Object[]{this})).booleanValue();
        }
        if (mSelectedGiftInfoBean == null
                || mGiftStateLayout == null) {
            return true;
        }
        long cost = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins);
        long coins = mGiftStateLayout.getCoins();
        return cost * mGiftStateLayout.getTvNum() > coins;
    }

    /**
     * True when OrangeUtil.isOpenNewCombSend returned false at setup. It decides the state bar
     * height and the child layouts of the state bar and count list.
     */
    private boolean isOldSend;

    /**
     * Sizes the state bar for the chosen send mode: 50 dp in the old mode and 65 dp in the new
     * one. The cast needs mGiftStateLayout to sit inside a RelativeLayout.
     */
    private void setOrangeSendType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33866")) {
            ipChange.ipc$dispatch("33866", new Object[]{this});
            return;
        }
        isOldSend = !OrangeUtil.isOpenNewCombSend();
        if (mGiftStateLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mGiftStateLayout.getLayoutParams();
            int paramsHeigh = 50;
            if (!isOldSend) {
                paramsHeigh = 65;
            }
            layoutParams.height = UIUtil.dip2px(paramsHeigh);
            mGiftStateLayout.setLayoutParams(layoutParams);
            mGiftStateLayout.setChildLayoutParams(isOldSend);
        }
        if (mGiftNumSelectView != null) {
            mGiftNumSelectView.setChildLayoutParams(isOldSend);
        }
    }

    /**
     * Uses badgeType as a tab index. It leaves prop mode, selects that tab on the indicator and
     * scrolls its page to the first gift. An index at or past the page count is ignored, except
     * that prop mode is still left.
     */
    public void changeToGiftTab(int badgeType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33872")) {
            ipChange.ipc$dispatch("33872", new Object[]{this, Integer.valueOf(badgeType)});
            return;
        }
        if (isShowProp) {
            switchPropPannel(false);
        }
        if (mGiftBaseViews.size() > badgeType) {
            mYKLPagerTabIndicator.onPageSelected(badgeType);
            mGiftBaseViews.get(badgeType).jumpToPosition(0);
        }

    }

    /**
     * Passes the coin icon string through to the state layout. The state layout must already
     * exist, which initView ensures.
     */
    public void setCoinIcon(String coinIcon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33876")) {
            ipChange.ipc$dispatch("33876", new Object[]{this, coinIcon});
            return;
        }
        mGiftStateLayout.setCoinIcon(coinIcon);
    }

    /**
     * Sets the receiver for taps on the error view's button. That view appears when
     * refreshGiftInfo finds no categories.
     */
    public void setErrorBtnListener(ErrorBtnListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33878")) {
            ipChange.ipc$dispatch("33878", new Object[]{this, listener});
            return;
        }
        this.mErrorBtnListener = listener;
    }

    /**
     * Callback for the error view's button. The click handler calls it only when a listener has
     * been set.
     */
    public interface ErrorBtnListener {
        void onErrorBtnClick();
    }
}

/*
 * Shows a full-width recharge dialog that lists coin packages in a grid. The user picks a package
 * and one of two payment types, and the pay button hands both to a caller-supplied listener.
 * Callers pass the package list and the listener before the dialog is first shown, because
 * onCreate reads the list only once to build the adapter and preselect an item. The chosen package
 * lives in selectedItem, while the payment type is stored in AppStateHolder and so carries over
 * between dialogs. While started, the dialog listens on the default EventBus and closes itself
 * when a broadcast reports a stopped play status or the login token becomes invalid.
 */
package com.youku.laifeng.module.roomwidgets.common.recharge.quickrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.ut.page.UTPageRecharge;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTManager;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.common.recharge.model.ChargeItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog that is also the click listener for the pay button, the first-charge banner and both
 * payment-type buttons; onClick tells them apart by view id.
 */
public class QuickRechargePanel extends Dialog implements View.OnClickListener{
    private static transient IpChange $ipChange;

    private FrameLayout mRootLayout;
    private TextView mTitleTv;
    private LinearLayout mContent;
    private ImageView mIv_first_recharge;
    private TextView mTv_my_coin;
    private GridView mGridView;
    private LinearLayout mBtn_zfb;
    private ImageView mCb_zfb;
    private LinearLayout mBtn_wx;
    private ImageView mCb_wx;
    private Button mBtn_send_gift;
    private ImageView mUserAvatar;
    private TextView mUserName;
    private TextView mAgreementText;

    /**
     * Package currently highlighted in the grid. Only updateItem sets it, and it stays null if the
     * list was empty, in which case pressing pay only dismisses the dialog.
     */
    private ChargeItem selectedItem;
    private Context mContext;
    /**
     * Created in setData only when the list is non-empty; updateItem dereferences it, so
     * updateItem must never run before the adapter exists.
     */
    private RechargeItemAdapter rechargeAdapter;
    /**
     * Set by setRechargeItems and read once in onCreate; assigning a new list after that does not
     * rebuild the grid.
     */
    private List<ChargeItem> mRechargeItems;

    /**
     * Receives the payment type and the package price when pay is pressed; may be null.
     */
    private OnRechargeListener rechargeListener;

    /**
     * The context is kept because onStart and onStop cast it to Activity for page tracking, so it
     * must be an Activity.
     */
    public QuickRechargePanel(Context context) {
        super(context, R.style.RechargeDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21396")) {
            ipChange.ipc$dispatch("21396", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.lf_dialog_quick_rechange);
            setCanceledOnTouchOutside(true);
            setDialogWindow();
            initView();
            setData();
        }
    }

    /**
     * Binds the grid and picks the initial selection. A null or empty list leaves the grid with no
     * adapter and selectedItem null.
     */
    private void setData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21397")) {
            ipChange.ipc$dispatch("21397", new Object[]{this});
        } else if (mRechargeItems != null && !mRechargeItems.isEmpty()) {
            rechargeAdapter = new RechargeItemAdapter(getContext(), mRechargeItems);
            mGridView.setAdapter(rechargeAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21512")) {
                        ipChange.ipc$dispatch("21512", new Object[]{this, parent, view, position, id});
                    } else {
                        // Moves the highlight and relabels the pay button first, then reports the
                        // click with the cell position as index.
                        updateItem(position);
                        if (ServiceLocator.getService(IUTManager.class) != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("index", NumberUtil.valueOf(position));
                            ServiceLocator.getService(IUTManager.class).clickedHalfChargeGoods(params);
                        }
                        //UT埋点-点击充值档位
                        Map<String, String> charge_params = new HashMap<>();
                        charge_params.put("spm-name", "moneyclick");
                        UTEntity utEntity = UTPageRecharge.getInstance().getMoneyClickEntity(2101, charge_params);
                        if (ServiceLocator.getService(IUTService.class) != null) {
                            ServiceLocator.getService(IUTService.class).send(utEntity);
                        }
                    }
                }
            });
            // Each item flagged defaultProduct == 1 is selected in turn, so when several are
            // flagged the last one wins; for example, flags [0,1,0,1] end with position 3
            // selected.
            for (int i = 0; i < mRechargeItems.size(); i++) {
                if (mRechargeItems.get(i).defaultProduct == 1) {
                    updateItem(i);
                }
            }
            // If nothing is flagged, the first package is selected, so a non-empty list always
            // leaves the pay button showing a price.
            if (selectedItem == null) {
                updateItem(0);
            }
        }
    }

    /**
     * All selection changes go through here: the adapter highlights the cell, the package is
     * recorded, and the button is relabelled. The long cast truncates the price, so rmb 6.5 shows
     * as 6 on the button while the listener later receives 6.5.
     */
    private void updateItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21400")) {
            ipChange.ipc$dispatch("21400", new Object[]{this, position});
            return;
        }
        rechargeAdapter.changeState(position);
        // getItem returns Object, so a cast is needed; position must be a valid index into the
        // list.
        selectedItem = (ChargeItem) rechargeAdapter.getItem(position);
        mBtn_send_gift.setText("立即充值" + (long) selectedItem.rmb + "元");
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21401")) {
            ipChange.ipc$dispatch("21401", new Object[]{this});
            return;
        }
        super.onStart();
        // The guard keeps a repeated start from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Page properties are the current coin balance, the first-charge flag as "1" or "0", and
        // fixed source and spm values; the same map is sent on appear and attached as page info.
        Map<String, String> map = new HashMap<>();
        map.put("coin_balance", UserInfo.getInstance().getUserInfo().getCoins());
        map.put("is_first", UserInfo.getInstance().isFirstCharge() ? "1" : "0");
        map.put("from", "gift");
        map.put("spm-cnt", "uclive.halfcharge");
        if (ServiceLocator.getService(IUTManager.class) != null) {
            ServiceLocator.getService(IUTManager.class).appear("page_uclive_halfcharge", map);
            ServiceLocator.getService(IUTManager.class).updatePageInfo(this, map);
        }
        //UT埋点-统一停留时长-进入页面
        if (ServiceLocator.getService(IUTService.class) != null) {
            // Casts mContext to Activity, so a context of any other type throws ClassCastException
            // here.
            ServiceLocator.getService(IUTService.class).pageAppear((Activity) mContext, UTPageRecharge.getInstance());
        }
    }

    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21402")) {
            ipChange.ipc$dispatch("21402", new Object[]{this});
            return;
        }
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (ServiceLocator.getService(IUTManager.class) != null) {
            ServiceLocator.getService(IUTManager.class).disappear(this);
        }
        //UT埋点-统一停留时长-退出页面
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).pageDisAppear((Activity) mContext);
        }
    }

    /**
     * Binds the views of the layout, fills in the user's avatar, nickname and coin balance, and
     * wires the click handlers. At the end, the payment-type icons are synced from the stored
     * type.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21403")) {
            ipChange.ipc$dispatch("21403", new Object[]{this});
            return;
        }
        mRootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        mTitleTv = (TextView) findViewById(R.id.titleTv);
        mContent = (LinearLayout) findViewById(R.id.content);
        mIv_first_recharge = (ImageView) findViewById(R.id.iv_first_recharge);
        mTv_my_coin = (TextView) findViewById(R.id.tv_my_coin);
        mGridView = (GridView) findViewById(R.id.gv);
        mBtn_zfb = (LinearLayout) findViewById(R.id.btn_zfb);
        mCb_zfb = (ImageView) findViewById(R.id.cb_zfb);
        mBtn_wx = (LinearLayout) findViewById(R.id.btn_wx);
        mCb_wx = (ImageView) findViewById(R.id.cb_wx);
        mBtn_send_gift = (Button) findViewById(R.id.btn_send_gift);
        mUserAvatar = (ImageView) findViewById(R.id.user_avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mAgreementText = (TextView) findViewById(R.id.tv_agreement);

        // Builds the agreement line and its clickable link before the user info is filled in.
        setLinkText(mAgreementText);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                UserInfo.getInstance().getUserInfo().getFaceUrl(), mUserAvatar,
                LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        mUserName.setText(UserInfo.getInstance().getUserInfo().getNickName());
        mTv_my_coin.setText(UserInfo.getInstance().getUserInfo().getCoins());
        // The first-charge banner is loaded, made visible and reported as exposed only for users
        // who have not charged yet. Otherwise it keeps the visibility the layout gives it,
        // although its click listener is still attached below.
        if (UserInfo.getInstance().isFirstCharge()) {
            ImageLoader.displayImage(WeexBundleManager.getInstance().getFirstChargeImageUrl(), mIv_first_recharge
                    , LFImageLoaderTools.getInstance().getRectOptionFadeIn());
            mIv_first_recharge.setVisibility(View.VISIBLE);
            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> map = new HashMap<>();
                ServiceLocator.getService(IUTManager.class).exposedHalfChargeBanner(map);
            }
        }

        mBtn_send_gift.setOnClickListener(this);
        mIv_first_recharge.setOnClickListener(this);
        mBtn_zfb.setOnClickListener(this);
        mBtn_wx.setOnClickListener(this);
        // Passing the stored type back in writes the same value again and updates both check icons
        // to match it.
        changeRechargeType(AppStateHolder.getInstance().getRechargeType());
    }

    /**
     * Stores the type in AppStateHolder, then reads it back to choose the icons. With 0, the zfb
     * icon gets lf_recharge_type1 and the wx icon lf_recharge_type0; with 1 it is the reverse; any
     * other value leaves both icons unchanged.
     */
    private void changeRechargeType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21404")) {
            ipChange.ipc$dispatch("21404", new Object[]{this, type});
            return;
        }
        AppStateHolder.getInstance().setRechargeType(type);
        if (AppStateHolder.getInstance().getRechargeType() == 0) {
            mCb_zfb.setImageResource(R.drawable.lf_recharge_type1);
            mCb_wx.setImageResource(R.drawable.lf_recharge_type0);
        }
        if (AppStateHolder.getInstance().getRechargeType() == 1) {
            mCb_zfb.setImageResource(R.drawable.lf_recharge_type0);
            mCb_wx.setImageResource(R.drawable.lf_recharge_type1);
        }
    }

    /**
     * Changes the window attributes only when getWindow returns a window; the width is forced to
     * MATCH_PARENT so the panel spans the screen.
     */
    private void setDialogWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21405")) {
            ipChange.ipc$dispatch("21405", new Object[]{this});
            return;
        }
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.gravity = 80;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    /**
     * EventBus delivers this on the main thread while the dialog is registered. It parses the
     * broadcast payload and closes the panel when getPlayStatus is false.
     */
    public void onEventMainThread(final ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21406")) {
            ipChange.ipc$dispatch("21406", new Object[]{this, event});
            return;
        }
        final BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
        if (!broadcastMessage.getPlayStatus()) {
            dismiss();
        }
    }

    /**
     * Closes the panel as soon as the login token is reported invalid.
     */
    public void onEventMainThread(final LoginEvent.TokenInvalid event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21407")) {
            ipChange.ipc$dispatch("21407", new Object[]{this, event});
            return;
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21408")) {
            ipChange.ipc$dispatch("21408", new Object[]{this, v});
            return;
        }
        if (v.getId() == mBtn_send_gift.getId()) {
            // Dismisses first, then passes the stored payment type and the package's exact float
            // price to the listener; if either the listener or the selection is missing, nothing
            // is sent.
            dismiss();
            if (rechargeListener != null && selectedItem != null) {
                rechargeListener.onDoRecharge(AppStateHolder.getInstance().getRechargeType(), selectedItem.rmb);
            }
        } else if (v.getId() == mIv_first_recharge.getId()) {
            String url = WeexBundleManager.getInstance().getFirstChargeRuleUrl();
            Map<String, String> bundle = new HashMap<>();
            bundle.put("title", "充值规则");
            bundle.put("url", url);
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", bundle));
            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> map = new HashMap<>();
                ServiceLocator.getService(IUTManager.class).clickedHalfChargeBanner(map);
            }
        } else if (v.getId() == mBtn_zfb.getId()) {
            changeRechargeType(0);
            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> map = new HashMap<>();
                ServiceLocator.getService(IUTManager.class).clickedHalfChargeTypeForAlipay(map);
            }
        } else if (v.getId() == mBtn_wx.getId()) {
            changeRechargeType(1);
            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> map = new HashMap<>();
                ServiceLocator.getService(IUTManager.class).clickedHalfChargeTypeForWechat(map);
            }
        }
    }

    /**
     * Only stores the reference. It must be called before the dialog is first shown, because
     * onCreate builds the grid from the list just once.
     */
    public void setRechargeItems(List<ChargeItem> itemList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21409")) {
            ipChange.ipc$dispatch("21409", new Object[]{this, itemList});
            return;
        }
        mRechargeItems = itemList;
    }

    /**
     * Store the listener before the pay button can be pressed; replacing it later takes effect on
     * the next press.
     */
    public void setRechargeListener(OnRechargeListener rechargeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21411")) {
            ipChange.ipc$dispatch("21411", new Object[]{this, rechargeListener});
            return;
        }
        this.rechargeListener = rechargeListener;
    }

    /**
     * Renders the agreement sentence with a trailing clickable link and handles taps on it through
     * a custom touch listener.
     */
    private void setLinkText(TextView tv) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21412")) {
            ipChange.ipc$dispatch("21412", new Object[]{this, tv});
            return;
        }
        // Dispatches taps on the agreement link by hand and consumes every touch
        tv.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21380")) {
                    return (Boolean) ipChange.ipc$dispatch("21380", new Object[]{this, v, event});
                }
                // Only a finger-up on SpannableString text can fire a link; any other event is
                // still consumed by the final return.
                int action = event.getAction();
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();

                if (text instanceof SpannableString) {
                    if (action == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Turns the touch point into layout coordinates by removing the padding
                        // and adding the scroll offset; for example, a tap at x=130 with 10 px of
                        // total left padding and no scroll gives x=120.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        // Finds the text line under y and the character offset nearest x on that
                        // line, then looks up the clickable spans that cover that single offset.
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        SpannableString buffer = (SpannableString) text;
                        ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                        // Only the first span at that offset is fired; a tap on plain text does
                        // nothing.
                        if (link.length != 0) {
                            link[0].onClick(widget);
                        }
                    }
                }
                return true;
            }
        });

        // The plain prefix comes first, followed by the link that makeLinkText builds.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("确认充值即代表同意");
        sb.append(makeLinkText("《星币服务协议》", "http://app.example/user/privacypolicy/m"));

        // A transparent highlight stops the link from showing a selection colour when pressed.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(sb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps the title in a SpannableString with one ClickableSpan over its whole length. A tap
     * posts an in-app webview event for url with no title entry, unlike the banner handler.
     */
    private CharSequence makeLinkText(final String title1, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21413")) {
            return (CharSequence) ipChange.ipc$dispatch("21413", new Object[]{this, title1, url});
        }
        SpannableString linkSS = new SpannableString(title1);
        ClickableSpan clickSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            @Override
            public void updateDrawState(TextPaint ds) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21394")) {
                    ipChange.ipc$dispatch("21394", new Object[]{this, ds});
                    return;
                }
                // Draws the link in a fixed colour with no underline or fake bold, which replaces
                // ClickableSpan's default underlined style.
                ds.setColor(Color.parseColor("#FFB800"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View widget) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21395")) {
                    ipChange.ipc$dispatch("21395", new Object[]{this, widget});
                    return;
                }
                Map<String, String> bundle = new HashMap<>();
                bundle.put("url", url);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://webview", bundle));
            }
        };
        // The span covers characters 0 to title1.length(); because the start is inclusive, text
        // inserted at the start would join the link.
        linkSS.setSpan(clickSpan, 0, title1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return linkSS;
    }

    /**
     * Called when pay is pressed; type is the value read from AppStateHolder, and price is the
     * selected package's rmb.
     */
    public interface OnRechargeListener {
        void onDoRecharge(int type, float price);
    }

    /**
     * Grid adapter over the same list the panel holds; it tracks one highlighted position and
     * counts the exposure reports it has sent.
     */
    public static class RechargeItemAdapter extends BaseAdapter {

        private static transient IpChange $ipChange;
        private Context mContext;
        private List<ChargeItem> mDatas;
        /**
         * Highlighted cell; it starts at 0 and only changeState changes it.
         */
        private int selectorPosition;
        /**
         * Number of exposure reports sent so far; it stops increasing at 6 for the adapter's whole
         * lifetime.
         */
        private int count;

        public RechargeItemAdapter(Context context, List<ChargeItem> datas) {
            mContext = context;
            mDatas = datas;
        }

        @Override
        public int getCount() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21316")) {
                return (Integer) ipChange.ipc$dispatch("21316", new Object[]{this});
            }
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21317")) {
                return ipChange.ipc$dispatch("21317", new Object[]{this, i});
            }
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21319")) {
                return (Long) ipChange.ipc$dispatch("21319", new Object[]{this, i});
            }
            // Every item reports id 0; the panel identifies items by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21322")) {
                return (View) ipChange.ipc$dispatch("21322", new Object[]{this, position, convertView, parent});
            }

            // Exposure is reported only when a new cell view is inflated, never when a recycled
            // view is rebound, and at most six times in total, so scrolling that only reuses views
            // adds no reports.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.lf_dialog_recharge_item, null);
                ChargeItem chargeItem = mDatas.get(position);
                if (chargeItem != null && count < 6) {
                    if (ServiceLocator.getService(IUTManager.class) != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("index", NumberUtil.valueOf(position));
                        ServiceLocator.getService(IUTManager.class).exposedHalfChargeGoods(params);
                    }
                    count++;
                }
            }
            // Views are looked up on every bind because no holder is cached; values and selection
            // are rebound whether the view is new or recycled.
            final View contentView = convertView.findViewById(R.id.item);
            final TextView coin = (TextView) convertView.findViewById(R.id.text1);
            final TextView rmb = (TextView) convertView.findViewById(R.id.text2);

            ChargeItem chargeItem = mDatas.get(position);
            coin.setText(NumberUtil.valueOf(Integer.valueOf(chargeItem.coins)));
            // The price uses the float's default string form, so 6.0 displays as ￥6.0.
            rmb.setText("￥" + chargeItem.rmb);
            // Only the cell at selectorPosition is marked selected, and every other cell is
            // explicitly cleared, which keeps a recycled view from carrying a stale highlight.
            contentView.setSelected(position == selectorPosition);
            return convertView;
        }

        /**
         * Records the highlighted position and forces a full rebind, so the old cell loses the
         * selected state and the new cell gains it.
         */
        public void changeState(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21331")) {
                ipChange.ipc$dispatch("21331", new Object[]{this, position});
                return;
            }
            selectorPosition = position;
            notifyDataSetChanged();
        }
    }
}

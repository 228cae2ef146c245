/*
 * Shows a live room's guard roster as a four-column grid that can fold to the first eight entries
 * or unfold to all of them, plus a button to become or extend a guard. setGuardGodList rebuilds a
 * collapsed list and an expanded list, then copies whichever one matches mCollapse into mUIList,
 * which is the list the inner adapter reads directly. Toggling between the two re-measures the
 * grid after layout. When the user folds the grid, the lost height goes to a scroll listener and
 * to EventBus. The buy and self-check paths read anchor and room fields that only setRoomInfo
 * fills.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;
import com.youku.crazytogether.app.modules.usercard.util.UserCardUtil;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabSelfGuardListLayout extends LinearLayout implements AdapterView.OnItemClickListener ,View.OnClickListener{

    /**
     * A list of exactly this size counts as full: it sets isFillPosition and suppresses the vacant
     * placeholder in expanded mode.
     */
    private static final int MAX_NUM = 32;
    //折叠时最多展示的守护数
    private static final int MAX_SHOW_NUM = 8;
    private Context mContext;

    //展开全部守护
    private TextView mWatchGuardTv;
    //成为守护神
    private Button mBecomeGuardBtn;
    //守护的成员
    private NoScrollGridView mGuardListGv;
    //守护人数
    private TextView mGuardNumTv;
    //直播间信息
    private RoomInfo mRoomInfo;

    //适配器管理类
    private MyAdapter myAdapter;
    //所有守护总数
    private int mGuardSize;
    //守护神列表
    private List<GuardGod> mUIList;
    //展开时列表高度
    private int mExpansionHeight;
    //viewpager高度
    private int mViewPagerHeight;
    //自动滚动回调接口
    private AutoScrollByListener mAutoScrollByListener;
    //展开全部列表
    private List<GuardGod> mExpansionList;
    //是否折叠列表
    private boolean mCollapse;
    //collapse高
    private int mCollapseHeight;
    //显示8条守护数
    private List<GuardGod> mCollapseList;
    //上拉/下拉箭头
    private Drawable mTabSelfShangLa,mTabSelfXiaLa;

    /**
     * Copied in setRoomInfo; mAnchorId is compared with the current user's id to block buying a
     * guard in one's own room, and all four are sent as extras to the buy screen.
     */
    private String mAnchorId;
    private String mAnchorFurl;
    private String mAnchorNickName;
    private String mRoomId;

    /**
     * True when the current user appears in the last list passed to setGuardGodList; it picks the
     * button text, decides whether the vacant placeholder is added, and is sent as the Type extra.
     */
    private boolean isSelfGuard;
    //填充页位
    private boolean isFillPosition;
    /**
     * Copied from the current user's own entry in isGuardGod and forwarded unchanged as intent
     * extras; when the user is not found they keep whatever they held before.
     */
    private long ld,lh;

    public TabSelfGuardListLayout(Context context) {
        this(context, null);
    }

    public TabSelfGuardListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSelfGuardListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setAutoScrollListener(AutoScrollByListener listener){
        this.mAutoScrollByListener = listener;
    }

    /**
     * Inflates the layout into this view and starts in folded mode; child lookups and list
     * creation follow in onFinishInflate.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.lf_tab_self_guard_list_layout, this, true);
        mCollapse = true;

        mTabSelfXiaLa = getResources().getDrawable(R.drawable.lf_tab_self_xiala);
        mTabSelfXiaLa.setBounds(0, 0, Utils.DpToPx(10.0F), Utils.DpToPx(6.0F));//必须设置图片大小，否则不显示
        mTabSelfShangLa = getResources().getDrawable(R.drawable.lf_tab_self_shangla);
        mTabSelfShangLa.setBounds(0, 0, Utils.DpToPx(10.0F), Utils.DpToPx(6.0F));//必须设置图片大小，否则不显示
    }

    /**
     * Binds the child views, sets the grid to four 60dp columns with a transparent selector, and
     * creates the three lists. mUIList is handed to the adapter by reference, so later code
     * changes it in place and calls notifyDataSetChanged rather than replacing it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mGuardNumTv = (TextView) findViewById(R.id.tab_self_guard_num_tv);

        mWatchGuardTv = (TextView) findViewById(R.id.tab_self_watch_guard_tv);
        mWatchGuardTv.setCompoundDrawablePadding(Utils.DpToPx(5.0F));
        mWatchGuardTv.setOnClickListener(this);

        mBecomeGuardBtn = (Button) findViewById(R.id.tab_self_become_guard_btn);
        mBecomeGuardBtn.setOnClickListener(this);

        mGuardListGv = (NoScrollGridView) findViewById(R.id.tab_self_guard_list_gv);
        mGuardListGv.setNumColumns(4);
        mGuardListGv.setSelector(new ColorDrawable(0));
        mGuardListGv.setVerticalSpacing(Utils.DpToPx(8.0F));
        mGuardListGv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGuardListGv.setHorizontalSpacing(0);
        mGuardListGv.setColumnWidth(Utils.DpToPx(60.0F));
        mGuardListGv.setOnItemClickListener(this);
        mUIList = new ArrayList<GuardGod>();
        mExpansionList = new ArrayList<GuardGod>();
        mCollapseList = new ArrayList<GuardGod>();
        myAdapter = new MyAdapter(mUIList,mContext);//实例化适配器
        mGuardListGv.setAdapter(myAdapter);//装配适配器
    }

    /**
     * 判断当前用户是否是守护
     */
    private boolean isGuardGod(List<GuardGod> slist) {
        // Scans the list in order and compares each entry's u with the logged-in user's id; on the
        // first match it stops and records that entry's ld and lh. An empty list returns false.
        boolean currentGuard = false;
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        String uId = userInfo.getId();
        //判断我是否守护
        for (int i = 0;i < slist.size();i++){
            GuardGod guardGod = slist.get(i);
            if(guardGod.u.equals(uId)){
                currentGuard = true;
                ld = guardGod.ld;
                lh = guardGod.lh;
                break;//找到了我守护神的身份
            }
        }
        return currentGuard;
    }

    /**
     * 显示折叠后的守护列表
     */
    private void showCollapseList(final boolean scrFlag){
        // The label shows the full guard count even though only eight cells remain visible, next
        // to the down arrow.
        mWatchGuardTv.setText(String.format(mContext.getResources().getString(R.string.tab_self_expansion_total_guard),mGuardSize));
        mWatchGuardTv.setCompoundDrawables(null,null,this.mTabSelfXiaLa,null);
        mUIList.clear();
        mUIList.addAll(mCollapseList);
        myAdapter.notifyDataSetChanged();

        // Height is read in a posted runnable so that it reflects the grid after the new data is
        // laid out. With scrFlag, the shrink from the last expanded height goes to the listener
        // and onto EventBus as an Integer; e.g. expanded 400px and collapsed 150px gives 250.
        mGuardListGv.post(new Runnable() {
            @Override
            public void run() {
                mCollapseHeight = mGuardListGv.getHeight();
                if(scrFlag){//用户点击切换时进行滚动
                    if(mAutoScrollByListener!=null){
                        mAutoScrollByListener.scrollBy(mExpansionHeight - mCollapseHeight);
                    }
                    EventBus.getDefault().post(mExpansionHeight - mCollapseHeight);
                }
            }
        });
    }

    /**
     * 显示所有守护
     */
    private void showExpansionList() {
        mWatchGuardTv.setText(R.string.tab_self_collapse_total_guard);
        mWatchGuardTv.setCompoundDrawables(null, null, this.mTabSelfShangLa, null);
        mUIList.clear();
        mUIList.addAll(mExpansionList);
        myAdapter.notifyDataSetChanged();
        // Records the expanded grid height after layout for showCollapseList to subtract from, so
        // it stays 0 until the expanded view has been shown once.
        mGuardListGv.post(new Runnable() {
            @Override
            public void run() {
                mExpansionHeight = mGuardListGv.getHeight();
            }
        });
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
        // Reads roomInfo.anchor and roomInfo.room directly, so both must be present in the passed
        // object.
        mAnchorFurl = roomInfo.anchor.faceUrl;
        mAnchorNickName = roomInfo.anchor.nickName;
        mAnchorId = String.valueOf(roomInfo.anchor.id);
        mRoomId = String.valueOf(roomInfo.room.id);
    }

    public void setViewPagerHeight(int height) {
        // Stores the given height plus 40dp in pixels, which the buy screen receives as
        // ViewPagerHeight.
        int bottomHigh = Utils.DpToPx(40.0F);
        mViewPagerHeight = bottomHigh + height;
    }

    public void setGuardGodList(List<GuardGod> list) {
        // Both backing lists are rebuilt on every call, so a shorter new list leaves no stale
        // entries behind.
        mCollapseList.clear();
        mExpansionList.clear();
        mGuardSize = list.size();

        // The count is the real number of guards; the vacant placeholder added below is never
        // counted.
        mGuardNumTv.setText(String.format(mContext.getString(R.string.tab_self_guard_num),mGuardSize));//显示守护的人数

        isSelfGuard = isGuardGod(list);
        if (isSelfGuard) {
            mBecomeGuardBtn.setText(mContext.getResources().getString(R.string.tab_self_extend_my_guard));
        } else {
            mBecomeGuardBtn.setText(mContext.getResources().getString(R.string.tab_self_become_guard_god));
        }
        // With more than eight guards, the toggle label is shown and the collapsed list takes the
        // first eight with no vacant slot. The expanded list holds every guard, plus one vacant
        // slot unless the user already guards or the count is exactly MAX_NUM. E.g. 10 guards
        // without the user gives 11 expanded cells and 8 collapsed cells.
        if(mGuardSize > MAX_SHOW_NUM){
            //显示展开全部
            UIUtil.setGone(mWatchGuardTv,false);
            // True only at exactly MAX_NUM entries; any other count leaves it false.
            isFillPosition = (MAX_NUM - mGuardSize) == 0;

            //展开
            mExpansionList.addAll(list);
            if(!isSelfGuard  && !isFillPosition){
                // The placeholder carries only a state, which the adapter draws as a vacant cell
                // and onItemClick treats as a buy entry.
                GuardGod spo = new GuardGod(GuardGod.GuardState.HYPOCRISYPENDING);
                mExpansionList.add(spo);
            }
            //折叠
            for (int i = 0; i < MAX_SHOW_NUM; i++) {
                GuardGod guardGod = list.get(i);
                mCollapseList.add(guardGod);
            }
        }else if(mGuardSize <= MAX_SHOW_NUM){
            //不显示直接全部按照展开模式展示
            UIUtil.setGone(mWatchGuardTv,true);
            mCollapse = true;
            isFillPosition = false;
            //展开
            mExpansionList.addAll(list);
            //折叠
            mCollapseList.addAll(list);
            if(!isSelfGuard ){
                GuardGod spo = new GuardGod(GuardGod.GuardState.HYPOCRISYPENDING);
                mExpansionList.add(spo);
                mCollapseList.add(spo);
            }
        }
        // With more than eight guards, a refresh keeps the user's last fold state and does not
        // scroll.
        if(mCollapse == true){
            showCollapseList(false);//不需要回抖
        }else{
            showExpansionList();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes mUIList, the list currently shown, so positions match the grid cells in either
        // mode.
        GuardGod guardGod = mUIList.get(position);
        GuardGod.GuardState state = guardGod.guardState;
        switch (state) {
            case GUARDGOD://圣神
                UserCardUtil userCardUtil = new UserCardUtil(mContext);
                userCardUtil.startUserCard(mRoomInfo.room.id,guardGod.u);
                break;
            case HYPOCRISYPENDING://虚位以待
                // The anchor is stopped from buying a guard in their own room; other users reach
                // the buy screen if logged in and the login flow otherwise.
                BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
                if(userInfo!=null && mAnchorId.equals(userInfo.getId())){
                    ToastUtil.showToast(mContext, "无法购买自己的守护");
                }else{
                    if (LiveBaseApplication.getInstance().isLoginUser()){//已登陆
                        launchBuyGuardActivty();
                    }else{
                        launchLoginActivity();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tab_self_watch_guard_tv){//切换展开/折叠
            // Each tap flips the mode; only folding scrolls, using the expanded height measured
            // when the grid was last unfolded.
            mCollapse = !mCollapse;
            if(mCollapse == true){
                showCollapseList(true);//用户主动切换，进行滑动。
            }else{
                showExpansionList();
            }
        }else if(v.getId() == R.id.tab_self_become_guard_btn) {
            // Applies the same anchor and login gate as tapping a vacant cell.
            BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
            if (userInfo != null && mAnchorId.equals(userInfo.getId())) {
                ToastUtil.showToast(mContext, "无法购买自己的守护");
            } else {
                if (LiveBaseApplication.getInstance().isLoginUser()) {//已登陆
                    launchBuyGuardActivty();
                } else {
                    launchLoginActivity();
                }
            }
        }
    }

    private void launchLoginActivity(){
        LoginRegisterUtils.loginFromLive(mRoomId);
    }

    private void launchBuyGuardActivty() {
        // Started from the application context by an implicit action string, which needs
        // FLAG_ACTIVITY_NEW_TASK because there is no calling activity.
        Intent intent = new Intent("com.youku.crazytogether.app.modules.livehouse.activity.BuyGuardActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ImageUrl", mAnchorFurl);
        intent.putExtra("Name", mAnchorNickName);
        intent.putExtra("ld", ld);
        intent.putExtra("lh", lh);
        // Tells the buy screen whether the user is extending an existing guard, in which case ld
        // and lh come from the user's own entry.
        intent.putExtra("Type", isSelfGuard);
        intent.putExtra("isFilledPosition", isFillPosition);
        intent.putExtra("anchorId", mAnchorId);
        intent.putExtra("roomId", mRoomId);
        intent.putExtra("ViewPagerHeight", mViewPagerHeight);
        LFBaseWidget.getApplicationContext().startActivity(intent);
    }

    /**
     * Receives the vertical pixel distance the grid shrank by when the user folded it.
     */
    public interface AutoScrollByListener{
        void scrollBy(int y);
    }

    /**
     * Holds the same list object as mUIList, so the outer class's clear, addAll and
     * notifyDataSetChanged sequence is how new data reaches it.
     */
    class MyAdapter extends BaseAdapter {

        private List<GuardGod> list;

        LayoutInflater mLayoutInflater;//布局装载器

        public MyAdapter(List<GuardGod> list, Context mContext) {
            this.list = list;//用户存储将要显示的数据
            mLayoutInflater = LayoutInflater.from(mContext);//初始化布局装载器

        }

        public int getCount() {
            return list.size();//表示列表中将会显示的列表项目的总个数
        }

        public Object getItem(int position) {//返回对于位置item的关联数据
            return list.get(position);
        }

        public long getItemId(int position) {//获取Item  id
            // Positions serve as ids, so ids are not stable across data changes.
            return position;
        }

        /**
         * 返回在指定位置显示的列表项视图，测量过程中只返回视图不填充数据
         *
         * @param position    列表项目位置(序号)
         * @param convertView 用来复用的View（可为空）
         * @param parent      父布局
         * @return 在一个特定位置的一个列表项的一个视图对象
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageViewHolder imageHolder = null;
            //创建一个新的列表项对象if判断convertView是否为空，从而得到View对象。
            //所以当View被创建后就调用Holder对象。作为一个View的标记。
            if (convertView == null) {
                //把布局编译成View对象。
                imageHolder = new ImageViewHolder();
                // Inflated with a null parent, so the item layout's root layout params are not
                // applied from the grid.
                convertView = mLayoutInflater.inflate(R.layout.lf_tab_self_guard_item_layout, null);
                //得到GuardGridview里面的3个组件对象
                imageHolder.mItem_guard_furl_iv = (ImageView) convertView.findViewById(R.id.item_guard_furl_iv);
                imageHolder.mItem_guard_state_iv = (ImageView) convertView.findViewById(R.id.item_guard_state_iv);
                imageHolder.mItem_guard_name_tv = (TextView) convertView.findViewById(R.id.item_guard_name_tv);
                //把对象设置为标签在converView上缓存起来 省着再次createview
                convertView.setTag(imageHolder);

            } else {
                //从converView中取出该View的标记。无需再次调用FindViewById来寻找该对象。提高效率
                imageHolder = (ImageViewHolder) convertView.getTag();
            }
            // While the grid reports it is measuring, the cell is returned without binding, which
            // skips image loads and text updates.
            if(mGuardListGv.isOnMeasure()){
                return convertView;
            }
            //设置值
            GuardGod guardGod = (GuardGod) getItem(position);
            int colorOnline = mContext.getResources().getColor(R.color.lf_color_2d2d2d);//在线
            int colorOffline = mContext.getResources().getColor(R.color.lf_color_828282);//离线
            String nickName;
            String furl;
            switch (guardGod.guardState) {
                case GUARDGOD:
                    //年度守护显示标识
                    boolean isYearGuardGod = guardGod.i;
                    if(isYearGuardGod){
                        UIUtil.setInvisible(imageHolder.mItem_guard_state_iv,false);
                    }else{
                        UIUtil.setInvisible(imageHolder.mItem_guard_state_iv,true);
                    }
                    //加载头像
                    furl = guardGod.f;
                    // A null URL becomes empty so the tag comparison below can call equals on it.
                    if(furl == null){
                        furl = "";
                    }
                    // The image view's tag remembers the URL last requested, so rebinding the same
                    // guard into a recycled cell does not restart the load.
                    if(imageHolder.mItem_guard_furl_iv.getTag()==null ||
                            !(furl.equals(imageHolder.mItem_guard_furl_iv.getTag()))){
                        imageHolder.mItem_guard_furl_iv.setTag(furl);
                        ImageLoader.getInstance().displayImage(furl,
                                imageHolder.mItem_guard_furl_iv, LFImageLoaderTools.getInstance().getCircleOptionForAnchorIcon());
                    }

                    //加载昵称
                    nickName = guardGod.n;
                    if(TextUtils.isEmpty(nickName)){
                        imageHolder.mItem_guard_name_tv.setText("");
                    }else{
                        imageHolder.mItem_guard_name_tv.setText(nickName);
                    }
                    //在线离线效果
                    boolean io = guardGod.io;
                    // Online guards get full opacity and dark text; offline guards get 0.6 alpha
                    // and grey text.
                    if(io){//在线
                        imageHolder.mItem_guard_furl_iv.setAlpha(1f);
                        imageHolder.mItem_guard_name_tv.setTextColor(colorOnline);
                    }else{//离线
                        imageHolder.mItem_guard_furl_iv.setAlpha(0.6f);
                        imageHolder.mItem_guard_name_tv.setTextColor(colorOffline);
                    }
                    break;
                case HYPOCRISYPENDING:
                    // Alpha is reset because a recycled cell may still carry an offline guard's
                    // 0.6.
                    imageHolder.mItem_guard_furl_iv.setAlpha(1f);
                    // Clearing the tag makes a real guard later bound to this cell reload its
                    // avatar, even if its URL equals the one shown before.
                    imageHolder.mItem_guard_furl_iv.setTag(null);
                    imageHolder.mItem_guard_furl_iv.setImageResource(R.drawable.lf_guard_xuweiyidai);
                    UIUtil.setInvisible(imageHolder.mItem_guard_state_iv,true);
                    imageHolder.mItem_guard_name_tv.setText(R.string.lf_dynamic_vacant);
                    imageHolder.mItem_guard_name_tv.setTextColor(colorOnline);
                    break;
            }
            return convertView;
        }
        class ImageViewHolder {
            private ImageView mItem_guard_furl_iv;
            private ImageView mItem_guard_state_iv;
            private TextView mItem_guard_name_tv;

        }
    }
}

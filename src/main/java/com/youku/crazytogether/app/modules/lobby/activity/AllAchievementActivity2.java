/*
 * Shows the user's achievement chapters in a pull-to-refresh scroll view whose ViewFlipper
 * switches among a loading child (0), the content (1) and an error page (2). getData picks the
 * route. A stored login of type 2 sends an HTTP request whose listener forwards the result to
 * mHandler, where the "items" JSON array is handed to ParseAsync. Any other login state posts
 * message 1, which builds a placeholder list from MissionConfig alone. Both routes produce an
 * ordered list of ChaptersBean entries that AllAchievementViewFactory.build renders into
 * linearLayoutContent, and EventBus events received while registered update those views in place.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.event.AchievementChangeEvent;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.crazytogether.app.modules.lobby.event.DelNoGetChapterEvent;
import com.youku.crazytogether.app.modules.lobby.event.MissionEvent;
import com.youku.crazytogether.app.modules.lobby.model.Achievement;
import com.youku.crazytogether.app.modules.lobby.model.ChaptersBean;
import com.youku.crazytogether.app.modules.lobby.model.NoGetAndRecentAchieBean;
import com.youku.crazytogether.app.modules.lobby.viewbind.AllAchievementViewFactory;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.PushRefreshRecode;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * When started for a user without a type-2 login, the intent should carry an int "sid" extra,
 * because parseNoLoginData reads it and falls back to 1 when it is absent.
 */
public class AllAchievementActivity2 extends Activity {
    private ViewFlipper mViewFlipper;
    private Button btnRetry;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private LinearLayout linearLayoutContent;
    /**
     * Holds the latest parse task so onDestroy can cancel it; each successful response replaces it
     * with a new task.
     */
    private ParseAsync parseAsync;
    /**
     * Message codes for mHandler; the no-login route posts the literal code 1, so any new code
     * must avoid 1, 160 and 161.
     */
    private final int MSG_GET_DATA_OK = 160;
    private final int MSG_GET_DATA_FAILURE = 161;
    private View.OnClickListener mErrorClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Switching to the loading child before reloading hides the error page while the new
            // request is in flight.
            mViewFlipper.setDisplayedChild(0);
            getData();
        }
    };
    PullToRefreshBase.OnRefreshListener<ScrollView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Without a network connection nothing is requested; the error is shown and the pull
            // indicator is ended after 1000 ms.
            if (!NetWorkUtil.isNetworkConnected(AllAchievementActivity2.this)) {
                ErrorContants.showerror(AllAchievementActivity2.this,
                        "网络连接失败，请稍后重试");
                mPullRefreshScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshScrollView.onRefreshComplete();
                    }
                }, 1000);
            } else {
                // Stores the refresh time under ALL_ACHIEVEMENT and shows it as the last-updated
                // label; the indicator is ended later by whichever handler or parse path finishes.
                PushRefreshRecode.getInstance().updatePushTime(PushRefreshRecode.ALL_ACHIEVEMENT);
                mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.ALL_ACHIEVEMENT));
                //请求成就配置数据
                MissionConfig.getInstance().fetchConfig();
                getData();
            }

        }
    };
    /**
     * Both callbacks only wrap the response in a Message for mHandler, so every view change
     * happens on the main looper whatever thread the client calls back on; failures carry the HTTP
     * code in arg1.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            Message msg = new Message();
            msg.what = MSG_GET_DATA_FAILURE;
            msg.arg1 = error.code;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            Message msg = mHandler.obtainMessage(MSG_GET_DATA_OK, response);
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Runs on the main looper, so the flipper, scroll view and content layout can be touched
     * directly from each case.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_DATA_OK:
                    try {
                        LFHttpClient.OkHttpResponse<String> result = (LFHttpClient.OkHttpResponse<String>) msg.obj;
                        // A responseCode other than "SUCCESS", or responseData that is not valid
                        // JSON, becomes a failure message; a missing "items" key falls back to
                        // "[]".
                        if (result.responseCode.equals("SUCCESS")) {
                            JSONObject allAchievementDataJsonObject = new JSONObject(result.responseData);
                            String items = allAchievementDataJsonObject.optString("items", "[]");
                            parseAsync = new ParseAsync();
                            parseAsync.execute(items);
                        } else {
                            // sendEmptyMessage leaves arg1 at 0, so the error page shows no
                            // numeric detail for this case.
                            sendEmptyMessage(MSG_GET_DATA_FAILURE);
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(AllAchievementActivity2.this, "获取列表失败!");
                        sendEmptyMessage(MSG_GET_DATA_FAILURE);
                    }
                    break;
                case MSG_GET_DATA_FAILURE:
                    try {
                        // The detail line is hidden first and shown only for the listed HTTP
                        // statuses; for example arg1 404 shows "错误404", while 0 or any other code
                        // leaves only the generic help text.
                        int errorCode = msg.arg1;
                        TextView errorDetail = (TextView) mViewFlipper.findViewById(R.id.lf_btn_networkstate_error_detail);
                        errorDetail.setVisibility(View.GONE);
                        if (errorCode == 404
                                || errorCode == 401
                                || errorCode == 403
                                || errorCode == 500
                                || errorCode == 501
                                || errorCode == 502
                                || errorCode == 503) {
                            errorDetail.setVisibility(View.VISIBLE);
                            errorDetail.setText("错误" + errorCode);
                        }

                        // Fills the help text, switches to the error child and ends any pull
                        // refresh still running.
                        showErrorUserDo();
                        mViewFlipper.setDisplayedChild(2);
                        mPullRefreshScrollView.onRefreshComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted by getData when there is no type-2 login; the placeholder list is built
                // here on the main thread.
                case 1:
                    parseNoLoginData();
                    break;
            }
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; the slide-in
     * transition is applied only when the caller is an Activity, since overridePendingTransition
     * exists only there.
     */
    public static void launch(Context context,int sid) {
        Intent intent = new Intent(context, AllAchievementActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sid",sid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(com.youku.crazytogether.R.anim.activity_right_fade_in,
                    com.youku.crazytogether.R.anim.activity_right_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getData because both response routes write to mViewFlipper,
        // mPullRefreshScrollView and linearLayoutContent.
        setContentView(R.layout.lf_all_achievement_layout2);
        initActionBar();
        initView();
        EventBus.getDefault().register(this);
        getData();
    }

    /**
     * Starts on the loading child and restores the last refresh time saved under ALL_ACHIEVEMENT;
     * refresh is allowed only by pulling from the top, and overscroll does not trigger it.
     */
    private void initView() {
        mViewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
        mViewFlipper.setDisplayedChild(0);
        btnRetry = (Button) mViewFlipper.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(mErrorClick);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshListView_id);
        mPullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(PushRefreshRecode.getInstance().getPushTimeFormatedString(PushRefreshRecode.ALL_ACHIEVEMENT));
        mPullRefreshScrollView.setOnRefreshListener(mOnRefreshListener);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
        linearLayoutContent = (LinearLayout) findViewById(R.id.content_id);
    }

    private void initActionBar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_common2, null);
        // The custom title bar spans the full screen width, with its height taken from
        // lf_week_start_actionbar_h.
        getActionBar().setCustomView(viewTitleBar, new ActionBar.LayoutParams(
                getResources().getDisplayMetrics().widthPixels,
                (int) getResources().getDimension(R.dimen.lf_week_start_actionbar_h)));
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);//去掉logo
        actionBar.setDisplayShowTitleEnabled(false);//去掉标题
        // setDisplayOptions replaces the whole flag set with DISPLAY_SHOW_CUSTOM alone, so the
        // home and title flags set just above end up cleared as well.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView title = (TextView) viewTitleBar.findViewById(R.id.title);
        title.setText("全部成就");
        ImageView back = (ImageView) viewTitleBar.findViewById(R.id.back);
        // Back closes the screen with the left-fade transition, the same one onBackPressed uses.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(com.youku.crazytogether.R.anim.activity_left_fade_in,
                        com.youku.crazytogether.R.anim.activity_left_fade_out);
            }
        });
    }

    /**
     * Only a stored login whose mUserType is 2 fetches LF_FOUND_ALL_ACHIEVEMENT; a null login or
     * any other type posts message 1 and shows placeholder chapters instead.
     */
    private void getData() {
        LoginDBInfo.UserInfo info = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (info != null && info.mUserType == 2) {
            LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_FOUND_ALL_ACHIEVEMENT, null, mRequestListener);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * A login change shows the loading child and re-runs getData, so logging in or out switches
     * between the server list and the placeholder list.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event login_change_event) {
        mViewFlipper.setDisplayedChild(0);
        getData();
    }

    /**
     * 删除可收取的成就
     * @param event
     */
    public void onEventMainThread(DelNoGetChapterEvent event){
        // Acts on the views the factory has already built rather than reloading the list.
        AllAchievementViewFactory.getInstance(this).delNoGetItem();
    }


    /**
     * 成就状态变化收到通知
     * @param event
     */
    public void onEventMainThread(AchievementChangeEvent event){
        AllAchievementViewFactory.getInstance(this).addNewAchieItem(event);
    }
    /**
     * 成就状态变化收到通知
     * @param event
     */
    public void onEventMainThread(AchievementEvent event){
        // Converts the event into an AchievementChangeEvent with the same id and status, so both
        // event types reach the factory through the single addNewAchieItem path.
        AchievementChangeEvent e=new AchievementChangeEvent(event.getAchievementId(),event.getStatus());
        AllAchievementViewFactory.getInstance(this).addNewAchieItem(e);
    }
    /**
     * 章节状态变化收到通知
     * @param event
     */
    public void onEventMainThread(MissionEvent event){
        // The opened mission is looked up by id to name it in the toast before the factory adds
        // the chapter view.
        MissionConfig.BeanMission mission= MissionConfig.getInstance().getMissionById(event.getMissionId());
        ToastUtil.showToast(this,"恭喜你开启"+mission.getN());
        AllAchievementViewFactory.getInstance(this).addNewChapter(event);
    }

    /**
     * 解析数据
     */
    private List<ChaptersBean> parseLoginData(String s) {
        // Runs on ParseAsync's background thread. The result is ordered: a type 0 claimable
        // summary if any, a type 1 recent summary if any, the server chapters by descending level,
        // then a type 4 next-chapter preview or a type 5 entry (or neither), and always a type 6
        // entry last. For example, two chapters plus both summaries give [0, 1, chapter, chapter,
        // 4 or 5, 6].
        List<ChaptersBean> list = FastJsonTools.deserializeList(s, ChaptersBean.class);
        //判断是否通了所有章节
        boolean isFinishedAll=false;
        // isFinishedAll is set only when the list is non-empty and every chapter isFinished; 3 of
        // 3 sets it, while 2 of 3 or an empty list do not.
        if (list.size() > 0) {
            int finishedCount=0;
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).isFinished()){
                    finishedCount++;
                }
            }
            if(finishedCount==list.size()){
                isFinishedAll=true;
            }
        }
        //根据等级倒序排序
        Collections.sort(list, new Comparator<ChaptersBean>() {
            @Override
            public int compare(ChaptersBean o1, ChaptersBean o2) {
                // Orders chapters by the level of the mission found for each sid, highest first;
                // missions at levels 1, 3 and 2 end up in the order 3, 2, 1.
                MissionConfig.BeanMission mission1= MissionConfig.getInstance().getMissionById(o1.getSid());
                MissionConfig.BeanMission mission2= MissionConfig.getInstance().getMissionById(o2.getSid());
                return mission2.getLevel()-mission1.getLevel();
            }
        });

        /*****有成就可以领取 ， 近期获得 *****/

        //获得近期获得的成就
        List<NoGetAndRecentAchieBean> recent_list_achievements=new ArrayList();
        // Gathers status-3 achievements from all chapters for the recent summary; the next loop
        // gathers status-2 ones for the claimable summary, keeping each id with its finish time.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getAchUs().size(); j++) {
                if(list.get(i).getAchUs().get(j).getStatus()== 3){
                    NoGetAndRecentAchieBean recentAchievement=new NoGetAndRecentAchieBean(list.get(i).getAchUs().get(j).getAchId(),
                            list.get(i).getAchUs().get(j).getFinishT());
                    recent_list_achievements.add(recentAchievement);
                }
            }

        }

        //获得最近可以领取的成就
        List<NoGetAndRecentAchieBean> no_get_list_achievements=new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getAchUs().size(); j++) {
                if(list.get(i).getAchUs().get(j).getStatus()== 2){
                    NoGetAndRecentAchieBean noGetAchievement=new NoGetAndRecentAchieBean(list.get(i).getAchUs().get(j).getAchId(),
                            list.get(i).getAchUs().get(j).getFinishT());
                    no_get_list_achievements.add(noGetAchievement);
                }
            }

        }

        //最近3个成就
        if(recent_list_achievements.size()>0) {
            Collections.sort(recent_list_achievements, new Comparator<NoGetAndRecentAchieBean>() {
                @Override
                public int compare(NoGetAndRecentAchieBean o1, NoGetAndRecentAchieBean o2) {
                    // Newest finish time first; the recent summary keeps at most three, so five
                    // matching items give the three latest and two items give both.
                    return (int)(o2.getFinishT()-o1.getFinishT());//时间倒序排序
                }
            });
            List<NoGetAndRecentAchieBean> tempList=new ArrayList();
            if(recent_list_achievements.size()>=3){
                tempList.addAll(recent_list_achievements.subList(0,3));

            }else{
                tempList.addAll(recent_list_achievements);
            }
            ChaptersBean chaptersBean=new ChaptersBean(1);
            chaptersBean.setRecentAchieList(tempList);
            // Inserted at index 0 here and pushed to index 1 if the claimable summary is inserted
            // below, so the claimable summary always comes first.
            list.add(0,chaptersBean);
        }

        //未领取奖励的成就
        if(no_get_list_achievements.size()>0) {
            // Claimable items are also sorted newest first, but all of them are kept, not just
            // three.
            Collections.sort(no_get_list_achievements, new Comparator<NoGetAndRecentAchieBean>() {
                @Override
                public int compare(NoGetAndRecentAchieBean o1, NoGetAndRecentAchieBean o2) {
                    return (int)(o2.getFinishT()-o1.getFinishT());//时间倒序排序
                }
            });
            ChaptersBean chaptersBean=new ChaptersBean(0);
            chaptersBean.setNoGetRewardList(no_get_list_achievements);
            list.add(0, chaptersBean);
        }

        /**判断是否满级,设置"敬请期待"的数据**/

        if(!isFinishedAll){
            //得到最后一个开启的章节的等级,再加1,就是下一个章节的等级,根据等级获取描述
            int pos=-1;
            // Finds the first entry of type 2, which after the level sort is the highest-level
            // chapter of that type; its mission level plus one selects the preview text. If none
            // is found, neither a type 4 nor a type 5 entry is added.
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getType()== 2){
                    pos=i;//获得开启了的章节
                    break;
                }
            }
            if(pos!=-1) {//-1表示还没有开启章节

                ChaptersBean nextAchaptersBean=new ChaptersBean(4);
                MissionConfig.BeanMission mission=MissionConfig.getInstance().getMissionById(list.get(pos).getSid());
                String[] strs=MissionConfig.getInstance().getMissionDescAndNameByLevel(mission.getLevel()+1);
                // When no name comes back for the next level, the same type 5 entry used when
                // every chapter is finished is added instead of a preview; a missing description
                // alone becomes an empty string.
                if(strs[0]==null){//对应type:5
                    ChaptersBean c=new ChaptersBean(5);
                    list.add(c);
                }else {
                    nextAchaptersBean.setDesc(strs[1]==null?"":strs[1]);
                    nextAchaptersBean.setNextAchapterName(strs[0]==null?"":strs[0]);
                    list.add(nextAchaptersBean);
                }

            }
        }else{//对应type:5,
            ChaptersBean c=new ChaptersBean(5);
            list.add(c);
        }
        /****免责和QQ交流****/
        ChaptersBean c=new ChaptersBean(6);
        // Appended on every path, so even an "items" value of "[]" yields a one-entry list that
        // onPostExecute builds instead of showing the no-data toast.
        list.add(c);
        return list;
    }



    /**
     * Builds a placeholder from configuration only. It shows the launch "sid" chapter (default 1)
     * with each of its achievements at status 0, a type 4 preview of the next level, and a type 3
     * entry that asks the user to log in. It then shows the content child directly.
     */
    private void parseNoLoginData() {
        List<ChaptersBean> list = new ArrayList<>();
        //处理第一个章节
        int sid=getIntent().getIntExtra("sid",1);
        ChaptersBean chaptersBean=new ChaptersBean(2);
        chaptersBean.setSid(sid);
        MissionConfig.BeanMission mission=MissionConfig.getInstance().getMissionById(sid);
        List<Achievement> achUs=new ArrayList();
        // A mission without an achievement list drops the first chapter, but the preview below
        // still uses that mission's level.
        if(mission.getAchs()!=null) {
            for (int i = 0; i <mission.getAchs().size(); i++) {
                Achievement achievement=new Achievement();
                achievement.setStatus(0);
                achievement.setAchId(mission.getAchs().get(i).getId());
                achUs.add(achievement);
            }
            chaptersBean.setAchUs(achUs);
            list.add(chaptersBean);
        }

        //处理第二个章节
        ChaptersBean nextAchaptersBean=new ChaptersBean(4);
        // Unlike parseLoginData, a missing next-level name does not switch to a type 5 entry here;
        // both fields simply fall back to empty strings.
        String[] strs=MissionConfig.getInstance().getMissionDescAndNameByLevel(mission.getLevel()+1);
        nextAchaptersBean.setDesc(strs[1]==null?"":strs[1]);
        nextAchaptersBean.setNextAchapterName(strs[0]==null?"":strs[0]);
        list.add(nextAchaptersBean);
        /**登录后查看成就列表**/
        ChaptersBean noLoginAchaptersBean=new ChaptersBean(3);
        list.add(noLoginAchaptersBean);

        AllAchievementViewFactory.getInstance(AllAchievementActivity2.this).build(list, linearLayoutContent);
        mViewFlipper.setDisplayedChild(1);
        mPullRefreshScrollView.onRefreshComplete();
    }

    /**
     * Html.fromHtml turns the anchor into a URLSpan; each such span is then replaced by a
     * MyURLSpan over the same range, so a tap runs the copy action instead of following the href.
     */
    private void showErrorUserDo() {
        TextView layact_rpt_help = (TextView) mViewFlipper.findViewById(R.id.lf_tv_networkstate_userdo);
        layact_rpt_help.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">100000000</a> 询问"));
        layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = layact_rpt_help.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) layact_rpt_help.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text with all its spans, including the URLSpans, which is why
            // every span is removed before the replacements are attached.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            layact_rpt_help.setText(style);
        }
    }

    /**
     * Click handler that reacts only to the href "qq": it copies the number shown in the help text
     * to the clipboard and confirms with a toast. Any other href does nothing.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        public MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            ClipboardManager clipboardManager = ( ClipboardManager ) getSystemService(Context.CLIPBOARD_SERVICE);
            if (mUrl.equals("qq")) {
                clipboardManager.setText("100000000");
                ToastUtil.showToast(AllAchievementActivity2.this, "已复制到剪贴板中");
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the factory is released stops later events from reaching a released
        // factory. cancel(true) makes AsyncTask skip onPostExecute, so a late parse result is not
        // built into views.
        EventBus.getDefault().unregister(this);
        AllAchievementViewFactory.getInstance(this).release();
        if(parseAsync!=null&&parseAsync.getStatus() == AsyncTask.Status.RUNNING){
            parseAsync.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Exits with the same left-fade transition as the title-bar back button.
        overridePendingTransition(com.youku.crazytogether.R.anim.activity_left_fade_in,
                com.youku.crazytogether.R.anim.activity_left_fade_out);
    }

    /**
     * Parses the "items" string off the main thread through parseLoginData and builds the views
     * back on the main thread in onPostExecute.
     */
    private class ParseAsync extends AsyncTask<String, Void, List<ChaptersBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ChaptersBean> doInBackground(String... params) {
            List<ChaptersBean> chaptersBeanList;
            // Returns null when cancelled before parsing starts, and onPostExecute ignores a null
            // list.
            if (isCancelled()) {
                return null;
            }
            chaptersBeanList = parseLoginData(params[0]);
            return chaptersBeanList;
        }

        @Override
        protected void onPostExecute(List<ChaptersBean> chaptersList) {
            super.onPostExecute(chaptersList);
            if (chaptersList != null) {
                if (isCancelled()) {
                    return;
                }
                // parseLoginData appends a type 6 entry on every path that returns, so its lists
                // are never empty. A non-empty list replaces the loading or error child with the
                // content and ends any pull refresh.
                if (chaptersList.size() <= 0) {
                    ToastUtil.showToast(AllAchievementActivity2.this, "暂无数据");
                } else {

                    AllAchievementViewFactory.getInstance(AllAchievementActivity2.this).build(chaptersList, linearLayoutContent);
                    mViewFlipper.setDisplayedChild(1);
                    mPullRefreshScrollView.onRefreshComplete();
                }


            }
        }

    }
}

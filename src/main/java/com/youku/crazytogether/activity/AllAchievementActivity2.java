/*
 * Shows achievement chapters as a stack of cards in a pull-to-refresh scroll view, with a
 * ViewFlipper whose child 0 holds the retry button and network-state text and whose child 1 shows
 * the cards. onCreate builds the views, registers with EventBus and calls requestAchievements.
 * That method either fetches the chapter list over HTTP into responseCallback or posts message 1
 * to the main-thread handler. parseChapters turns a JSON chapter array into an ordered card list,
 * with summary cards first and a next-chapter or completion card plus a footer last.
 * showAchievements builds cards from local MissionConfig data for the sid extra and hands them to
 * the shared AchievementManager, which onDestroy releases.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.event.AchievementUnlockEvent;
import com.youku.crazytogether.event.RefreshAchievementEvent;
import com.youku.crazytogether.data.Achievement;
import com.youku.crazytogether.data.ChaptersBean;
import com.youku.crazytogether.data.NoGetAndRecentAchieBean;
import com.youku.crazytogether.manager.AchievementManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.event.ChatMessageEvent;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.laifeng.libcuteroom.user.info.SquareUserInfo;
import com.youku.laifeng.libcuteroom.user.info.UserInfoManager;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.liblivehouse.utils.DateUtils;
import com.youku.crazytogether.app.modules.lobby.event.AchievementEvent;
import com.youku.laifeng.messagedemon.event.ArticleEvent;
import com.youku.laifeng.sword.utils.JsonParser;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllAchievementActivity2 extends Activity{

    ViewFlipper viewFlipper;
    private Button retryButton;
    PullToRefreshScrollView pullRefreshView;
    LoadTask loadTask;
    private final int requestCodeFirst = 160;
    private final int requestCodeSecond = 161;
    LinearLayout contentLayout;
    private View.OnClickListener retryClickListener = new RetryClickListener3(this);
    com.handmark.pulltorefresh.library.l<ScrollView> refreshListener = new RefreshListener2(this);
    private HttpCallback<String> responseCallback = new ResponseCallback(this);
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity context, such as an application context;
     * the slide-in transition can only be applied when ctx is an Activity, hence the instanceof
     * check.
     */
    public static void start(Context ctx, int sid){
        Intent intent = new Intent(ctx, AllAchievementActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sid", sid);
        ctx.startActivity(intent);
        if(ctx instanceof Activity){
            ((Activity) ctx).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
        }
    }
    
    /**
     * The layout must be set before initActionBar and initViews look up views, and EventBus
     * registration comes after initViews so an early ChatMessageEvent finds viewFlipper already
     * assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        setContentView(R.layout.all_achievement_layout2);
        initActionBar();
        initViews();
        EventBus.getDefault().register(this);
        requestAchievements();
    }
    
    private void initViews(){
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
        viewFlipper.setDisplayedChild(0);
        
        retryButton=(Button) viewFlipper.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(retryClickListener);
        
        pullRefreshView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshListView_id);
        // Seeds the "last updated" label with the current time in DateUtils.TIME_PATTERN so the
        // first pull shows a real timestamp.
        pullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().formatNow(DateUtils.TIME_PATTERN));
        pullRefreshView.setOnRefreshListener(refreshListener);
        // Only pulling down from the top triggers refreshListener; over-scroll is disabled so the
        // view does not bounce past its ends.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshView.setPullToRefreshOverScrollEnabled(false);
        
        contentLayout = (LinearLayout) findViewById(R.id.content_id);
        
    }
    
    private void initActionBar() {
        View customView = getLayoutInflater().inflate(R.layout.layout_actionbar_common2, null);
        // The custom bar is stretched to the full screen width in pixels, with its height taken
        // from the lf_week_start_actionbar_h dimension.
        getActionBar().setCustomView(customView, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) getResources().getDimension(R.dimen.lf_week_start_actionbar_h)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(0x10);
        getActionBar().setDisplayShowCustomEnabled(true);
        TextView title = (TextView) customView.findViewById(R.id.title);
        title.setText("全部成就");
        ((ImageView) customView.findViewById(R.id.back)).setOnClickListener(new BackClickListener3(this));
    }
    
    /**
     * The HTTP fetch runs only when a user record exists and its status is 2; in every other case,
     * including a null user, message 1 goes to handler instead.
     */
    final void requestAchievements(){
        SquareUserInfo user = UserInfoManager.getInstance(LibAppApplication.getInstance()).getUserInfo();
        if(user != null && user.status == 2){
            LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().chaptersUrl, null, responseCallback);
            return;
        }
        handler.sendEmptyMessage(1);
        
    }
    
    /**
     * Any chat message flips back to child 0 and reloads the whole chapter list.
     */
    public void onEventMainThread(ChatMessageEvent event) {
        viewFlipper.setDisplayedChild(0);
        requestAchievements();
        
    }
    
    public void onEventMainThread(RefreshAchievementEvent event){
        AchievementManager.getInstance(this).refreshAchievements();
    }
    /**
     * 后台消息展示
     * @param event
     */
    public void onEventMainThread(AchievementUnlockEvent event) {
        AchievementManager.getInstance(this).showUnlock(event);
    }
    
    /**
     * 消息中心解锁展示
     * @param event
     */
    public void onEventMainThread(AchievementEvent event) {
        // Converts the message-centre event into an AchievementUnlockEvent with the same
        // achievement and chapter ids, so both unlock paths share showUnlock.
        AchievementUnlockEvent lockEvent = new AchievementUnlockEvent(event.getAchId(),event.getChapterId());
        AchievementManager.getInstance(this).showUnlock(lockEvent);
    }
    
    public void onEventMainThread(ArticleEvent event) {

        // The toast text appends getN() of the mission looked up by the event's mission id.
        Toast.makeText(this, "恭喜你开启" + MissionConfig.getInstance().getMission(event.getMissionId()).getN(), Toast.LENGTH_SHORT).show();
        AchievementManager.getInstance(this).showChapterOpened(event);
    }
    
    /**
     * Output order for a typical result: the nogetlist card (built with 0), then the recent card
     * (built with 1), then the sorted chapters, then a type-4 or type-5 card, then the footer
     * (built with 6). With empty input only the footer is returned, because isRunOutOfChapters
     * stays false and no chapter has type 2.
     */
    final List<ChaptersBean> parseChapters(String result){
        
        List<ChaptersBean> chapterInfo = JsonParser.parseArray(result, ChaptersBean.class);
        
        boolean isRunOutOfChapters = false;
        
        // isRunOutOfChapters is set only when every chapter is finished; for example, 3 of 3
        // finished gives true, 2 of 3 gives false.
        if(chapterInfo.size() > 0){
            int finishedNum = 0;
            for (int i = 0; i < chapterInfo.size(); i++) {
                if(((ChaptersBean) chapterInfo.get(i)).isFinished()){
                    finishedNum++;
                }
            }
            if(finishedNum == chapterInfo.size()){
                isRunOutOfChapters = true;
            }
        }
        
        Collections.sort(chapterInfo, new ChapterComparator(this));
        
        List<NoGetAndRecentAchieBean> nolist = new ArrayList<NoGetAndRecentAchieBean>();
        // Achievements with status 3 feed the recent card, and those with status 2 feed the
        // no-reward card. Each keeps its id and finish time for the comparators below.
        for (int i = 0; i < chapterInfo.size(); i++) {
            for (int j = 0; j < ((ChaptersBean) chapterInfo.get(i)).getAchUs().size(); j++) {
                if(((ChaptersBean) chapterInfo.get(i)).getAchUs().get(j).getStatus() == 3){
                    NoGetAndRecentAchieBean bean = new NoGetAndRecentAchieBean(((ChaptersBean) chapterInfo.get(i)).getAchUs().get(j).getAchId(), ((ChaptersBean) chapterInfo.get(i)).getAchUs().get(j).getFinishT());
                    nolist.add(bean);
                }
            }
        }
        
        List<NoGetAndRecentAchieBean> nogetlist = new ArrayList<NoGetAndRecentAchieBean>();
        for (int i = 0; i < chapterInfo.size(); i++) {
            for (int j = 0; j < ((ChaptersBean) chapterInfo.get(i)).getAchUs().size(); j++) {
                if(((ChaptersBean) chapterInfo.get(i)).getAchUs().get(j).getStatus() == 2){
                    NoGetAndRecentAchieBean bean = new NoGetAndRecentAchieBean(((ChaptersBean) chapterInfo.get(i)).getAchUs().get(j).getAchId(), ((ChaptersBean) chapterInfo.get(i)).getAchUs().get(j).getFinishT());
                    nogetlist.add(bean);
                }
            }
        }
        
        List<NoGetAndRecentAchieBean> finalthreenolist = new ArrayList<NoGetAndRecentAchieBean>();
        if(nolist.size() > 0){
            Collections.sort(nolist, new RecentAchieComparator(this));
            
            // After sorting, at most three entries are kept; for example, 5 status-3 achievements
            // leave sublist indices 0 to 2.
            if(nolist.size() >= 3){
                finalthreenolist.addAll(nolist.subList(0, 3));
            }else{
                finalthreenolist.addAll(nolist);
            }
            ChaptersBean noget = new ChaptersBean(1);
            noget.setRecentAchieList(finalthreenolist);
            chapterInfo.add(0, noget);
        }
        
        if(nogetlist.size() > 0){
            Collections.sort(nogetlist, new NoGetRewardComparator(this));
            ChaptersBean bean = new ChaptersBean(0);
            bean.setNoGetRewardList(nogetlist);
            // Inserted at index 0 after the recent card, so this card ends up first and the recent
            // card second.
            chapterInfo.add(0,bean);
        }
       
        if(isRunOutOfChapters){
            // 没有下一章节了，显示已经完成的义章卡
            ChaptersBean bean = new ChaptersBean(5);
            chapterInfo.add(bean);
        }else{
            // 有下一章节，显示未完成的下一章卡
            int targetSid = -1;
            // The search runs over the list after the two summary cards were inserted, so
            // targetSid indexes the current list, not the parsed one. Only the first chapter of
            // type 2 is used.
            for (int i = 0; i < chapterInfo.size(); i++) {
                if(chapterInfo.get(i).getType() == 2){
                    // 当前进行的章节剧目位置
                    targetSid = i;
                    break;
                }
            }
            if(targetSid != -1){
                ChaptersBean bean = new ChaptersBean(4);
                MissionConfig.BeanMission beanMission = MissionConfig.getInstance().getMission(chapterInfo.get(targetSid).getSid());
                // Looks up the level after the current chapter's mission level. A null name[0]
                // means no further level exists, so the completion card is added instead of a
                // next-chapter card.
                String[] name = MissionConfig.getInstance().getLevelInfo(beanMission.getLevel() + 1);
                if(name[0] == null){
                    // 到达最后一章节
                    bean = new ChaptersBean(5);
                    chapterInfo.add(bean);
                }else{
                    // 获得下一章节的名字
                    bean.setDesc(name[1] == null ? "" : name[1]);
                    bean.setNextAchapterName(name[0] == null ? "" : name[0]);
                    chapterInfo.add(bean);
                }
            }
           
        }
        
        ChaptersBean bean = new ChaptersBean(6); // 添加空白footer
        chapterInfo.add(bean);
        
        return chapterInfo;
    }
    
    final void showAchievements(){
        List<ChaptersBean> chapterList = new ArrayList<ChaptersBean>() ;
        
        // Falls back to sid 1 when the intent carries no "sid" extra.
        int chapterType = getIntent().getIntExtra("sid", 1);
        ChaptersBean beanHeader = new ChaptersBean(2);
        beanHeader.setSid(chapterType); // 只是用一下这个字段
        MissionConfig.BeanMission beanMission = MissionConfig.getInstance().getMission(chapterType);
        List<Achievement> achList = new ArrayList<Achievement>();
        
        // Every achievement of the mission becomes an entry with status 0. The header card is
        // added only when the mission has an achievement list at all.
        if(beanMission.getAchs() != null){
            for (int i = 0; i < beanMission.getAchs().size(); i++) {
                Achievement beanAch = new Achievement();
                beanAch.setStatus(0);
                beanAch.setAchId(beanMission.getAchs().get(i).getId());
                achList.add(beanAch);
            }
            beanHeader.setAchUs(achList);
            chapterList.add(beanHeader);
        }
        
        
       
        // 还有下一个章节卡片
        ChaptersBean bean = new ChaptersBean(4);
        // Unlike parseChapters, no null check chooses a completion card here: a missing next level
        // just yields empty name and description strings.
        String[] name = MissionConfig.getInstance().getLevelInfo(beanMission.getLevel() + 1);
        bean.setDesc(name[1] == null ? "" : name[1]);
        bean.setNextAchapterName(name[0] == null ? "" : name[0]);
        chapterList.add(bean);
        
        ChaptersBean bean3 = new ChaptersBean(3);
        chapterList.add(bean3);
        
        // The cards are laid out into contentLayout before the flipper switches to child 1, so the
        // content child is filled when it appears.
        AchievementManager.getInstance(this).showChapters(chapterList, contentLayout);
        viewFlipper.setDisplayedChild(1);
        pullRefreshView.j();
	}
    
    final void showNetworkError(){
        TextView tv_networkState_userDo=(TextView) viewFlipper.findViewById(R.id.lf_tv_networkstate_userdo);
        // Html.fromHtml turns the anchor into a URLSpan, which the loop below swaps for MyURLSpan.
        String str="你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> 询问";
        tv_networkState_userDo.setText(Html.fromHtml(str));
        tv_networkState_userDo.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_networkState_userDo.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_networkState_userDo.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // Works on a copy with all spans cleared, then re-adds only MyURLSpan objects at each
            // original URLSpan's start and end. A tap on the link therefore goes to MyURLSpan
            // instead of the default URL handling.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(this, url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_networkState_userDo.setText(style);
        }
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are paired per activity so the analytics library can
        // time the page session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.onPageResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no further events reach the handlers that call AchievementManager
        // after it is released. A running loadTask is cancelled with interruption allowed.
        EventBus.getDefault().unregister(this);
        AchievementManager.getInstance(this).release();
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
            loadTask.cancel(true);
        }
        LibAppApplication.removeActivity(this);
        super.onDestroy();
    }
    
    /**
     * Field initializers run during construction, so handler already exists when onCreate or
     * requestAchievements uses it, even though it is declared below them. It is bound to the main
     * looper, so its messages are handled on the UI thread.
     */
    Handler handler = new MainHandler(this, Looper.getMainLooper());
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the left-slide animations, mirroring the right-slide ones used in start.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }
    
}

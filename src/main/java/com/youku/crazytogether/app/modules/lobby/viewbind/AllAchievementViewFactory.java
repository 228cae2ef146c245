/*
 * Builds and then edits the rows of an achievement page, keeping a list of ChaptersBean in step
 * with the children of one LinearLayout. Row i of content stands for list entry i, and each later
 * edit inserts, removes or swaps at the same index in both. build must run first, because every
 * other method reads the list and layout it stores. Achievement and chapter events reshape the
 * rows, and some of them then post events on the default EventBus for other UI.
 */
package com.youku.crazytogether.app.modules.lobby.viewbind;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.event.AchievementChangeEvent;
import com.youku.crazytogether.app.modules.lobby.event.AchievementChangeEventForUI;
import com.youku.crazytogether.app.modules.lobby.event.AddNewChapterEvent;
import com.youku.crazytogether.app.modules.lobby.event.MissionEvent;
import com.youku.crazytogether.app.modules.lobby.model.Achievement;
import com.youku.crazytogether.app.modules.lobby.model.ChaptersBean;
import com.youku.crazytogether.app.modules.lobby.model.NoGetAndRecentAchieBean;
import com.youku.crazytogether.app.modules.lobby.widgets.AllAchievementNextLayout;
import com.youku.crazytogether.app.modules.lobby.widgets.AllAchievementNoGetLayout;
import com.youku.crazytogether.app.modules.lobby.widgets.AllAchievementOtherLayout;
import com.youku.crazytogether.app.modules.lobby.widgets.AllAchievementRecentLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllAchievementViewFactory {

    private static AllAchievementViewFactory instance;

    /**
     * Set from the first getInstance call and nulled by release.
     */
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * The very list object passed to build. Inserts and removals here change it in place, so the
     * caller's reference sees them.
     */
    private List<ChaptersBean> list;

    /**
     * The container whose children mirror list, index for index.
     */
    private LinearLayout content;

    /**
     * Row kinds read from each bean's getType. The literals 0 and 1 passed to new ChaptersBean
     * below equal TYPE_NO_GET_ACHIE and TYPE_RECENT_ACHIE.
     */
    public static final int TYPE_NO_GET_ACHIE = 0;
    public static final int TYPE_RECENT_ACHIE = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_NO_LOGIN = 3;
    public static final int TYPE_NEXT_CHAPTER = 4;
    public static final int TYPE_MORE = 5;
    public static final int TYPE_END = 6;

    private AllAchievementViewFactory(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only the first caller's context is kept. Later calls return the same factory whatever
     * context they pass, until release clears it.
     */
    public static AllAchievementViewFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (AllAchievementViewFactory.class) {
                if (instance == null) {
                    instance = new AllAchievementViewFactory(context);
                }
            }
        }
        return instance;
    }

    /**
     * After release, the next getInstance builds a fresh factory with a new context. This object
     * keeps its list and content.
     */
    public void release() {
        instance = null;
        mContext = null;
    }

    public void build(List<ChaptersBean> list, LinearLayout content) {
        this.list = list;
        this.content = content;

        //remove old views
        content.removeAllViews();

        //create new views
        for (int i = 0; i < list.size(); i++) {
            ChaptersBean obj = list.get(i);
            // Each of the seven types adds exactly one row. A bean with any other type adds none,
            // after which child indices no longer match list indices.
            switch (list.get(i).getType()) {
                case TYPE_NO_GET_ACHIE:
                    // Inflated with no parent, so content supplies the row's layout params when it
                    // is added.
                    View view1 = mInflater.inflate(R.layout.lf_all_achie_no_get_item_layout, null);
                    AllAchievementNoGetLayout allAchievementNoGetLayout = (AllAchievementNoGetLayout) view1.findViewById(R.id.layout_id);
                    allAchievementNoGetLayout.update(obj.getNoGetRewardList(), mContext);
                    content.addView(view1);
                    break;
                case TYPE_RECENT_ACHIE:
                    View view2 = mInflater.inflate(R.layout.lf_all_achie_recent_item_layout, null);
                    AllAchievementRecentLayout allAchievementRecentLayout = (AllAchievementRecentLayout) view2.findViewById(R.id.layout_id);
                    allAchievementRecentLayout.update(obj.getRecentAchieList());
                    content.addView(view2);
                    break;
                case TYPE_OTHER:
                    View view3 = mInflater.inflate(R.layout.lf_all_achie_other_item_layout, null);
                    AllAchievementOtherLayout allAchievementOtherLayout = (AllAchievementOtherLayout) view3.findViewById(R.id.layout_id);
                    allAchievementOtherLayout.update(obj);
                    content.addView(view3);
                    break;
                case TYPE_NO_LOGIN:
                    View view4 = mInflater.inflate(R.layout.lf_all_achie_no_login_item, null);
                    Button buttonLogin = (Button) view4.findViewById(R.id.login_btn);
                    // Every no-login row gets its own listener, and a click only starts login.
                    buttonLogin.setOnClickListener(new LoginClickListener());
                    content.addView(view4);
                    break;
                case TYPE_NEXT_CHAPTER:
                    View view5 = mInflater.inflate(R.layout.lf_all_achie_next_layout, null);
                    AllAchievementNextLayout allAchievementNextLayout = (AllAchievementNextLayout) view5.findViewById(R.id.layout_id);
                    allAchievementNextLayout.update(obj);
                    content.addView(view5);
                    break;
                case TYPE_MORE:
                    View view6 = mInflater.inflate(R.layout.lf_all_achie_more_item_layout, null);
                    content.addView(view6);
                    break;
                case TYPE_END:
                    View view7 = mInflater.inflate(R.layout.lf_all_achie_item_end, null);
                    content.addView(view7);
                    break;
            }
        }
    }

    /**
     * An inner class, so each listener holds a reference to this factory.
     */
    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LoginRegisterUtils.login();
        }
    }

    /**
     * Status 3 makes sure a recent row exists and status 2 a no-get row, each created around just
     * this achId when missing. If the row already exists, this method changes neither list nor
     * content. Other status values change nothing here. AchievementChangeEventForUI is posted for
     * every call.
     */
    public void addNewAchieItem(AchievementChangeEvent achievementChangeEvent) {

        //status 3: look for an existing recent achievement item
        if (achievementChangeEvent.statue == 3) {
            // Stays -1 only if no entry has the recent type. Only the first match is taken.
            int recentPos = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == TYPE_RECENT_ACHIE) {
                    recentPos = i;
                    break;
                }
            }

            //if does not have recent achievement,add new view
            if (recentPos == -1) {
                ChaptersBean chaptersBean = new ChaptersBean(1);
                List<NoGetAndRecentAchieBean> recent_list_achievements = new ArrayList<>();
                NoGetAndRecentAchieBean tt = new NoGetAndRecentAchieBean(achievementChangeEvent.achId);
                recent_list_achievements.add(tt);
                chaptersBean.setRecentAchieList(recent_list_achievements);
                View view2 = mInflater.inflate(R.layout.lf_all_achie_recent_item_layout, null);
                AllAchievementRecentLayout allAchievementRecentLayout = (AllAchievementRecentLayout) view2.findViewById(R.id.layout_id);
                allAchievementRecentLayout.update(recent_list_achievements);
                // Set before the insert so the new row animates in. It replaces any transition
                // already on content.
                LayoutTransition transition = new LayoutTransition();
                content.setLayoutTransition(transition);
                //add view to top, after the no get achievement item if present
                if (!list.isEmpty() && list.get(0).getType() == TYPE_NO_GET_ACHIE) {
                    list.add(1, chaptersBean);
                    content.addView(view2, 1);
                } else {
                    list.add(0, chaptersBean);
                    content.addView(view2, 0);
                }
            }
        }
        //status 2: look for an existing no get achievement item
        else if (achievementChangeEvent.statue == 2) {
            int noGetPos = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == TYPE_NO_GET_ACHIE) {
                    noGetPos = i;
                    break;
                }
            }

            //if does not have no get achievement,add new view
            if (noGetPos == -1) {
                ChaptersBean chaptersBean = new ChaptersBean(0);
                List<NoGetAndRecentAchieBean> noget_list_achievements = new ArrayList<>();
                NoGetAndRecentAchieBean tt = new NoGetAndRecentAchieBean(achievementChangeEvent.achId);
                noget_list_achievements.add(tt);
                chaptersBean.setNoGetRewardList(noget_list_achievements);
                // Always inserted at 0, which shifts every existing row down by one in both list
                // and content.
                list.add(0, chaptersBean);
                View view1 = mInflater.inflate(R.layout.lf_all_achie_no_get_item_layout, null);
                AllAchievementNoGetLayout allAchievementNoGetLayout = (AllAchievementNoGetLayout) view1.findViewById(R.id.layout_id);
                allAchievementNoGetLayout.update(noget_list_achievements, mContext);
                LayoutTransition transition = new LayoutTransition();
                content.setLayoutTransition(transition);
                content.addView(view1, 0);
            }
        }

        // Runs after any new recent row is in place, so the positions it scans include that row.
        if (achievementChangeEvent.statue == 3) {
            isFinishedAllAchievement(achievementChangeEvent);
        }

        //update UI
        EventBus.getDefault().post(new AchievementChangeEventForUI(achievementChangeEvent.achId, achievementChangeEvent.statue));
    }

    /**
     * Finds the type-2 chapter holding achId; the outer loop does not stop, so the last match
     * wins. It then swaps the next-chapter row for a more row when the count below reaches
     * the number of chapters.
     */
    public void isFinishedAllAchievement(AchievementChangeEvent achievementChangeEvent) {
        // Stays -1 when no type-2 chapter lists this achId, and then neither list nor content
        // changes.
        int pos = -1;
        //count of finished chapters
        int fnum = 0;
        //count of chapters
        int cnum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == TYPE_OTHER) {
                for (int j = 0; j < list.get(i).getAchUs().size(); j++) {
                    if (list.get(i).getAchUs().get(j).getAchId() == achievementChangeEvent.achId) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        if (pos != -1) {
            // The count is raised before the recount, so the event that completes a chapter
            // already counts toward it.
            list.get(pos).setFnum(list.get(pos).getFnum() + 1);
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getType() != TYPE_OTHER) continue;
                // pos was found, so at least one type-2 chapter exists and cnum ends at 1 or more.
                cnum++;
                // Each chapter is compared against its own gnum.
                MissionConfig.BeanMission obj = MissionConfig.getInstance().getMissionById(list.get(j).getSid());
                // A chapter with no mission config adds to cnum but never to fnum, so the swap
                // cannot happen while such a chapter remains.
                if (obj != null)
                    if (list.get(j).getFnum() == obj.getGnum()) {
                        fnum++;
                    }
            }

            //remove next view and add more view to bottom
            if (fnum == cnum) {
                // Installed before the removal so that rows fade out and in.
                setContentAnim();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getType() == TYPE_NEXT_CHAPTER) {
                        // Removed at the same index in both. The more row is then appended at the
                        // end of both, not at the removed index, and only the first next row is
                        // replaced.
                        content.removeViewAt(j);
                        list.remove(j);
                        View view6 = mInflater.inflate(R.layout.lf_all_achie_more_item_layout, null);
                        content.addView(view6);
                        ChaptersBean c = new ChaptersBean(TYPE_MORE);
                        list.add(c);
                        break;
                    }
                }
            }
        }
    }

    /**
     * On API 16 and up, this installs a fresh transition in which added and removed rows fade
     * linearly over the default durations and shifting siblings are not animated. Below API 16,
     * content's transition is left as it was.
     */
    private void setContentAnim(){
        // enableTransitionType and disableTransitionType exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition lt = new LayoutTransition();
            content.setLayoutTransition(lt);
            // The target is null because LayoutTransition sets each appearing or disappearing row
            // as the animator's target when it runs.
            Animator animator1 = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f).setDuration(lt.getDuration(LayoutTransition.DISAPPEARING));
            Animator animator2 = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(lt.getDuration(LayoutTransition.APPEARING));
            animator1.setInterpolator(new LinearInterpolator());
            animator2.setInterpolator(new LinearInterpolator());
            lt.enableTransitionType(LayoutTransition.DISAPPEARING);
            lt.enableTransitionType(LayoutTransition.APPEARING);
            lt.disableTransitionType(LayoutTransition.CHANGING);
            lt.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
            lt.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            lt.setAnimator(LayoutTransition.DISAPPEARING, animator1);
            lt.setAnimator(LayoutTransition.APPEARING, animator2);
        }
    }

    /**
     * Inserts a type-2 chapter for the event's mission just below any no-get and recent rows, with
     * one status-0 Achievement per achievement of that mission. It then either swaps the next row
     * for a more row, or posts AddNewChapterEvent with the chapter's sid.
     */
    public void addNewChapter(MissionEvent missionEvent) {
        boolean noget_exit = false;
        boolean recent_exit = false;
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getType() == TYPE_NO_GET_ACHIE) {
                // position 0
                noget_exit = true;
            } else if (list.get(j).getType() == TYPE_RECENT_ACHIE) {
                // position 1
                recent_exit = true;
            }
        }

        // The three branches cover every combination, so pos becomes 0, 1 or 2. For example, with
        // both rows present it becomes 2. This assumes those rows sit at the top.
        int pos = -1;
        if (!noget_exit && !recent_exit) {
            pos = 0;
        } else if ((noget_exit && !recent_exit) || (!noget_exit && recent_exit)) {
            pos = 1;
        } else if (noget_exit && recent_exit) {
            pos = 2;
        }

        if (pos != -1) {
            setContentAnim();
            View view3 = mInflater.inflate(R.layout.lf_all_achie_other_item_layout, null);
            AllAchievementOtherLayout allAchievementOtherLayout = (AllAchievementOtherLayout) view3.findViewById(R.id.layout_id);
            ChaptersBean chapter = new ChaptersBean(TYPE_OTHER);
            chapter.setSid(missionEvent.getMissionId());
            MissionConfig.BeanMission mission = MissionConfig.getInstance().getMissionById(chapter.getSid());
            List<Achievement> achUs = new ArrayList<>();
            // The event's mission must exist in MissionConfig, because its achievement list is
            // read without a null check.
            for (int z = 0; z < mission.getAchs().size(); z++) {
                Achievement obj = new Achievement();
                obj.setStatus(0);
                obj.setAchId(mission.getAchs().get(z).getId());
                achUs.add(obj);
            }
            chapter.setAchUs(achUs);
            // The view and the bean go in at the same index. The layout is filled only after the
            // insert.
            content.addView(view3, pos);
            list.add(pos, chapter);
            allAchievementOtherLayout.update(chapter);


            MissionConfig.BeanMission m = MissionConfig.getInstance().getMissionById(chapter.getSid());
            // A null first element is taken to mean there is no chapter at the next level. In that
            // case the next row gives way to a more row, and no event is posted.
            String[] cc = MissionConfig.getInstance().getMissionDescAndNameByLevel(m.getLevel() + 1);
            if (cc[0] == null) {
                int pos_next = -1;
                for (int x = 0; x < list.size(); x++) {
                    if (list.get(x).getType() == TYPE_NEXT_CHAPTER) {
                        pos_next = x;
                        break;
                    }
                }
                if (pos_next != -1) {
                    content.removeViewAt(pos_next);
                    list.remove(pos_next);
                    View view6 = mInflater.inflate(R.layout.lf_all_achie_more_item_layout, null);
                    // Unlike in isFinishedAllAchievement, here the more row takes the removed
                    // row's index.
                    content.addView(view6, pos_next);
                    ChaptersBean c = new ChaptersBean(TYPE_MORE);
                    list.add(pos_next, c);
                }

            } else {
                EventBus.getDefault().post(new AddNewChapterEvent(chapter.getSid()));
            }
        }
    }

    /**
     * Removes the first no-get row from both content and list at the same index. On API 16 and up,
     * a default transition animates the removal.
     */
    public void delNoGetItem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition lt = new LayoutTransition();
            content.setLayoutTransition(lt);
        }
        // An empty content skips the scan. Only the first no-get row found is removed, and then
        // the method returns.
        if (content.getChildCount() > 0) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getType() == TYPE_NO_GET_ACHIE) {
                    content.removeViewAt(j);
                    list.remove(j);
                    return;
                }
            }
        }
    }
}

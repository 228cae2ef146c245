/*
 * Shows the title and description of the next achievement to unlock. update() fills them from a
 * ChaptersBean. An AddNewChapterEvent refills them from MissionConfig using the level after the
 * event's mission. The view registers on the EventBus in its constructor and unregisters when
 * detached from the window.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;
import com.youku.crazytogether.app.modules.lobby.event.AddNewChapterEvent;
import com.youku.crazytogether.app.modules.lobby.model.ChaptersBean;

import de.greenrobot.event.EventBus;

/**
 * 即将解锁成就布局
 */

public class AllAchievementNextLayout extends LinearLayout {
    private Context context;
    private TextView textViewTitle, textViewContent;


    public AllAchievementNextLayout(Context context) {
        this(context, null);
    }

    public AllAchievementNextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAchievementNextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Registration happens once at construction, so a view that is detached and attached again
        // no longer receives events.
        EventBus.getDefault().register(this);
        //加载即将解锁布局
        LayoutInflater.from(context).inflate(R.layout.lf_all_achie_next_item_layout, this, true);
        textViewContent = (TextView) findViewById(R.id.textView_id);
        textViewTitle = (TextView) findViewById(R.id.title_tv_id);
    }

    public void update(ChaptersBean obj) {
        textViewTitle.setText("成就" + obj.getNextAchapterName());
        textViewContent.setText(obj.getDesc());
    }

    /**
     * 请求回来后更新即将解锁的成就
     */
    public void onEventMainThread(AddNewChapterEvent event) {
        MissionConfig.BeanMission mission = MissionConfig.getInstance().getMissionById(event.sid);
        // Takes the level one above the event's mission; index 0 holds the name and index 1 the
        // description, and null entries are shown as empty text.
        String[] strs = MissionConfig.getInstance().getMissionDescAndNameByLevel(mission.getLevel() + 1);
        textViewTitle.setText("成就" + (strs[0] == null ? "" : strs[0]));//成就名称
        textViewContent.setText(strs[1] == null ? "" : strs[1]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}

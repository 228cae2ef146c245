/*
 * Shows the title and description of the next achievement chapter. The first values come from a
 * ChaptersBean through bindChapter. After that, each MissionEvent posted on the default EventBus
 * replaces them with the chapter info for the level after the event's mission. The view registers
 * when it is constructed and unregisters when it is detached from the window.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.data.ChaptersBean;
import com.youku.crazytogether.event.MissionEvent;
import com.youku.crazytogether.app.modules.livehouse.model.data.MissionConfig;

import de.greenrobot.event.EventBus;

public class AllAchievementNextLayout extends LinearLayout{

    private Context context;
    private TextView titleText;
    private TextView descText;

    public AllAchievementNextLayout(Context context) {
        this(context, null);
    }

    public AllAchievementNextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAchievementNextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }

    private void init() {

        // Registration happens at construction and is paired with the unregister call in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.all_achie_next_item_layout, this, true);
        descText=(TextView)findViewById(R.id.textView_id);
        titleText=(TextView)findViewById(R.id.title_tv_id);
    }

    public void bindChapter(ChaptersBean ch){
        // The title is a fixed label followed by the next chapter's name.
        titleText.setText("成就"+ch.getNextAchapterName());
        descText.setText(ch .getDesc());
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name. For
     * example, a mission at level 3 leads to the chapter info for level 4. Element 0 is used as
     * the name and element 1 as the description, with null shown as empty text.
     */
    public void onEventMainThread(MissionEvent event){
        MissionConfig.BeanMission mission=MissionConfig.getInstance().getMission(event.missionId);
        int nextId=mission.getLevel()+1;
        String[] next=MissionConfig.getInstance().getChapterInfoByLevel(nextId);
        titleText.setText("成就"+(next[0]==null?"" : next[0]));
        descText.setText((next[1]==null?"":next[1]));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops event delivery once the view leaves the window, so a detached view is no longer
        // updated.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Stacks one chapter layout vertically for each chapter, tagging each child with its chapter sid
 * so it can be removed later. The first child's top margin depends on the count of rewards waiting
 * to be received. When that count is zero the first child gets a 5dp margin, otherwise the first
 * child keeps the 24dp margin used for every later child. setChapters rebuilds the whole list and
 * skips finished chapters. addChapter appends a chapter, removeChapter deletes one by sid, and
 * both it and setAchievementsToBeReceivedNum adjust the first child's margin.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.youku.crazytogether.data.Chapter;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import java.util.List;

/**
 * 成就章节列表父容器
 */
public class AchievementChapterParentContainer extends LinearLayout {

    private Context context;
    private int normalTopMargin;
    private int firstTopMargin;
    /**
     * Read by the margin rules in setChapters, addChapter and removeChapter.
     */
    private int toBeReceivedNum;

    public AchievementChapterParentContainer(Context context) {
        this(context, null);
    }

    public AchievementChapterParentContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementChapterParentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        normalTopMargin = DensityUtil.dpToPx(24f);
        firstTopMargin = DensityUtil.dpToPx(5f);
    }

    public void setAchievementsToBeReceivedNum(int count){
        this.toBeReceivedNum=count;

        // Only a count of zero changes anything here, shrinking the first child's margin. A count
        // above zero leaves the margins as they are until removeChapter runs.
        if(toBeReceivedNum==0 && (getChildCount()>0)){
            View chid=getChildAt(0);
            LinearLayout.LayoutParams lp = (LayoutParams)chid.getLayoutParams();

            int topMargin=lp.topMargin;
            // Layout params are reapplied only when the margin really changes, to avoid a needless
            // relayout.
            if( topMargin!=firstTopMargin){
                lp.topMargin=firstTopMargin;
                chid.setLayoutParams(lp);
            }
        }
    }

    public void setChapters(List<Chapter> list,int toBeReceivedNum) {

        this.removeAllViews();
        this.toBeReceivedNum=toBeReceivedNum;
        // A null or empty list leaves the container empty, since removeAllViews has already run.
        if (list != null && list.size() > 0) {
            int childCount=0;
            for (int i = 0; i < list.size(); i++) {
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = DensityUtil.dpToPx(8f);


                Chapter chapter = list.get(i);
                if(!chapter.finished){ // 已完成的章节不添加到列表
                    // childCount counts views added, not list indexes. For example, with chapters
                    // [finished, unfinished, unfinished] and a count of zero, the second chapter
                    // gets 5dp and the third gets 24dp.
                    if(childCount==0 && this.toBeReceivedNum==0){
                        params.topMargin=firstTopMargin;
                    }


                    else{
                        params.topMargin=normalTopMargin;
                    }
                    int sid=chapter.sid;
                    AchievementChapterLayout chapterLayout=new AchievementChapterLayout(context);
                    chapterLayout.setAchievementsChapterName(chapter.getName());
                    chapterLayout.setAchievementsChapterAchShow(chapter.achUs);
                    // The sid is boxed to an Integer, which findViewWithTag matches by equals in
                    // removeChapter.
                    chapterLayout.setTag(sid);

                    addView(chapterLayout,params);
                    ++childCount;
                }
            }
        }
    }

    /**
     * Appends to the end without checking whether the chapter is finished. The small margin is
     * used only when the container is empty and the count is zero.
     */
    public void addChapter(Chapter chapter){
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = DensityUtil.dpToPx(8f);
        if(getChildCount()==0 && toBeReceivedNum==0){
            params.topMargin=firstTopMargin;
        }else{
            params.topMargin=normalTopMargin;
        }
        int sid=chapter.sid;
        AchievementChapterLayout chapterLayout=new AchievementChapterLayout(context);
        chapterLayout.setAchievementsChapterName(chapter.getName());
        chapterLayout.setAchievementsChapterAchShow(chapter.achUs);
        chapterLayout.setTag(sid);
        addView(chapterLayout,params);

    }

    public void removeChapter(int sid){
        // If several views carry the same sid, only the first one found is removed.
        View child=findViewWithTag(sid);
        if(child!=null){
            this.removeView(child);
        }

        int count=getChildCount();
        // The new first child's margin is reset to match the count: 24dp when rewards are waiting,
        // 5dp when none are.
        if(count>0){
            View view=getChildAt(0);
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)view.getLayoutParams();
            int topMargin=lp.topMargin;
            if(toBeReceivedNum>0){
                if(topMargin!=normalTopMargin){
                    lp.topMargin=normalTopMargin;
                    view.setLayoutParams(lp);
                }
            }
            else{
                if(topMargin!=firstTopMargin){
                    lp.topMargin=firstTopMargin;
                    view.setLayoutParams(lp);
                }

            }
        }
    }
}

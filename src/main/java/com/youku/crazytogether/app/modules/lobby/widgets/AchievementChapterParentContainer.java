/*
 * Stacks AchievementChapterLayout views vertically, one per chapter, each tagged with the
 * chapter's sid so it can be removed by id. All chapters get 8dp side margins. The first chapter's
 * top margin is 5dp when the count of achievements waiting to be claimed is 0 and 24dp otherwise;
 * later chapters get 24dp. addChapterViews rebuilds the stack from unfinished chapters,
 * addChapterView appends one, and setAchievementsToBeReceivedNum and removeChapterViewById
 * readjust the first child's margin.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.crazytogether.app.modules.lobby.model.Chapter;
import com.youku.laifeng.baselib.utils.Utils;

import java.util.List;

public class AchievementChapterParentContainer extends LinearLayout {
    private Context mContext;
    private int DP2px_5DP;
    private int DP2px_24DP;
    /**
     * Count of achievements waiting to be claimed; it decides the first chapter's top margin.
     */
    private int mAchievementsToBeReceivedNum;

    public AchievementChapterParentContainer(Context context) {
        this(context, null);
    }

    public AchievementChapterParentContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AchievementChapterParentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        DP2px_24DP = Utils.DpToPx(24);
        DP2px_5DP = Utils.DpToPx(5);
    }

    public void setAchievementsToBeReceivedNum(int achievementsToBeReceivedNum) {
        mAchievementsToBeReceivedNum = achievementsToBeReceivedNum;
        // Only a count of 0 adjusts the margin here; a count above 0 leaves the first child at 5dp
        // until removeChapterViewById or addChapterViews runs.
        if (mAchievementsToBeReceivedNum == 0) {
            int childCount = getChildCount();
            if (childCount > 0) {
                View childView = getChildAt(0);
                LinearLayout.LayoutParams params = (LayoutParams) childView.getLayoutParams();
                int topMargin = params.topMargin;
                // Skipping equal values avoids a needless layout pass.
                if (topMargin != DP2px_5DP) {
                    params.topMargin = DP2px_5DP;
                    childView.setLayoutParams(params);
                }
            }
        }
    }

    public void addChapterViews(List<Chapter> list, int achievementsToBeReceivedNum) {
        removeAllViews();
        mAchievementsToBeReceivedNum = achievementsToBeReceivedNum;
        if (list != null && list.size() > 0) {
            int length = list.size();
            // num counts chapters actually added, so the first unfinished chapter gets the small
            // margin even when finished ones precede it; e.g. [finished, unfinished, unfinished]
            // with a count of 0 gives margins 5dp and 24dp.
            int num = 0;
            for (int i = 0; i < length; i++) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = Utils.DpToPx(8);
                Chapter chapter = list.get(i);
                if (!chapter.finished) {
                    if (num == 0 && mAchievementsToBeReceivedNum == 0) {
                        params.topMargin = DP2px_5DP;
                    } else {
                        params.topMargin = DP2px_24DP;
                    }
                    int chapterId = chapter.sid;
                    AchievementChapterLayout layout = new AchievementChapterLayout(mContext);
                    layout.setAchievementsChapterName(chapter.getName());
                    layout.setAchievementsChapterAchShow(chapter.achUs);
                    // The boxed Integer tag is what removeChapterViewById's findViewWithTag
                    // compares by equality.
                    layout.setTag(chapterId);
                    addView(layout, params);
                    num++;
                }
            }
        }
    }

    public void addChapterView(Chapter chapter) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = Utils.DpToPx(8);
        // Chapters appended here are not filtered by their finished flag.
        if (this.getChildCount() == 0 && mAchievementsToBeReceivedNum == 0) {
            params.topMargin = DP2px_5DP;
        } else {
            params.topMargin = DP2px_24DP;
        }
        int chapterId = chapter.sid;
        AchievementChapterLayout layout = new AchievementChapterLayout(mContext);
        layout.setAchievementsChapterName(chapter.getName());
        layout.setAchievementsChapterAchShow(chapter.achUs);
        layout.setTag(chapterId);
        addView(layout, params);
    }

    public void removeChapterViewById(int chapterId) {
        // An unknown id removes nothing, but the first child's margin is still re-evaluated below.
        View childView = findViewWithTag(chapterId);
        if (childView != null) {
            removeView(childView);
        }

        int childCount = getChildCount();
        // Whichever chapter is now first, including one promoted by the removal, gets 24dp when
        // achievements are waiting to be claimed and 5dp when none are.
        if (childCount > 0) {
            View childView_first = getChildAt(0);
            LayoutParams params_first = (LayoutParams) childView_first.getLayoutParams();
            int topMargin = params_first.topMargin;
            if (mAchievementsToBeReceivedNum > 0) {
                if (topMargin != DP2px_24DP) {
                    params_first.topMargin = DP2px_24DP;
                    childView_first.setLayoutParams(params_first);
                }
            } else {
                if (topMargin != DP2px_5DP) {
                    params_first.topMargin = DP2px_5DP;
                    childView_first.setLayoutParams(params_first);
                }
            }
        }
    }
}

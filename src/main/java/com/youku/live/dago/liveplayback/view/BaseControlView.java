/*
 * Base for player control overlays. It takes a list of widget descriptions, sorts and adjusts them
 * into WeexWidget entries, and passes them to addView for layout. bindData first clears the groups
 * registered with addViewGroup, then calls addView with the new list, then calls changeShow. show
 * schedules hide on the main thread 6000 ms later and restarts that timer on each call. addView
 * and hide are empty in this class, and isShow always returns false.
 */
package com.youku.live.dago.liveplayback.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.live.dago.liveplayback.widget.model.PlaybackVariables;
import com.youku.live.dago.liveplayback.widget.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BaseControlView extends FrameLayout {

    protected Context mContext;
    /**
     * Supplies shared playback state; null until setCallback is called.
     */
    protected Callback mCallback;

    public interface Callback {
        PlaybackVariables getPlaybackVariables();
    }

    public BaseControlView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Handler mHandler;

    private List<WeexWidget> mDatas;
    private List<ViewGroup> mViewGroups;

    /**
     * Called from every constructor. Because it is public, calling it again replaces the widget
     * list, the registered groups and the handler with new empty ones.
     */
    public void init(Context context) {
        mDatas = new ArrayList<WeexWidget>();
        mViewGroups = new ArrayList<>();
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each call cancels a pending hide and posts a new one, so hide runs 6 s after the last show.
     * mHandler is set only in init, hence the null check.
     */
    public void show() {
        if (mHandler != null) {
            mHandler.removeCallbacks(hideControlRunnable);
            mHandler.postDelayed(hideControlRunnable, 6000);
        }
    }

    /**
     * Each map must hold an Integer under p. For the areas adjusted below, it must also hold a
     * non-null LinearLayout.LayoutParams under lp. The caller's list is sorted in place by
     * ascending p, and the lp objects are changed in place.
     */
    public void bindData(List<Map<String, Object>> dataList) {
        mDatas.clear();
        //排序
        Collections.sort(dataList, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                int p1 = (int)o1.get("p");
                int p2 = (int)o2.get("p");
                return p1 - p2;
            }
        });
        for (Map<String, Object> m : dataList) {
            String key = (String) m.get("key");
            String area = (String) m.get("area");
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m.get("lp");
            // The map is moved to HRT2, but the local area still holds HRT, so the HRT margin
            // below still applies. A share entry in HRT therefore ends in HRT2 with a 9 dp left
            // margin.
            if ("share".equals(key) && "HRT".equals(area)) {
                m.put("area", "HRT2");
            }
            // VRB, VRT, HRT and HRB get a 9 dp left margin, while HMT, HLB and HMB get a 6 dp
            // right margin. Other areas keep their margins.
            if ("VRB".equals(area)) {
                layoutParams.leftMargin = UIUtils.dip2px(9, mContext);
            } else if ("VRT".equals(area)) {
                layoutParams.leftMargin = UIUtils.dip2px(9, mContext);
            }
            if ("HRT".equals(area)) {
                layoutParams.leftMargin = UIUtils.dip2px(9, mContext);
            } else if ("HMT".equals(area)) {
                layoutParams.rightMargin = UIUtils.dip2px(6, mContext);
            }
            if ("HRB".equals(area)) {
                layoutParams.leftMargin = UIUtils.dip2px(9, mContext);
            } else if ("HLB".equals(area)) {
                layoutParams.rightMargin = UIUtils.dip2px(6, mContext);
            } else if ("HMB".equals(area)) {
                layoutParams.rightMargin = UIUtils.dip2px(6, mContext);
            }
            WeexWidget weexWidget = new WeexWidget(m);
            mDatas.add(weexWidget);
        }
       // Old child views are removed only from groups registered through addViewGroup. Groups are
       // never unregistered, so every registered group is emptied on each bind.
       removeAll();
        addView(mDatas);
        // isShow always returns false in this class, so changeShow calls show and starts the 6 s
        // hide timer.
        changeShow();
    }

    private void removeAll(){
        for(ViewGroup group : mViewGroups){
            group.removeAllViews();
        }
    }

    protected void addViewGroup(ViewGroup group){
        mViewGroups.add(group);
    }

    /**
     * Receives the sorted widget list after the registered groups are emptied. The parameter is
     * the same list object as the field mDatas.
     */
    public void addView(List<WeexWidget> mDatas) {
    }

    /**
     * Posted by show; runs hide on the main looper.
     */
    private Runnable hideControlRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public void hide() {
    }

    public boolean isShow() {
        return false;
    }

    public void changeShow() {
        if (isShow()) {
            hide();
        } else {
            show();
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}

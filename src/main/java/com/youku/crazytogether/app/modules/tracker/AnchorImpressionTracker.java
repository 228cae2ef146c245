/*
 * Reports analytics for one page through a single shared AnchorImpressionTracker: page appear,
 * page disappear, and a confirm click. The getters return the fixed page name and SPM B values,
 * and pageAppear passes this object itself to GarbetoAnalyticsUtil. The click event carries the
 * tag ids, the anchor id and the current user id.
 */
package com.youku.crazytogether.app.modules.tracker;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.laifenginterface.analytics.GarbetoUTPage;
import com.youku.laifeng.laifenginterface.utils.GarbetoAnalyticsUtil;
import com.youku.laifeng.lib.diff.service.common.IUser;

import java.util.HashMap;
import java.util.Map;

public class AnchorImpressionTracker extends GarbetoUTPage {

    private static final String PAGE_NAME = "page_garbeto_impression";
    private static final String SPM_B = "13588222";
    private static final String SPM_C = "impression";

    private static AnchorImpressionTracker sInstance;

    /**
     * Creates the shared instance on first use. The second null check inside the class lock stops
     * a thread that was waiting on the lock from building a second instance.
     */
    public static AnchorImpressionTracker getsInstance(){
        if(sInstance == null){
            synchronized (AnchorImpressionTracker.class){
                if(sInstance == null){
                    sInstance = new AnchorImpressionTracker();
                }
            }
        }

        return sInstance;
    }

    public void pageAppear(Activity activity){
        GarbetoAnalyticsUtil.pageAppear(activity,this);
    }

    public void pageDisAppear(Activity activity){
        GarbetoAnalyticsUtil.pageDisAppear(activity);
    }

    /**
     * tagIds is a comma-separated string. For example, "3,7" is split into ["3","7"] and stored as
     * the JSON array text under "tagids". A null or empty tagIds leaves out the "tagids" key
     * entirely. anchorId is stored as given, even when it is null.
     */
    public void trackImpressionCommitClick(String tagIds,String anchorId){
        Map<String,String> arg = new HashMap<>();
        if (!TextUtils.isEmpty(tagIds)){
            String[] ids = tagIds.split(",");
            JSONArray array = new JSONArray();
            for(int i = 0 ; i < ids.length ; i++){
                array.add(ids[i]);
            }

            arg.put("tagids",array.toJSONString());
        }

        arg.put("anchorid",anchorId);
        // The user id is read from the IUser service at click time, not cached, so it reflects the
        // user who is logged in when the click happens.
        arg.put("userid", ServiceLocator.getService(IUser.class).getUserId());

        //自开发的点击，都是“页面_event_页面操作”这样的格式，所以增加page_name
        arg.put("arg1",String.format("%s_%s_%s",PAGE_NAME,SPM_C,"confirm"));
        // arg1 resolves to "page_garbeto_impression_impression_confirm". The click itself is
        // reported under the same page name, SPM_B and SPM_C.
        GarbetoAnalyticsUtil.track4Click(PAGE_NAME, SPM_B,SPM_C,"confirm",arg);
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getSpmB() {
        return SPM_B;
    }
}

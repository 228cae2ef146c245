/*
 * Shows a city picker as a single static PopupWindow anchored to the bottom of the window. It is
 * filled from the shared area cache in LocalAreaNameBean or, when that cache is empty, from a
 * server request. open builds the popup and then starts a location lookup; a successful fix asks
 * the server for the current area name and writes it into the cache as the type 1 entry.
 * updateView rebuilds four grids, one for each entry type from 1 to 4. Tapping a city stores its
 * area code in CHECKED_AREA_CODE and posts a HomeTabNameUpdateEvent. close dismisses the popup and
 * drops the reference.
 */
package com.youku.crazytogether.lobby.components.home.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.event.HomeEvent;
import com.youku.crazytogether.lobby.components.home.model.LocalAreaNameBean;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baselib.utils.AMapLocationTools;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalCityPanel {

    private static final String TAG = "LocalCityPanel";
    /**
     * Only one popup is referenced at a time. updateView does nothing while this is null, so
     * responses that arrive after close leave no views touched.
     */
    private static PopupWindow mPopupWindow;
    /**
     * Read once when the class loads, overwritten on each city tap, and sent as the areacode
     * parameter of every list request.
     */
    public static String CHECKED_AREA_CODE = LocalAreaUtil.readCityCode();

    public static void open(final View parent, final View.OnClickListener l) {
        FrameLayout rootView = (FrameLayout) LayoutInflater.from(LFBaseWidget.getApplicationContext()).inflate(R.layout.lf_pop_local_city, null);
        final LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLayout);
        View shadowView = rootView.findViewById(R.id.shadowView);
        final View locLayout = rootView.findViewById(R.id.locLayout);
        final View emptyView = rootView.findViewById(R.id.city_empty_view);
        // The retry button on the empty view reissues the list request with the same views.
        final Button retryView = (Button) emptyView.findViewById(R.id.buttonLoadEmptyNoFull);

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reqLocalAreaList(parent, contentLayout, emptyView);
            }
        });

        final ScrollView mScrollView = (ScrollView) rootView.findViewById(R.id.mScrollView);
        // The scrolling city area is capped at 60% of the screen height; for example, 1920 px
        // gives 1152.
        int height = (int) (UIUtil.getScreenHeight(LFBaseWidget.getApplicationContext()) * 0.6);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mScrollView.setLayoutParams(lp);
        if (mPopupWindow != null) {
            mPopupWindow = null;
        }
        // The popup height is the decor view height minus the parent's height, for example 1920 -
        // 150 = 1770. Shown at the bottom, it leaves the parent's height uncovered above it.
        int height2 = UIUtil.getDecorViewHeight(LFBaseWidget.getApplicationContext()) - parent.getHeight();
        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, height2);
        mPopupWindow.setAnimationStyle(R.style.lf_pop_top_anim);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // A tap on the shadow only calls the caller's listener; the panel does not close itself
        // here.
        shadowView.setOnClickListener(l);

        // The cache is used immediately when it has entries. Otherwise the request runs, and this
        // happens after mPopupWindow is set so that updateView can find the grids.
        if (LocalAreaNameBean.mAreaNameCache != null
                && LocalAreaNameBean.mAreaNameCache.size() != 0) {
            updateView(LocalAreaNameBean.mAreaNameCache);
            contentLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // 获取城市数据
            reqLocalAreaList(parent, contentLayout, emptyView);
        }

        // A location lookup starts on every open. Error code 0 leads to the area-name request; any
        // other code hides the location row. Both outcomes update
        // AMapLocationTools.isLocationExist.
        AMapLocationTools.getInstance().initGpsLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation == null) {
                    AMapLocationTools.isLocationExist = false;
                    MyLog.e("AMapLocationTools", "定位失败，loc is null");
                } else {
                    if (amapLocation.getErrorCode() == 0) {
                        /**
                         * 获取本地城市数据
                         */
                        AMapLocationTools.isLocationExist = true;
                        reqTabLocalAreaName(parent, amapLocation.getLongitude(), amapLocation.getLatitude());
                    } else {
                        AMapLocationTools.isLocationExist = false;
                        //定位失败
                        locLayout.setVisibility(View.GONE);
                        Log.e("AMapLocationTools", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        }).startLocation();
    }

    private static void reqTabLocalAreaName(View parent, double longitude, double latitude) {
        Map<String, String> params = new HashMap<>();
        // A zero coordinate is replaced by 200, which lies outside the valid latitude and
        // longitude ranges. A latitude of 0 is therefore sent as "200.0".
        double lat = (latitude == 0) ? 200 : latitude;
        double lon = (longitude == 0) ? 200 : longitude;
        params.put("longitude", String.valueOf(lon));
        params.put("latitude", String.valueOf(lat));
        // The parent's context is cast to Activity, so the parent must belong to an Activity.
        LFHttpClient.getInstance().get((Activity) parent.getContext(),
                RestAPI.getInstance().LF_GET_TAB_AREA_NAME, params, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (response.isSuccess()) {
                            try {
                                JSONObject jo = JSON.parseObject(response.responseData);
                                if (jo == null) {
                                    return;
                                }
                                String name = jo.getString("name");
                                String areacode = jo.getString("areacode");
                                // The server's name is applied only when the cache already has
                                // entries; otherwise it is logged and discarded. If parseData
                                // finds a type 1 entry, the first one gets the new name and code.
                                // If not, a new type 1 bean is appended to the cache. In both
                                // cases the grids are redrawn from the cache.
                                if (LocalAreaNameBean.mAreaNameCache != null
                                        && LocalAreaNameBean.mAreaNameCache.size() != 0) {
                                    List<LocalAreaNameBean> list = LocalAreaNameBean.parseData(LocalAreaNameBean.mAreaNameCache, 1);
                                    if (list.size() > 0) {
                                        LocalAreaNameBean bean = list.get(0);
                                        bean.name = name;
                                        // A missing or non-numeric areacode makes parseInt throw
                                        // NumberFormatException, which the catch below absorbs.
                                        bean.areacode = Integer.parseInt(areacode);
                                        updateView(LocalAreaNameBean.mAreaNameCache);
                                    } else {
                                        LocalAreaNameBean bean = new LocalAreaNameBean();
                                        bean.name = name;
                                        bean.areacode = Integer.parseInt(areacode);
                                        bean.type = 1;
                                        LocalAreaNameBean.mAreaNameCache.add(bean);
                                        updateView(LocalAreaNameBean.mAreaNameCache);
                                    }
                                } else {
                                    MyLog.e(TAG, "mAreaNameCache == null");
                                }
                            } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        MyLog.e(TAG, "获取城市数据异常");
                    }
                });
    }

    private static void reqLocalAreaList(final View parent, final View contentLayout, final View emptyView) {

        Map<String, String> params = new HashMap<>();
        // Sends the stored coordinates together with the currently selected area code.
        params.put("longitude", LocalAreaUtil.readLongitude());
        params.put("latitude", LocalAreaUtil.readLatitude());
        params.put("areacode", CHECKED_AREA_CODE);
        LFHttpClient.getInstance().get((Activity) parent.getContext(),
                RestAPI.getInstance().LF_GET_AREA_LIST, params, new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (response.isSuccess()) {
                            try {
                                JSONObject jo = JSON.parseObject(response.responseData);
                                if (jo != null) {
                                    String areacodesJson = jo.getString("areacodes");
                                    // A non-empty areacodes string replaces the whole cache and
                                    // shows the content. A missing or empty value, or a response
                                    // that is not a success, leaves the views as they were.
                                    if (!TextUtils.isEmpty(areacodesJson)) {
                                        LocalAreaNameBean.mAreaNameCache =
                                                FastJsonTools.deserializeList(areacodesJson, LocalAreaNameBean.class);
                                        updateView(LocalAreaNameBean.mAreaNameCache);
                                        contentLayout.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        MyLog.e(TAG, "获取城市数据异常");
                        // On a request failure the empty view with its retry button takes the
                        // place of the grids.
                        contentLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 更新列表数据
     */
    private static void updateView(List<LocalAreaNameBean> list) {
        if (mPopupWindow != null) {
            mPopupWindow.getContentView().findViewById(R.id.contentLayout);
            View locLayout = mPopupWindow.getContentView().findViewById(R.id.locLayout);

            MyGridView mLocAreaGv = (MyGridView) mPopupWindow.getContentView().findViewById(R.id.locAreaGv);
            MyGridView mHotAreaGv = (MyGridView) mPopupWindow.getContentView().findViewById(R.id.hotAreaGv);
            MyGridView mChinaAreaGv = (MyGridView) mPopupWindow.getContentView().findViewById(R.id.chinaAreaGv);
            MyGridView mAllGv = (MyGridView) mPopupWindow.getContentView().findViewById(R.id.allGv);

            // 判断是否存在定位信息
            boolean hasCurrent = LocalAreaNameBean.hasCurrentLocation(list);
            locLayout.setVisibility(hasCurrent ? View.VISIBLE : View.GONE);

            mLocAreaGv.setAdapter(new CityAdapter(list, 1));
            mHotAreaGv.setAdapter(new CityAdapter(list, 2));
            mChinaAreaGv.setAdapter(new CityAdapter(list, 3));
            mAllGv.setAdapter(new CityAdapter(list, 4));

        }
    }

    public static class CityAdapter extends BaseAdapter {
        List<LocalAreaNameBean> mDatas;

        public CityAdapter(List<LocalAreaNameBean> list, int type) {
            // Keeps only the entries of the given type; a null result counts as zero items.
            mDatas = LocalAreaNameBean.parseData(list, type);
        }

        @Override
        public int getCount() {
            return (mDatas == null) ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh item view is inflated for each call, and the recycled view passed in is not
            // reused.
            View itemView = View.inflate(LFBaseWidget.getApplicationContext(), R.layout.lf_item_pop_local_city, null);
            Button btn = (Button) itemView.findViewById(R.id.areaBtn);
            final LocalAreaNameBean bean = mDatas.get(i);
            btn.setText(bean.name);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The generic selection event is always logged, followed by the event for the
                    // entry's type. Types outside 1 to 4 log only the generic event.
                    UTManager.HOME_LOCAL_AREA.page_garbeto_city_popup_selectlocationclick();
                    if (bean.type == 1) {
                        UTManager.HOME_LOCAL_AREA.page_garbeto_local_city();
                    }
                    if (bean.type == 2) {
                        UTManager.HOME_LOCAL_AREA.page_garbeto_hot_city();
                    }
                    if (bean.type == 3) {
                        UTManager.HOME_LOCAL_AREA.page_garbeto_big_area();
                    }
                    if (bean.type == 4) {
                        UTManager.HOME_LOCAL_AREA.page_garbeto_other_area();
                    }
                    CHECKED_AREA_CODE = String.valueOf(bean.areacode);
                    // Posting the event does not close the popup.
                    EventBus.getDefault().post(new HomeEvent.HomeTabNameUpdateEvent(bean));
                }
            });
            return itemView;
        }
    }

    public static void close() {
        // A popup that exists but is not showing keeps its reference. If dismiss throws, the
        // reference also stays, because the null assignment comes after dismiss.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shows a city sub-page whose city code and name always come from LocalAreaUtil, and reloads it
 * through setAreaCode and onRefresh of GenericSubFragment. onViewCreated asks LocationHelper for
 * location permission, wires the back arrow and the title row, and displays the stored city at
 * once. The city can change later in two ways: by a pick in CityPickerPopup, or by a granted
 * permission that leads to a location fix. Both paths re-read LocalAreaUtil and repeat the same
 * steps: set the title, reset the arrow, set the area code, refresh. The triangleIcon rotation
 * tracks the popup: it is 180 while the popup is shown and 0 after a pick, a dismissal or a
 * location fix.
 */
package com.youku.laifeng.subpage.city;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.storagedata.LocalAreaUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.homepage.R;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.CityCallback;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.CityPickerPopup;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.LocationHelper;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.PermissionCallback;
import com.youku.laifeng.nodekits.util.chooselocationpopwindow.PopupListener;
import com.youku.laifeng.subpage.GenericSubFragment;

public class CitySubPageFragment extends GenericSubFragment {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's string key, that method
     * passes its arguments to this field's ipc$dispatch, returns that result and skips its own
     * body; the anonymous listeners below each keep their own field of the same kind.
     */
    private static transient IpChange $ipChange;

    /**
     * Factory with no arguments. The fragment carries no Bundle; all state comes from LocalAreaUtil
     * and the views.
     */
    public static CitySubPageFragment newInstance3() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16829")) {
            return (CitySubPageFragment) ipChange.ipc$dispatch("16829", new Object[0]);
        }
        return new CitySubPageFragment();
    }

    /**
     * Arrow beside the title, turned 180 degrees while the city popup is open. It is assigned at
     * the end of onViewCreated, after the listeners that use it are installed; those listeners
     * only run on later clicks or callbacks.
     */
    private ImageView triangleIcon;

    /**
     * Clickable title row, which is also the anchor view passed to CityPickerPopup.show.
     */
    private LinearLayout titleArea;


    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16817")) {
            ipChange.ipc$dispatch("16817", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The permission request starts here, but its answer arrives later in
        // onRequestPermissionsResult. That is the only place a location fix is requested.
        LocationHelper.requestLocationPermission(this);
        final ImageView imageView = (ImageView) mRootView.findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(final View view) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16772")) {
                    ipChange.ipc$dispatch("16772", new Object[]{this, view});
                    return;
                }
                // The back arrow closes the whole hosting activity, not just this fragment.
                CitySubPageFragment.this.getActivity().finish();
            }
        });
        this.titleArea = (LinearLayout) mRootView.findViewById(R.id.ll_title_area);
        titleArea.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(final View view) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16867")) {
                    ipChange.ipc$dispatch("16867", new Object[]{this, view});
                    return;
                }
                // The arrow is flipped before the popup opens. Both popup callbacks set it back to
                // 0.
                CitySubPageFragment.this.triangleIcon.setRotation(180.0f);
                CityPickerPopup.show(CitySubPageFragment.this.titleArea, CitySubPageFragment.this.getContext(), new PopupListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCitySelected() {
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16851")) {
                            ipChange.ipc$dispatch("16851", new Object[]{this});
                            return;
                        }
                        // The callback passes no city, so the choice is read back from LocalAreaUtil.
                        // It then drives the title, the city view and a reload.
                        CitySubPageFragment.this.mTitleTv.setText(LocalAreaUtil.readCityName());
                        CitySubPageFragment.this.triangleIcon.setRotation(0.0f);
                        CitySubPageFragment.this.setAreaCode(LocalAreaUtil.readCityCode());
                        // Reloads the page content for the area code that was just set.
                        CitySubPageFragment.this.onRefresh();
                    }

                    @Override
                    public void dismiss() {
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16855")) {
                            ipChange.ipc$dispatch("16855", new Object[]{this});
                            return;
                        }
                        // A close without a pick only restores the arrow. The title and area code
                        // stay as they were.
                        CitySubPageFragment.this.triangleIcon.setRotation(0.0f);
                    }
                });

            }
        });
        this.triangleIcon = (ImageView) mRootView.findViewById(R.id.iv_triangle_icon);
        // The first display uses the city already stored in LocalAreaUtil, without waiting for the
        // permission result.
        setAreaCode(LocalAreaUtil.readCityCode());
        mTitleTv.setText(LocalAreaUtil.readCityName());
        this.onRefresh();

    }

    @Override
    public int getLayoutId() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16821")) {
            return ((Integer) ipChange.ipc$dispatch("16821", new Object[]{this})).intValue();
        }
        // Layout inflated by GenericSubFragment; it must contain iv_back, ll_title_area and
        // iv_triangle_icon, which onViewCreated looks up in mRootView.
        return R.layout.lf_sub_page_city_layout;
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16824")) {
            ipChange.ipc$dispatch("16824", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        // LocationHelper reads the result and reports it through exactly one of the two callbacks
        // below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationHelper.handlePermissionsResult(this.getContext(), requestCode, permissions, grantResults, new PermissionCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onGranted() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16802")) {
                    ipChange.ipc$dispatch("16802", new Object[]{this});
                    return;
                }
                // A grant alone changes nothing on screen. Only a finished location fix in
                // onLocated updates the city.
                LocationHelper.requestLocation(CitySubPageFragment.this.getContext(), new CityCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onLocated(final String province, final String city, final JSONObject jsonObject) {
                        final IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16880")) {
                            ipChange.ipc$dispatch("16880", new Object[]{this, province, city, jsonObject});
                            return;
                        }
                        // The callback's arguments are not used. Title and city are read from
                        // LocalAreaUtil instead, and a reload follows, as in onCitySelected.
                        CitySubPageFragment.this.mTitleTv.setText(LocalAreaUtil.readCityName());
                        CitySubPageFragment.this.triangleIcon.setRotation(0.0f);
                        CitySubPageFragment.this.setAreaCode(LocalAreaUtil.readCityCode());
                        CitySubPageFragment.this.onRefresh();
                    }
                });
            }

            @Override
            public void onDenied() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16804")) {
                    ipChange.ipc$dispatch("16804", new Object[]{this});
                    return;
                }
                // On denial a centered toast is shown; the stored city stays displayed and nothing
                // is reloaded.
                ToastUtil.showCenterToast(CitySubPageFragment.this.getContext(), "你已经拒绝，请去设置中手动打开定位权限");
            }
        });
    }

}

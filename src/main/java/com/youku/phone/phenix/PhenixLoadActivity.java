/*
 * Demo screen that loads one typed image URL into several TUrlImageView instances at once and
 * shows, for each view, the URL actually loaded and, on failure, the result code. onCreate closes
 * the screen at once when BuildChecker reports a release build. Otherwise it wires a scale-type
 * radio group and a request button, and hands each image view and its label to bindViews.
 * bindViews attaches success and failure listeners and appends the view to the shared imageViews
 * list, which both the radio group and the button loop over. Every method first asks
 * AndroidInstantRuntime whether a replacement is registered for its key; if so, it forwards its
 * arguments to ipc$dispatch, returns that result and skips its own body.
 */
package com.youku.phone.phenix;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.atlas.versionInfo.BaselineInfoManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class PhenixLoadActivity extends AppCompatActivity {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Filled only by bindViews, in the order onCreate calls it, and never cleared; both onCreate
     * listeners iterate it, so only views registered here get scale changes and URLs.
     */
    private List<TUrlImageView> imageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "52285")) {
            IpChange ipChange = $ipChange;
            ipChange.ipc$dispatch("52285", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Checked after super.onCreate but before setContentView, so a release build never
        // inflates the layout; this is the first use of BuildChecker here, so its static block
        // runs on this call.
        if (BuildChecker.isRelease()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_phenix_demo);
        ((RadioGroup) findViewById(R.id.t_scale_type_layout)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (AndroidInstantRuntime.support($ipChange, "52287")) {
                    IpChange ipChange = $ipChange;
                    ipChange.ipc$dispatch("52287", new Object[]{this, group, Integer.valueOf(checkedId)});
                    return;
                }
                // An id outside the four branches leaves scaleType null, and that null is passed
                // unchanged to every view.
                ImageView.ScaleType scaleType = null;
                if (checkedId == R.id.t_scale_type_fitXY) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if (checkedId == R.id.t_scale_type_center) {
                    scaleType = ImageView.ScaleType.CENTER;
                } else if (checkedId == R.id.t_scale_type_centerCrop) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                } else if (checkedId == R.id.t_scale_type_fitCenter) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                }
                for (TUrlImageView imageView : PhenixLoadActivity.this.imageViews) {
                    imageView.setScaleType(scaleType);
                }
            }
        });
        // Six view/label pairs are registered; this order is the order in which later scale
        // changes and URLs reach the views.
        bindViews((TUrlImageView) findViewById(R.id.t_feed_view), (TextView) findViewById(R.id.t_feed_final_url));
        bindViews((TUrlImageView) findViewById(R.id.t_home_16_9_view), (TextView) findViewById(R.id.t_home_16_9_final_url));
        bindViews((TUrlImageView) findViewById(R.id.t_home_1_1_view), (TextView) findViewById(R.id.t_home_1_1_final_url));
        bindViews((TUrlImageView) findViewById(R.id.t_home_4_3_view), (TextView) findViewById(R.id.t_home_4_3_final_url));
        bindViews((TUrlImageView) findViewById(R.id.t_home_large_view), (TextView) findViewById(R.id.t_home_large_final_url));
        bindViews((TUrlImageView) findViewById(R.id.t_gone_view), (TextView) findViewById(R.id.t_gone_final_url));
        findViewById(R.id.t_img_request_btn).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "52265")) {
                    IpChange ipChange = $ipChange;
                    ipChange.ipc$dispatch("52265", new Object[]{this, v});
                    return;
                }
                // The text is sent exactly as typed, including empty text, and each registered
                // view starts its own request and reports to its own label.
                String input = ((EditText) PhenixLoadActivity.this.findViewById(R.id.t_img_request_url)).getText().toString();
                for (TUrlImageView imageView : PhenixLoadActivity.this.imageViews) {
                    imageView.setImageUrl(input);
                }
            }
        });
    }

    /**
     * The label is captured by both listeners, so each view writes results only into its paired
     * TextView; the listeners are attached before the view joins imageViews.
     */
    private void bindViews(final TUrlImageView imageView, final TextView textView) {
        if (AndroidInstantRuntime.support($ipChange, "52286")) {
            IpChange ipChange = $ipChange;
            ipChange.ipc$dispatch("52286", new Object[]{this, imageView, textView});
            return;
        }
        imageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent succEvent) {
                if (AndroidInstantRuntime.support($ipChange, "52242")) {
                    IpChange ipChange = $ipChange;
                    return ((Boolean) ipChange.ipc$dispatch("52242", new Object[]{this, succEvent})).booleanValue();
                }
                // Shows the view's loading URL rather than the typed input, so any difference
                // between the two is visible on screen.
                textView.setText("请求成功, 实际访问URL:\n" + imageView.getLoadingUrl());
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onHappen(FailPhenixEvent failEvent) {
                if (AndroidInstantRuntime.support($ipChange, "52270")) {
                    IpChange ipChange = $ipChange;
                    return ((Boolean) ipChange.ipc$dispatch("52270", new Object[]{this, failEvent})).booleanValue();
                }
                // The failure text adds the event's result code after the same loading URL.
                textView.setText("请求失败, 实际访问URL:\n" + imageView.getLoadingUrl() + "\n错误码: " + failEvent.getResultCode());
                return false;
            }
        });
        this.imageViews.add(imageView);
    }

    /**
     * Decides once, at class initialization, whether the build counts as release: buildMode 0
     * means release, 1 means any other build.
     */
    public static final class BuildChecker {
        private static transient /* synthetic */ IpChange $ipChange;
        private static int buildMode;

        // A non-debuggable build with a three-part version counts as release (0)
        static {
            if (isDebuggable()) {
                buildMode = 1;
            } else if (getVersion().split("\\.").length == 3) {
                buildMode = 0;
            } else {
                buildMode = 1;
            }
        }

        static boolean isRelease() {
            if (AndroidInstantRuntime.support($ipChange, "52288")) {
                IpChange ipChange = $ipChange;
                return ((Boolean) ipChange.ipc$dispatch("52288", new Object[0])).booleanValue();
            }
            // Only reads the cached mode, so changes to the flags or version after class
            // initialization are not seen.
            return buildMode == 0;
        }

        private static boolean isDebuggable() {
            if (AndroidInstantRuntime.support($ipChange, "52289")) {
                IpChange ipChange = $ipChange;
                return ((Boolean) ipChange.ipc$dispatch("52289", new Object[0])).booleanValue();
            }
            // RuntimeVariables.androidApplication must
            // already be set when BuildChecker is first used, because the static block reads it.
            return (RuntimeVariables.androidApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        private static String getVersion() {
            if (AndroidInstantRuntime.support($ipChange, "52290")) {
                IpChange ipChange = $ipChange;
                return (String) ipChange.ipc$dispatch("52290", new Object[0]);
            }
            String versionName = BaselineInfoManager.instance().currentVersionName();
            // Prefers the baseline version name and falls back to the installed version name when
            // that is null or empty, since TextUtils.isEmpty covers both.
            return TextUtils.isEmpty(versionName) ? RuntimeVariables.sInstalledVersionName : versionName;
        }
    }
}

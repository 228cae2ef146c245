/*
 * Shows an "about us" settings screen with a toolbar, three tappable rows and the app version. A
 * caller opens it through launch, which also plays a right-side fade. onCreate then inflates the
 * layout and wires the toolbar and the rows, in that order. The about row opens AboutActivity, the
 * legal row opens a fixed web address through NavigationHelper, and the update row starts an
 * update check on a background thread. Each method here, including those of the anonymous
 * listeners (each declares its own static $ipChange), first reads $ipChange; when it is set, the
 * method hands its signature and arguments to ipc$dispatch instead of running its own body.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.datasource.UpdateDataSource;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.usercontent.helper.NavigationHelper;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.utils.Utils;

public class AboutusSetupActivity extends Activity {

    /**
     * When non-null, launch, onCreate, initView and initActionBar forward their calls to it rather
     * than running their own code.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Starts this activity with an explicit intent built from tContext. tContext must be an
     * Activity, because it is cast to call overridePendingTransition right after startActivity.
     * Any other Context throws ClassCastException after the activity has already been started.
     */
    public static void launch(Context tContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("launch.(Landroid/content/Context;)V", new Object[]{tContext});
            return;
        }
        Intent tIntent = new Intent();
        tIntent.setClass(tContext, AboutusSetupActivity.class);
        tContext.startActivity(tIntent);
        ((Activity) tContext).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView, because Android
            // rejects window feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.lf_activity_aboutus_setup);
            // Both init steps look up views with findViewById, so they only work after the layout
            // above has been set.
            this.initActionBar();
            this.initView();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tapping the about row opens AboutActivity, passing this activity as the context.
            LinearLayout tLayoutAbout = (LinearLayout) this.findViewById(R.id.about_layout);
            tLayoutAbout.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        AboutActivity.launch(AboutusSetupActivity.this);
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });

            LinearLayout tLayoutLaw = (LinearLayout) this.findViewById(R.id.law_layout);
            tLayoutLaw.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The legal row opens a fixed web address through NavigationHelper;
                        // nothing on this screen changes that address.
                        NavigationHelper.openUrl(AboutusSetupActivity.this, "https://www.app.example/user/legaldocument");
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });

            TextView tV = (TextView) findViewById(R.id.textv_version);
            // The version row shows the string from Utils.getSimpleVersionName and is set once,
            // when the screen is built.
            tV.setText(Utils.getSimpleVersionName());
            LinearLayout tRlVersionUpdate = (LinearLayout) this.findViewById(R.id.version_update);
            tRlVersionUpdate.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // 在后台线程检查更新
                        new Thread(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange == null || !(ipChange instanceof IpChange)) {
                                    // startUpdate runs off the main thread so the click handler
                                    // returns at once. Each tap starts a fresh thread, so repeated
                                    // taps can run several checks at the same time.
                                    UpdateDataSource.getInstance().startUpdate(false, true);
                                } else {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                }
                            }
                        }).start();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        }
    }

    private void initActionBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CommonToolBarLayout top_banner = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
            CommonToolBarLayout.LeftRightListener tTop_R = new CommonToolBarLayout.LeftRightListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void leftClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Back closes the screen and plays the left-side fade, the counterpart of
                        // the right-side fade used in launch.
                        AboutusSetupActivity.this.finish();
                        AboutusSetupActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
                    } else {
                        ipChange.ipc$dispatch("leftClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }

                @Override
                public void rightClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("rightClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                }

            };

            // top_banner comes from findViewById, so this only works because onCreate has already
            // set the layout.
            top_banner.setLeftRightListener(tTop_R);
            top_banner.setTitleText(18, R.color.lf_color_black, "关于我们");
        } else {
            ipChange.ipc$dispatch("initActionBar.()V", new Object[]{this});
        }
    }
}

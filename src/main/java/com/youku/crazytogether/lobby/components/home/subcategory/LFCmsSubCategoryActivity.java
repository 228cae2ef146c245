/*
 * Opens a sub-category page that hosts an LFCmsFragment. initData reads the nodeKey and title
 * query parameters from the intent's data. initView shows the title and adds the fragment into the
 * same layout CategoryDetailActivity uses. The lifecycle overrides only apply the patch guard and
 * call through to the superclass.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.fragment.LFCmsFragment;
import com.youku.laifeng.baselib.utils.StatusBarUtils;

public class LFCmsSubCategoryActivity extends AppCompatActivity {

    private transient static IpChange $ipChange;
    /**
     * Only mNodeKey and mTitle are assigned in this class. Both start empty, but initData replaces
     * them with the query values, which may be null.
     */
    public String mBizKey = "";
    public String mNodeKey = "";
    public String msCode = "";
    public String mTitle = "";

    /**
     * Package-private; initView sets it once.
     */
    LFCmsFragment cmsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(this.$ipChange, "28774")) {
            this.$ipChange.ipc$dispatch("28774", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_category_detail);
        // Same status bar setup as CategoryDetailActivity: one colour resource, with the last
        // argument chosen by the StatusBarLightMode result.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        initData();
        initView();
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28783")) {
            this.$ipChange.ipc$dispatch("28783", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28791")) {
            this.$ipChange.ipc$dispatch("28791", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28797")) {
            this.$ipChange.ipc$dispatch("28797", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28805")) {
            this.$ipChange.ipc$dispatch("28805", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28811")) {
            this.$ipChange.ipc$dispatch("28811", new Object[]{this});
            return;
        }
        super.onResume();
    }

    private void initData() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28821")) {
            this.$ipChange.ipc$dispatch("28821", new Object[]{this});
            return;
        }
        String cmsUri = getIntent().getDataString();
        // The raw URI is logged at error level under tag lfdev, even when it is null.
        Log.e("lfdev", "cms uri:" + cmsUri);
        // A missing data string is parsed as an empty string, which gives a relative URI with no
        // query, so both lookups return null instead of throwing. Example: a query of
        // nodeKey=abc&title=Games yields mNodeKey "abc" and mTitle "Games", with percent-escapes
        // decoded.
        Uri uri = Uri.parse(cmsUri == null ? "" : cmsUri);

        mNodeKey = uri.getQueryParameter("nodeKey");
        mTitle = uri.getQueryParameter("title");
    }

    private void initView() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28834")) {
            this.$ipChange.ipc$dispatch("28834", new Object[]{this});
            return;
        }
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(this.$ipChange, "28887")) {
                    this.$ipChange.ipc$dispatch("28887", new Object[]{this, v});
                } else {
                    LFCmsSubCategoryActivity.this.finish();
                }
            }
        });
        ((TextView) findViewById(R.id.titleTv)).setText(mTitle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only mNodeKey and mTitle vary with the intent; the other arguments are fixed literals
        // passed as they stand.
        cmsFragment = LFCmsFragment.newInstance(0, "GARBETO", mNodeKey, "2019061000", mTitle, true);
        fragmentTransaction.add(R.id.rootView, cmsFragment);
        fragmentTransaction.commit();
    }
}

/*
 * Shows a second-level category page: a back button, a title and a LobbyHomeSubCategoryFragment
 * for the category passed in the intent. onCreate runs initData before initView, because initView
 * reads the name, id and config item that initData takes from the extras. Analytics go through
 * IUTService: onCreate attaches click parameters as page-view parameters and stores the spm-url it
 * reads back. onStart then reports the page with first- and second-level category properties, and
 * onStop reports it gone.
 */
package com.youku.crazytogether.lobby.components.home.subcategory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.crazytogether.lobby.components.home.subnative.model.HomeModel;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.lib.diff.service.ut.IUTService;

import java.util.HashMap;
import java.util.Map;

public class CategoryDetailActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it and each onCreate overwrites it. It becomes null when
     * the page-view parameters hold no spm-url.
     */
    public static String SPM_URL = "";
    private String categoryName;
    private String mCategoryId;
    private LobbyHomeSubCategoryFragment subCategoryFragment;
    private HomeConfigModel.HomeConfigItemModel configItem;


    private static transient IpChange $ipChange;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(this.$ipChange, "28763")) {
            this.$ipChange.ipc$dispatch("28763", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_category_detail);
        // Both branches use the same colour resource; only the last argument changes with the
        // StatusBarLightMode result.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        initData();
        initView();

        // The service's current click parameters are attached as page-view parameters for this
        // activity, then read back to pick out spm-url.
        Map<String, String> params = ServiceLocator.getService(IUTService.class).getClickParams();
        ServiceLocator.getService(IUTService.class).addPvParams(this, params);
        Map<String, ?> peekParams = ServiceLocator.getService(IUTService.class).peekPvParams(this);
        SPM_URL = (String) peekParams.get("spm-url");
    }

    private void initData() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28773")) {
            this.$ipChange.ipc$dispatch("28773", new Object[]{this});
            return;
        }
        // onStart calls methods on configItem, so starting this activity requires the
        // home_config_item_model extra.
        configItem = getIntent().getParcelableExtra("home_config_item_model");
        HomeModel.CategoryModel categoryModel = (HomeModel.CategoryModel) getIntent().getSerializableExtra("category");
        // Without a category extra, the name and id stay null. The title is then blank, the
        // fragment gets null arguments and onStart reports empty strings.
        if (categoryModel != null) {
            categoryName = categoryModel.categoryName;
            mCategoryId = categoryModel.categoryId;
        }
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28786")) {
            this.$ipChange.ipc$dispatch("28786", new Object[]{this});
            return;
        }
        super.onStart();
        ServiceLocator.getService(IUTService.class).pageAppear(this, UTPageHome.Category2.getInstance());
        HashMap<String, String> pageProperties = new HashMap<>();
        // Each property is normalised so a null or empty value is sent as an empty string, never
        // null. category1 comes from the config item and category2 from the intent's category.
        String id = StringUtils.valueOf(configItem.getCategoryId());
        id = TextUtils.isEmpty(id) ? "" : id;
        pageProperties.put("category1-id", id);
        String name = configItem.getTitle();
        name = TextUtils.isEmpty(name) ? "" : name;
        pageProperties.put("category1-name", name);
        String categoryid = mCategoryId;
        categoryid = TextUtils.isEmpty(categoryid) ? "" : categoryid;
        pageProperties.put("category2-id", categoryid);
        // This local shadows the field of the same name.
        String categoryName = this.categoryName;
        categoryName = TextUtils.isEmpty(categoryName) ? "" : categoryName;
        pageProperties.put("category2-name", categoryName);

        ServiceLocator.getService(IUTService.class).updatePageProperties(this, pageProperties);
    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28807")) {
            this.$ipChange.ipc$dispatch("28807", new Object[]{this});
            return;
        }
        super.onStop();
        // Pairs with pageAppear in onStart, so every onStart/onStop cycle reports the page once.
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    private void initView() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28819")) {
            this.$ipChange.ipc$dispatch("28819", new Object[]{this});
            return;
        }
        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(this.$ipChange, "28830")) {
                    this.$ipChange.ipc$dispatch("28830", new Object[]{this, v});
                } else {
                    CategoryDetailActivity.this.finish();
                }
            }
        });
        ((TextView) findViewById(R.id.titleTv)).setText(categoryName);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        subCategoryFragment = new LobbyHomeSubCategoryFragment();
        Bundle bundle = new Bundle();
        // The ids, name and categoryType 2 go through the argument bundle, while the config item
        // is handed over directly with setItemConfig before the fragment is added.
        bundle.putString("categoryId", mCategoryId);
        bundle.putString("categoryName", categoryName);
        bundle.putInt("categoryType", 2);
        subCategoryFragment.setArguments(bundle);
        subCategoryFragment.setItemConfig(configItem);
        fragmentTransaction.add(R.id.rootView, subCategoryFragment);
        fragmentTransaction.commit();
    }
}

/*
 * Hosts a swipeable set of Weex pages configured entirely from two JSON strings in the launching
 * intent. The "right_icon" extra is a JSON object that loads an image into the right icon and
 * stores its page type and URL, and the "data" extra is a JSON array with one page per entry.
 * onCreate binds the views first, then parses the right-icon config, then the page list, and
 * finally builds the pager, so weexConfigs is already filled when initViewPager reads it. A click
 * on the right icon shows an upgrade toast unless the stored type is "NEW_VIEW".
 */
package com.youku.laifeng.lib.weex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.R;
import com.youku.laifeng.lib.weex.adapter.WeexFragmentPagerAdapter;
import com.youku.laifeng.lib.weex.fragment.WeexFragment;
import com.youku.laifeng.lib.weex.module.WeexConfigModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexContainerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created only when at least one page config was parsed, so it stays null when the list is
     * empty.
     */
    private WeexFragmentPagerAdapter pagerAdapter;
    private View topView;
    private PagerSlidingTabStrip tabStrip;
    private ImageView backIcon;
    private ImageView rightIcon;
    private ViewPager mViewPager;

    /**
     * Replaced by a new list at the start of parseWeexConfigs, so it is never null once onCreate
     * has run.
     */
    private List<WeexConfigModel> weexConfigs;

    /**
     * Both strings come from the "right_icon" JSON and stay null when that extra is missing or
     * empty.
     */
    private String pageType;
    private String mOpenUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lf_activity_weex_container);
        topView = findViewById(R.id.top);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.weex_tabs);
        backIcon = (ImageView) findViewById(R.id.weex_back_icon);
        rightIcon = (ImageView) findViewById(R.id.weex_right_icon);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setHorizontalFadingEdgeEnabled(false);

        // rightIcon must already be bound here because parsing the icon config loads the image
        // straight into it.
        parseRightIconConfig(getIntent().getStringExtra("right_icon"));
        parseWeexConfigs(getIntent().getStringExtra("data"));

        initViewPager();
    }

    private void parseRightIconConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return ;
        }

        // Keys are read in the order type, url, iconUrl, and a missing key throws into the catch,
        // so the fields read before it stay set; for example, JSON with only type and url sets
        // pageType and mOpenUrl but shows no image.
        try {
            JSONObject object = new JSONObject(json);
            pageType = object.getString("type");
            mOpenUrl = object.getString("url");
            ImageLoader.displayImage(object.getString("iconUrl"), rightIcon, LFImageLoaderTools.getInstance().getRectOption());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseWeexConfigs(String json) {
        // The list is created before the empty check so that an absent "data" extra yields an
        // empty list, not null.
        weexConfigs = new LinkedList<>();
        if (TextUtils.isEmpty(json)) {
            return ;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                WeexConfigModel configModel = new WeexConfigModel();
                // The Weex URL and the H5 fallback URL both come from the same "url" key.
                configModel.setUrl(object.getString("url"));
                configModel.setH5Url(object.getString("url"));
                configModel.setPageName(object.getString("title"));
                weexConfigs.add(configModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * viewpager初始化
     */
    private void initViewPager() {
        // With no configs the ViewPager is left without an adapter and shows nothing.
        if (weexConfigs != null && weexConfigs.size() > 0) {
            List<WeexFragment> fragments = new ArrayList<>(10);
            for (WeexConfigModel weexConfigModel : weexConfigs) {
                fragments.add(WeexFragment.newInstance(weexConfigModel));
            }
            // Fragments keep the order of the JSON array, so entry i becomes page i.
            pagerAdapter = new WeexFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rightIcon.getId()) {
            handleRightIconClick();
        }
    }

    private void handleRightIconClick() {
        // A missing right-icon config makes the click do nothing.
        if (TextUtils.isEmpty(pageType)) {
            return ;
        }
        // Any type other than "NEW_VIEW" shows the upgrade toast, while "NEW_VIEW" takes no action
        // here.
        if (!"NEW_VIEW".equals(pageType)) {
            ToastUtil.showToast(this, "请升级新版本");
        }
    }
}

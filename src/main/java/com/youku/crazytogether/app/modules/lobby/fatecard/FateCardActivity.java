/*
 * Screen that fetches a card for one anchor id, taken from the launching intent, and shows it in a
 * FateCardComponent. onCreate wires the views and then issues a remote request whose callbacks
 * move a placeholder view through loading, content, empty and error states, handing a parsed
 * FateCardModel to the component on success. UserDataEvent posts on EventBus add their data to the
 * component as impressions. Resume, pause and destroy are forwarded to the component, and page
 * appearance is reported to FateCardTracker.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.crazytogether.app.modules.lobby.fatecard.model.FateCardModel;
import com.youku.crazytogether.app.modules.lobby.fatecard.track.FateCardTracker;
import com.youku.crazytogether.app.modules.lobby.fatecard.widget.FateCardComponent;
import com.youku.crazytogether.app.modules.user.model.event.UserDataEvent;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.core.R;
import com.youku.laifeng.statefulview.GarbetoStatefulView;
import com.youku.live.dago.widgetlib.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class FateCardActivity extends AppCompatActivity implements View.OnClickListener {

    private GarbetoStatefulView statefulView;
    private TUrlImageView topBgImage;
    private ImageView titleBackView;
    private View statusBarView;
    private FateCardComponent fateCardComponent;
    private String mAnchorId;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_fate_card);
        // Order matters: initTitleBackView and initView must run before setupView, which
        // dereferences titleBackView, topBgImage and statefulView, and readIntentExtras must come
        // before loadFateCard so the request carries the anchor id.
        initStatusBar();
        readIntentExtras();
        initTitleBackView();
        initView();
        setupView();
        loadFateCard();

        EventBus.getDefault().register(this);

        if(null == fateCardComponent){
            return;
        }
        fateCardComponent.onCreate();
    }
    /**
     * EventBus delivers this handler on the main thread because of its onEventMainThread name;
     * events with null or empty data are dropped.
     */
    public void onEventMainThread(UserDataEvent event){
        if (null != event && !TextUtils.isEmpty(event.data)){
            fateCardComponent.addImpression(event.data);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent or extras mAnchorId stays null, and the request then puts a null
        // userId into its parameter map.
        if (null != intent && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            mAnchorId = extras.getString("anchorId", "");
        }
    }

    private void initStatusBar() {
        statusBarView = findViewById(R.id.lf_fate_card_status_bar);
        StatusBarUtils.setTranslucent(FateCardActivity.this, false, false);
        StatusBarUtils.setRootViewFitsSystemWindows(FateCardActivity.this, false);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(FateCardActivity.this);
        // The spacer takes the full width and exactly the status bar height, replacing whatever
        // size the layout gave it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight); //设置View的宽高
        statusBarView.setLayoutParams(params);
    }

    private void initTitleBackView() {
        titleBackView = (ImageView) findViewById(R.id.lf_fate_card_title_back);
    }

    private void initView() {
        topBgImage = (TUrlImageView) findViewById(R.id.lf_fate_card_page_top_bg);
        fateCardComponent = (FateCardComponent) findViewById(R.id.lf_fate_card_component);
        statefulView = (GarbetoStatefulView) findViewById(R.id.lf_fate_card_page_loading);

    }

    private void setupView() {
        topBgImage.setImageUrl("https://images.example/image/8DA9EFD0E5C44959A0BA4EB30A009CC7");
        // Keeps a 192:750 height-to-width ratio with integer arithmetic; a 1080 px wide screen
        // gives 1080 * 192 / 750 = 276 px, the fraction dropped.
        int imageHeight = UIUtil.getScreenWidth(this) * 192 / 750;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
        topBgImage.setLayoutParams(params);
        titleBackView.setOnClickListener(this);

        // Retry reruns the whole request, so it shows the loading state again and issues a fresh
        // call with the same anchor id.
        statefulView.setRetryListener(new GarbetoStatefulView.RetryListener() {
            @Override
            public void onRetry() {
                loadFateCard();
            }
        });
    }

    /**
     * Builds a single-parameter request, issues it and then shows the loading state; the final
     * state is decided only in the callbacks below.
     */
    private void loadFateCard() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", mAnchorId);
        final LFMtopHttpHelper mtopClient = LFMtopHttpHelper.getInstance();
        mtopClient.doRequest("mtop.youku.laifeng.rec.luck.card.get", map, false, new IRemoteBaseListener(){

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                // A business error shows the empty state, while a system error shows the error
                // state.
                showEmptyView();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                try {
                    // No response or a failed API result shows error; missing data or a null parse
                    // result shows empty; otherwise content is shown and the model passed to the
                    // component.
                    if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                        JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                        if (dataJsonObject == null) {
                            showEmptyView();
                            return;
                        }
                        String dataJsonObjectString = dataJsonObject.toString();
                        FateCardModel fateCardModel = FastJsonTools.deserialize(dataJsonObjectString, FateCardModel.class);
                        if (null != fateCardModel){
                            showContentView();
                            fateCardComponent.updateCard(mAnchorId,fateCardModel);
                        }else {
                            showEmptyView();
                        }
                    }else {
                        showErrorView();
                    }
                }catch(Exception e){
                    // Any exception from parsing or from updateCard lands here, so a failure after
                    // showContentView still switches to the error state.
                    showErrorView();
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                showErrorView();
            }
        });
        showLoadingView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lf_fate_card_title_back) {
            finish();
        }
    }

    public void showLoadingView() {
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("loading");
        // INVISIBLE keeps the banner's layout space while the placeholder is shown; only the
        // content state makes it visible.
        topBgImage.setVisibility(View.INVISIBLE);
    }

    public void showContentView() {
        if (statefulView == null) {
            return;
        }
        statefulView.setLfStatefulViewState("content");
        // The placeholder becomes GONE, so it takes no space once content arrives.
        statefulView.setVisibility(View.GONE);
        topBgImage.setVisibility(View.VISIBLE);
    }

    public void showEmptyView() {
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("empty");
        topBgImage.setVisibility(View.INVISIBLE);
    }
    
    public void showErrorView() {
        if (statefulView == null) {
            return;
        }
        statefulView.setVisibility(View.VISIBLE);
        statefulView.setLfStatefulViewState("error");
        topBgImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tracker call comes before the null check, so appearance is reported even without a
        // component; onPause does the same for disappearance.
        FateCardTracker.getsInstance().pageAppear(this);
        if(null == fateCardComponent){
            return;
        }
        fateCardComponent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FateCardTracker.getsInstance().pageDisAppear(this);
        if(null == fateCardComponent){
            return;
        }
        fateCardComponent.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further UserDataEvent deliveries to onEventMainThread once the
        // activity is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if(null == fateCardComponent){
            return;
        }
        fateCardComponent.onDestroy();
    }
}

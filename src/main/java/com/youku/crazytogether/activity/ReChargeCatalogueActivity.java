/*
 * Shows the recharge screen: the user's name, avatar, level icon and coin balance, a help text
 * with two clickable links, and a grid of purchasable packages. onCreate builds the views and
 * starts an asynchronous request for the package list. The shared mRequestListener posts the
 * response back through mHandler. There the JSON is parsed into CATALOGUE and AddProductsGridView
 * builds the grid. A failure shows the error area instead. The retry button repeats the same
 * request with the same listener.
 */
package com.youku.crazytogether.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.RechargeCatalogueAdapter;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.ValueUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReChargeCatalogueActivity extends Activity {

    // 充值商品
    public static class CatalogueDataInfo {
        /**
         * Price of the package, read from the "rmb" field of each response item.
         */
        public float yuan;
        /**
         * Number of coins the package grants, read from the "coins" field.
         */
        public float coins;

        public CatalogueDataInfo(float yuan, float coins) {
            this.yuan = yuan;
            this.coins = coins;
        }
    }

    /**
     * Filled by the response handler and handed to the grid adapter; each successful response
     * appends its items to what is already here.
     */
    private ArrayList<CatalogueDataInfo> CATALOGUE = new ArrayList<CatalogueDataInfo>();

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ReChargeCatalogueActivity.class);
        context.startActivity(intent);
    }

    /**
     * The response handler keeps these two mutually exclusive: one is made visible and the other
     * gone.
     */
    LinearLayout mNormalArea;
    LinearLayout mErrorArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibAppApplication.addActivity(this);
        setContentView(R.layout.layout_activity_rechargecatalogue);
        mNormalArea = (LinearLayout)findViewById(R.id.layout_normal);
        mErrorArea = (LinearLayout)findViewById(R.id.layout_error);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Error area fills the screen height minus 80 dp, the same height given to the custom
        // action bar view.
        int errorViewHeight = wm.getDefaultDisplay().getHeight() - Utils.DpToPx(80);
        mErrorArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, errorViewHeight));
        InitService();
        InitActionBar();
        MobclickAgent.onEvent(this, "payment_start");
        // The request is asynchronous, so InitView runs before any response and the views it sets
        // up exist when the handler later touches them.
        initData();
        InitView();
    }

    private void initData(){
        // The listener matches responses by this URL, so it must be the same constant used when
        // checking response.url.
        LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().CHARGE_XINGBI_PRODUCTS_GET, null, mRequestListener);
    }

    private void InitActionBar(){
        View viewTitleBar = getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
        // 设定自定义view
        getActionBar().setCustomView(viewTitleBar,
                new ActionBar.LayoutParams(this.getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80)));

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces all display flags, leaving only the custom view shown.
        getActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);


        TextView title = (TextView)viewTitleBar.findViewById(R.id.title);
        title.setText("充值");

        ImageView back = (ImageView)viewTitleBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReChargeCatalogueActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refreshed on every resume, so it reflects coins changed while another
        // screen was in front.
        MobclickAgent.onResume(this);

        // 显示当前余额
        ResetBlance();

        GarbetoReport.reportActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Paired with addActivity in onCreate so the application's activity list does not keep
        // this instance.
        LibAppApplication.removeActivity(this);
        super.onDestroy();
    }

    private void InitService(){
    }
    @SuppressLint("NewApi")
    private void InitView(){
        // Everything inside this try depends on user info being present; a null user or any
        // exception skips the profile and help text, but the retry button below is still wired.
        try {
            BeanUserInfo userinfo = LibAppApplication.getInstance().getUserInfo();
            if (userinfo != null) {
                String strusername = userinfo.getNickName();
                TextView username = (TextView) findViewById(R.id.username);
                username.setText(strusername);

                ImageView userface = (ImageView) findViewById(R.id.rechargecatalogue_userface);
                ImageLoader.getInstance().displayImage(
                        userinfo.getFaceUrl(),
                        userface,
                        LFImageLoaderTools.getInstance().getRoundOption()
                );

                ImageView userlevel = (ImageView) findViewById(R.id.rechargecatalogue_img_userlevel);
                // A level that cannot be parsed becomes -1, and the lookup then decides whether an
                // icon exists for it.
                int userlevelNow = ValueUtils.safeValueOf(userinfo.getNobleLevel(), -1);
                // When no bitmap exists for the level, the icon view keeps whatever visibility the
                // layout gave it.
                if (LevelStatic.getInstance().getUserLevelById(String.valueOf(userlevelNow)) != null) {
                    userlevel.setImageBitmap(LevelStatic.getInstance().getUserLevelById(String.valueOf(userlevelNow)));
                    userlevel.setVisibility(View.VISIBLE);
                }

                TextView layact_rpt_help = (TextView) findViewById(R.id.rechargecatalogue_help);
                // The two anchors use the bare hrefs "qq" and "tel" as keys that MyURLSpan checks
                // on click, not as real links.
                layact_rpt_help.setText(Html.fromHtml("来疯没有任何形式的个人或机构充值代理，使用非官方渠道充值的行为造成盗号或举报被禁用的情况，责任自负。" +
						"欢迎加入来疯客户端反馈QQ群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> <br>" +
						"或拨打客服电话<a href=\"tel\" style=\"color:#0badb1; text-decoration:none;\">4000000000</a> 反馈您的问题和意见"));
                // Without a link movement method, clickable spans in a TextView receive no taps.
                layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence text = layact_rpt_help.getText();
                if(text instanceof Spannable){
                    int end = text.length();
                    // Only URLSpan positions are collected here; they are reused below to place
                    // the replacement spans.
                    Spannable sp = (Spannable) layact_rpt_help.getText();
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    // Removing every span drops the default URLSpans, which would try to open "qq"
                    // or "tel" as URLs, before the custom spans are added at the same ranges.
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    layact_rpt_help.setText(style);
                }
            }

        }catch (Exception e1){
            e1.printStackTrace();
        }

        Button btn_retry = (Button)findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reuses the shared listener, so a successful retry goes through the same
                // parse-and-build path as the first load.
                LFHttpClient.getInstance().getAsync(ReChargeCatalogueActivity.this, RestAPI.getInstance().CHARGE_XINGBI_PRODUCTS_GET, null, mRequestListener);
            }
        });

        ResetBlance();
    }

    /**
     * Fills the balance view from the cached user info using the pay_item_xingbi format string. It
     * does nothing when no user is cached, and it is called from both InitView and onResume.
     */
    private void ResetBlance() {
        try {
            BeanUserInfo userinfo = LibAppApplication.getInstance().getUserInfo();
            if(userinfo != null){
                String strbalance = String.format(getString(R.string.pay_item_xingbi) , userinfo.getCoins());
                TextView username = (TextView) findViewById(R.id.balance);
                username.setText(strbalance);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Switches the flipper to its second child, shows the normal area, and appends a GridView
     * sized to show every row without scrolling.
     */
    private void AddProductsGridView() {
        ((ViewFlipper)findViewById(R.id.viewflipper_select)).setDisplayedChild(1);
        mNormalArea.setVisibility(View.VISIBLE);
        mErrorArea.setVisibility(View.GONE);

        final int COLUMN_NUM = 2; // 列数
        final int HORIZONTAL_SPACING = Utils.DpToPx(6);
        final int VERTICAL_SPACING = Utils.DpToPx(6);
        final int OUTER_PADDING_HEIGHT = Utils.DpToPx(32);
        final int OUTER_PADDING_WIDTH = Utils.DpToPx(28);


        LinearLayout catalogue_container = (LinearLayout)findViewById(R.id.catalogue_container);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Example: a 1080 px display with a 96 px padding value gives (1080 - 192) / 2 = 444 px
        // per item, and a height of 444 * 3/4 = 333 px.
        int gridItemWidth = (display.getWidth() - (OUTER_PADDING_HEIGHT * 2)) / COLUMN_NUM;
        int gridItemHeight = (int) (gridItemWidth * (3.0f/4.0f));

        // Rows are rounded up, so 5 packages in 2 columns give ceil(2.5) = 3 rows. With 18 px
        // spacing the grid is 3 * (18 + 333) = 1053 px tall.
        double lineCount =  Math.ceil((double)(CATALOGUE.size())/ (double)COLUMN_NUM);
        int GRID_VIEW_HEIGHT = (int) (lineCount * (VERTICAL_SPACING + gridItemHeight));
        int GRID_VIEW_WIDTH = display.getWidth() - (OUTER_PADDING_WIDTH * 2);

        GridView gridView = new GridView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                GRID_VIEW_WIDTH, GRID_VIEW_HEIGHT);
        gridView.setLayoutParams(layoutParams);
        gridView.setNumColumns(COLUMN_NUM);
        gridView.setGravity(Gravity.CENTER);
        gridView.setHorizontalSpacing(HORIZONTAL_SPACING);
        gridView.setVerticalSpacing(VERTICAL_SPACING);
        gridView.setAdapter(new RechargeCatalogueAdapter(
                this,
                gridItemWidth,
                gridItemHeight,
				CATALOGUE
        ));
        // A new GridView is added on each call, and any grid added earlier stays in the container.
        catalogue_container.addView(gridView);
    }

    class MyURLSpan extends ClickableSpan {


        /**
         * Holds the anchor href, matched against "qq" or "tel" on click.
         */
        String mUrl;

        public MyURLSpan(String url){
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            // The "qq" link copies the group number shown in the help text to the clipboard and
            // confirms with a toast; other values do nothing.
            if(mUrl.equals("qq")){
                clipboardManager.setText("123456789");
                Toast.makeText(ReChargeCatalogueActivity.this, "已复制到剪贴板中", Toast.LENGTH_SHORT).show();
            }else if(mUrl.equals("tel")){
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Uri uri=Uri.parse("tel:4000000000");
                Intent it=new Intent(Intent.ACTION_DIAL,uri);
                startActivity(it);
            }
        }
    }

    /**
     * Created during construction on the activity's thread, so the runnables posted to it run
     * where views may be changed.
     */
    WeakHandler mHandler = new WeakHandler();

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            // The Message is only a holder that carries the body into the posted runnable.
            final Message msg = new Message();
            // Responses for other URLs are ignored by both callbacks.
            if(response.url.equals(RestAPI.getInstance().CHARGE_XINGBI_PRODUCTS_GET)){
                msg.obj = response.responseBody;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The expected shape is a top-level "response" object with "code" and
                            // a "data" array. A missing key or a wrong type throws, and the catch
                            // below then shows the error area.
                            JSONObject storedjson = new JSONObject((String) msg.obj);
                            JSONObject jsonResponseContent = (JSONObject) storedjson.get("response");
                            if (jsonResponseContent != null && jsonResponseContent.getString("code").
                                    equals("SUCCESS")) {
                                JSONArray jsonArrayData = (JSONArray) jsonResponseContent.get("data");

                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                    JSONObject item = (JSONObject) jsonArrayData.get(i);
                                    // Each item must carry numeric "rmb" and "coins" values. If
                                    // one item fails, the items before it are already added, but
                                    // no grid is built.
                                    float rmb = (float) item.getDouble("rmb");
                                    float coins = (float) item.getDouble("coins");

                                    CATALOGUE.add(new CatalogueDataInfo(rmb, coins));
                                }

                                // The grid is built only after all items are parsed, because its
                                // height depends on CATALOGUE.size().
                                AddProductsGridView();
                            } else {
                                // A reply whose code is not "SUCCESS" is treated the same as a
                                // network failure.
                                mNormalArea.setVisibility(View.GONE);
                                mErrorArea.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            mNormalArea.setVisibility(View.GONE);
                            mErrorArea.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            // A transport failure only switches to the error area, and the retry button can then
            // repeat the request.
            if(response.url.equals(RestAPI.getInstance().CHARGE_XINGBI_PRODUCTS_GET)){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mNormalArea.setVisibility(View.GONE);
                        mErrorArea.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };


}

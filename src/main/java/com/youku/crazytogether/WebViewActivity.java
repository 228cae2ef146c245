/*
 * Hosts a ProgressWebView for the page passed in the "url" extra, under a custom action bar with
 * back, share and follow buttons. The "lfuid" query parameter of that URL sets userId. While
 * userId is not -1, each resume requests that user's info, and requestFollow and requestUnfollow
 * post to the follow endpoints. All three requests report to one shared responseCallback. Every
 * page load goes through LiveRoomAdHelper.buildLoginUrl, and page scripts reach native code
 * through a JsBridge named "lfJsObj". The activity registers itself with LibAppApplication in
 * onCreate and unregisters in onDestroy.
 */
package com.youku.crazytogether;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.livehouse.module.multimedia.helper.LiveRoomAdHelper;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.ProgressWebView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class WebViewActivity extends Activity {

	ProgressWebView webView;
	//activity名字的文本框
	TextView titleView;

	String url;
	/**
	 * -1 means the URL carried no lfuid; onResume skips the info request in that case.
	 */
	int userId = -1;
	boolean loaded = false;
	Context context = this;

	ImageView shareButton;
	ImageView followButton;
	LinearLayout loadingLayout;

	/**
	 * Shared by the info, follow and unfollow requests, so one callback receives every server
	 * response of this screen.
	 */
	private HttpCallback<String> responseCallback = new ResponseCallback(this);
	Handler handler = new MessageHandler(this);

	/**
	 * The only extra set is "url", which both onCreate and onNewIntent read.
	 */
	public static void open(Context context, String url) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(context, WebViewActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);

		setContentView(R.layout.layout_activity_webview);

		url = getIntent().getStringExtra("url");

		List<NameValuePair> params = null;
		try {
			// URLEncodedUtils.parse yields the query's name-value pairs. Example:
			// "...?a=1&lfuid=42" sets userId to 42, and if lfuid repeats, the last one wins. A
			// URISyntaxException leaves params null, so userId stays -1.
			params = URLEncodedUtils.parse(new URI(url), "UTF-8");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if (params != null) {
			for (NameValuePair nameValuePair : params) {
				if (nameValuePair.getName().equals("lfuid")) {
					userId = Integer.valueOf(nameValuePair.getValue());
				}
			}
		}

		setupActionBar();
		setupWebView();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		AppStatisticsUtil.record();

		if (userId != -1) {
			// This runs on every resume, so the user info is fetched again each time the screen
			// returns to the front.
			requestInfo(Integer.valueOf(userId));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		url = intent.getStringExtra("url");
		// Reset first, so a new URL without lfuid does not keep the previous page's user.
		userId = -1;

		List<NameValuePair> params = null;
		try {
			params = URLEncodedUtils.parse(new URI(url), "UTF-8");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if (params != null) {
			for (NameValuePair nameValuePair : params) {
				if (nameValuePair.getName().equals("lfuid")) {
					userId = Integer.valueOf(nameValuePair.getValue());
				}
			}
		}
		// The existing WebView and action bar are reused; only the page is replaced by the new
		// URL.
		webView.loadUrl(LiveRoomAdHelper
				.buildLoginUrl(url));
	}

	@Override
	protected void onDestroy() {
		// The activity is unregistered before the framework teardown, and the WebView is destroyed
		// last.
		LibAppApplication.removeActivity(this);
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// After finishing on the home item, the event still goes on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void requestInfo(int id) {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		// The user id is sent under the key "id"; follow and unfollow use the same key.
		params.put("id", Integer.valueOf(id));
		LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().infoUrl, params.build(),
				responseCallback);
	}

	final void requestFollow(int id) {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("id", Integer.valueOf(id));
		// Same id parameter as requestInfo, but sent as a POST, with the result going to the
		// shared callback.
		LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().followUrl, params.build(),
				responseCallback);
	}

	final void requestUnfollow(int id) {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("id", Integer.valueOf(id));
		LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().unfollowUrl, params.build(),
				responseCallback);
	}

	private void setupActionBar() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.layout_actionbar_original, null);
		// The custom bar spans the full screen width in pixels and is 80 dp high, converted to
		// pixels by DensityUtil.dp2px.
		getActionBar().setCustomView(view, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, DensityUtil.dp2px(80.0F)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces the whole option mask, leaving only the custom view enabled.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText("");

		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener(this));

		shareButton = (ImageView) view.findViewById(R.id.share);
		followButton = (ImageView) view.findViewById(R.id.follow);
		followButton.setOnClickListener(new FollowClickListener(this));
	}

	private void setupWebView() {

		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		webView = (ProgressWebView) findViewById(R.id.webviewer);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Page scripts can call the JsBridge as "lfJsObj"; this depends on JavaScript being
		// enabled above.
		webView.addJavascriptInterface(new JsBridge(this), "lfJsObj");
		String ua = webView.getSettings().getUserAgentString();
		// The token is appended directly to the default user agent string with no separator
		// between them.
		ua += "garbeto_adr";
		webView.getSettings().setUserAgentString(ua);
		webView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		webView.setDownloadListener(new DownloadHandler(this));

		webView.loadUrl(LiveRoomAdHelper
				.buildLoginUrl(url));
		webView.setWebViewClient(new PageClient(this));
		webView.setWebChromeClient(new ChromeClient(this));
	}

	private String sanitizeUrl(String url) {
		try {
			if (url.substring(0, 4).equals("http")) {
				return "";
			} else if (url.substring(0, 5).equals("https")) {
				return "";
			} else if (url.substring(0, 3).equals("ftp")) {
				return "";
			} else {
				return url;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the web history first; only when there is no history does the
		// activity take the key and close.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// Set right after finish() so this exit uses the left-fade animations.
		overridePendingTransition(R.anim.activity_left_fade_in,
				R.anim.activity_left_fade_out);
	}

	
}

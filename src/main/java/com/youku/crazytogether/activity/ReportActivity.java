/*
 * Serves two forms from one activity, chosen by the integer type extra. Type 0 is a feedback form
 * showing the device model and app version, and type 1 is a report form showing a name, a message
 * and the current time. Both share a help text with clickable links, a character-limit hint and a
 * custom action bar whose finish button goes to ReportFinishListener. submit builds one
 * comma-separated text from the form and stores the contact and remarks as user info on the
 * feedback agent. It then adds the text as a reply to the default conversation and syncs it.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;
import com.youku.crazytogether.CrazyTogetherApp;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends Activity {

	private FeedbackAgent feedbackAgent;
	// 类型
	int type;
	/**
	 * initReportView sets this to the time it shows on screen; feedback leaves it empty.
	 */
	private String createTime;
	// 房间内消息
	private String content;
	// 昵称
	private String name;
	/**
	 * Read from the isroom extra; in a report it picks the channel form of the text over the
	 * conversation form.
	 */
	private boolean fromRoom;

	/**
	 * Opens the feedback form, type 0, for a result under request code 7. The context must be an
	 * Activity.
	 */
	public static void start(Context context, String nickName) {
		Intent intent = new Intent();
		intent.setClass(context, ReportActivity.class);
		intent.putExtra("type", 0);
		// 0 表示反馈
		intent.putExtra("name", nickName);
		((Activity) context).startActivityForResult(intent, 7);
		((Activity) context).overridePendingTransition(
				R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", -1);
		content = intent.getStringExtra("content");
		name = intent.getStringExtra("name");
		fromRoom = intent.getBooleanExtra("isroom", false);
		switch (type) {
		case 0:
			setContentView(R.layout.layout_activity_feedback);
			initFeedbackView();
			break;
		case 1:
			setContentView(R.layout.layout_activity_report);
			initReportView();
			break;
		}

		initActionBar();

		initHelpText();
	}

	private void initHelpText() {
		// submit relies on this agent, which is created only here during onCreate.
		feedbackAgent = new FeedbackAgent(this);
		TextView tv = (TextView) this.findViewById(R.id.layact_rpt_help);
		tv.setText(Html
				.fromHtml("欢迎加入示例客户端反馈QQ群<a href=\"qq\">12345678</a> <br>或拨打客服电话<a href=\"tel\">4000000000</a> 反馈您的问题和意见"));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		// Html.fromHtml returns spanned text. Each URLSpan is copied into a fresh builder as an
		// UrlSpanClickListener over the same range and carries the link's href, so a tap goes to
		// that listener instead of the default link handling.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				UrlSpanClickListener myURLSpan = new UrlSpanClickListener(this, url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}

		// The limit of 50 is printed into the hint, and TextLimitWatcher receives the hint view as
		// the content changes.
		int max = 50;
		TextView limit = (TextView) this.findViewById(R.id.layact_rpt_textlimit);
		limit.setText(String.format(getString(R.string.lf_feedback_limit_tips), max));
		
		EditText contentEdit = (EditText) this.findViewById(R.id.layact_rpt_content);
		contentEdit.addTextChangedListener(new TextLimitWatcher(this, limit));
		
	}

	private void initReportView() {
		TextView name = (TextView) this.findViewById(R.id.layact_rpt_reportname);
		name.setText(this.name);
		TextView content = (TextView) this.findViewById(R.id.layact_rpt_contentdetail);
		content.setText(this.content);
		Date d = new Date();
		// Formats year, month, day, hour and minute. The same string is kept in createTime, so the
		// submitted text matches the screen.
		SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		String s = f.format(d);
		TextView timeName = (TextView) this.findViewById(R.id.layact_rpt_timename);
		timeName.setText(s);
		this.createTime = s;
	}

	private void initFeedbackView() {
		TextView deviceName = (TextView) this.findViewById(R.id.layact_rpt_devicename);
		// Joins manufacturer, model and release with spaces, putting Android directly before the
		// release.
		String s = String.format("%s %s Android%s", android.os.Build.MANUFACTURER,
				android.os.Build.MODEL, android.os.Build.VERSION.RELEASE);
		deviceName.setText(s);

		String version = CrazyTogetherApp.getInstance().getVersionName();
		// The feedback layout reuses the timename view id to show the version.
		TextView verName = (TextView) this.findViewById(R.id.layact_rpt_timename);
		verName.setText(version);
		this.createTime = "";
	}

	final void submit() {
		String content = ((EditText) this.findViewById(R.id.layact_rpt_content)).getText()
				.toString();
		String contact = ((EditText) this.findViewById(R.id.layact_rpt_contact)).getText()
				.toString();
		String title = "";
		String text = "";
		// Feedback text is the device line, the app version, the empty createTime and the typed
		// content, each after a label and joined by commas.
		if (type == 0) {
			title = "反馈";
			StringBuilder sb = new StringBuilder();
			sb.append("反馈:");
			sb.append(((TextView) this.findViewById(R.id.layact_rpt_devicename)).getText()
					.toString()).append(",");
			sb.append("ver:").append(DensityUtil.getVersionName()).append(",");
			sb.append("时间:").append(createTime).append(",");
			sb.append("内容:").append(content);
			text = sb.toString();
		} else if (type == 1) {
			title = "举报";
			StringBuilder sb = new StringBuilder();
			// Here the local content is the typed reason, while this.content is the extra passed
			// in and is written as the ID or the reported message.
			if (fromRoom) {// 房间号
				sb.append("举报频道:").append(",");
				sb.append("举报人:").append(name).append(",");
				sb.append("时间:").append(createTime).append(",");
				sb.append("ID:").append(this.content).append(",");
				sb.append("理由:").append(content);
			} else
// 对话
			{
				sb.append("举报对话:").append(",");
				sb.append("举报人:").append(name).append(",");
				sb.append("时间:").append(createTime).append(",");
				sb.append("内容:").append(this.content).append(",");
				sb.append("理由:").append(content);
			}
			text = sb.toString();
		}
		// The agent's stored user info is reused when present, and the remark and contact maps are
		// then set on it.
		UserInfo info = feedbackAgent.getUserInfo();
		if (info == null)
			info = new UserInfo();
		Map<String, String> remark = new HashMap<String, String>();
		Map<String, String> contactMap = new HashMap<String, String>();

		remark.put("type", title);
		remark.put("from", name);
		contactMap.put("contact", contact);

		info.setRemark(remark);
		info.setContact(contactMap);
		feedbackAgent.setUserInfo(info);

		Conversation conversation = feedbackAgent.getDefaultConversation();
		conversation.addUserReply(text);

		// The toast and finish follow immediately and do not wait for any result from sync.
		feedbackAgent.sync();

		if (type == 0)
			Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "举报成功", Toast.LENGTH_SHORT).show();
		this.finish();
	}

	ImageView finishButton;

	private void initActionBar() {
		View v = getLayoutInflater().inflate(R.layout.layout_actionbar_rigister, null);
		getActionBar().setCustomView(
				v,
				new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels,
						DensityUtil.dip2px(80.0F)));

		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);

		TextView titleView = (TextView) v.findViewById(R.id.title);
		finishButton = (ImageView) v.findViewById(R.id.finish);
		// Feedback opens with the finish button disabled, while a report opens with it enabled.
		if (type == 0) {
			titleView.setText("意见反馈");
			finishButton.setEnabled(false);
		} else if (type == 1) {
			titleView.setText("举报");
			finishButton.setEnabled(true);
		}

		ImageView backView = (ImageView) v.findViewById(R.id.back);
		backView.setOnClickListener(new ReportBackListener(this));

		finishButton.setOnClickListener(new ReportFinishListener(this));
	}

	protected void onDestroy() {
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onActivityResume();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, the left fade transition replaces the exit animation.
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.activity_left_fade_in,
				R.anim.activity_left_fade_out);
	}

}

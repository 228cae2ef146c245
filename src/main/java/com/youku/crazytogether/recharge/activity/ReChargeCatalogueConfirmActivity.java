/*
 * Confirms a recharge order and drives payment by alipay or weixin. start passes the yuan amount,
 * coin amount and integer-display flag as extras. onCreate registers the WeChat API, reads the
 * extras, registers the pay-result receiver and builds the views, whose two payment areas get
 * click listeners. createPrepay shows a waiting dialog and posts the price to the order URL chosen
 * by payType, and PrepayCallback receives the reply. doWeixinPay turns prepay JSON into a PayReq,
 * whose result returns through the receiver to handler, and finishWithResult closes the dialog and
 * opens ReChargeResultActivity.
 */
package com.youku.crazytogether.recharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.activity.WeixinInstallNewActivity;
import com.youku.crazytogether.utils.FormatUtils;
import com.youku.laifeng.constants.FollowActions;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.baseutil.utils.Logger;

import org.json.JSONObject;

public class ReChargeCatalogueConfirmActivity extends Activity{

	private final String logTag = "ReChargeCatalogueConfirmActivity";
	
	private IWXAPI wxApi;
	
	/**
	 * context is cast to Activity for the fade transition, so the caller must be an activity.
	 * coinAmount travels as a float and is truncated to an int in onCreate; for example, 60.9
	 * becomes 60.
	 */
	public static void start(Context context, float amountYuan, float coinAmount, boolean showAsInteger) {
		Intent intent = new Intent();
		intent.putExtra("yuan", amountYuan);
		intent.putExtra("xingbi", coinAmount);
		intent.putExtra("isInteger", showAsInteger);
		intent.setClass(context, ReChargeCatalogueConfirmActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_rechargecatalogueconfirm);
		
		// The API object is created and registered here, before doWeixinPay or
		// checkWeixinAvailable can use it.
		wxApi = WXAPIFactory.createWXAPI(this, 
				"YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		Intent intent = getIntent();
		amountYuan = intent.getFloatExtra("yuan", 0f);
		coinAmount = (int)intent.getFloatExtra("xingbi", 0f);
		showAsInteger = intent.getBooleanExtra("isInteger", false);
		
		initData();
		// Registering in onCreate means a result broadcast can reach handler as soon as a WeChat
		// pay request has been sent.
		registerPayReceiver();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// receiver is null only if onCreate stopped before registerPayReceiver; the check avoids
		// unregistering a receiver that was never registered.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		// Applies the same fade pair as start after every finish, including the finishes from
		// finishWithResult.
		super.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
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
		AppStatisticsUtil.onActivityResume();
	}
	
	// 状态定义
	private final int STATE_IDLE = 0x00; 
	private final int STATE_PAYING = 0x01; 
	private final int STATE_SUCCESS = 0x02;
	private final int STATE_FAILED = 0x03; 
	private final int STATE_CANCELLED = 0x04; 
	private final int STATE_TIMEOUT = 0x05; 
	private final int STATE_PENDING = 0x06;
	private final int STATE_REFUNDED = 0x07; 
	private final int STATE_CLOSED = 0x08;
	
	/**
	 * 交易流水号
	 */
	String tradeId;
	// 支付宝支付
	static int PAY_TYPE_ALIPAY = 0;
	// 微信支付
	static int PAY_TYPE_WEIXIN = 1;
	/**
	 * 支付方式
	 */
	int payType = -1; 
	/**
	 * 充值金额
	 */
	float amountYuan;
	/**
	 * 充值星币
	 */
	private int coinAmount;
	/**
	 * 扩展信息
	 */
	String extraInfo = "";
	/**
	 * 是否显示整数价格
	 */
	private boolean showAsInteger = false;
	
	final void initViews(){
		
		// The amount shows as String.valueOf the float, so 6.0 appears as "6.0". When
		// showAsInteger is set, FormatUtils.formatDecimal(amountYuan, 0) is used instead, and
		// createPrepay applies the same rule to the price it sends.
		String priceStr = String.valueOf(amountYuan);
		if (showAsInteger) {
			priceStr = FormatUtils.formatDecimal(amountYuan, 0);
		}
		
		String title = String.format(getString(R.string.pay_title_format), 
				String.valueOf(coinAmount), priceStr);
		TextView titleView = (TextView)findViewById(R.id.layact_rccc_amount);
		titleView.setText(title);
		
		LinearLayout alpayarea = (LinearLayout)findViewById(R.id.layact_rccc_alpayarea);
		alpayarea.setOnClickListener(new AlipayClickListener(this));
		
		LinearLayout weixinarea = (LinearLayout)findViewById(R.id.layact_rccc_weixinarea);
		weixinarea.setOnClickListener(new WeixinClickListener(this));
		
	}
		
	private ReChargeCatalogueConfirmActivity$ReceiveBroadCast receiver;
	
	private void registerPayReceiver(){
		receiver = new ReChargeCatalogueConfirmActivity$ReceiveBroadCast(ReChargeCatalogueConfirmActivity.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FollowActions.ACTION_WX_PAY_RESULT);
		registerReceiver(receiver, intentFilter);
	}
	
	private void createPrepay(float amountYuan){
		
		WaitingProgressDialog.show(ReChargeCatalogueConfirmActivity.this, "生成支付信息中,请稍后", false, true);
		
		LFHttpClient.ParamsBuilder params=new LFHttpClient.ParamsBuilder();
		
		String priceStr = String.valueOf(amountYuan);
		if (showAsInteger) {
			priceStr = FormatUtils.formatDecimal(amountYuan, 0);
		}
		
		params.put("price", priceStr);
	
		String apiUrl = "";
		// payType must be 0 (PAY_TYPE_ALIPAY) or 1 (PAY_TYPE_WEIXIN) before this call, or apiUrl
		// stays empty.
		switch (payType) {
		case 0:
			apiUrl = UrlConfig.getInstance().alipayOrderUrl;
			break;
		case 1:
			apiUrl = UrlConfig.getInstance().weixinOrderUrl;
			break;
		default:
			break;
		}
		
		LFHttpClient.getInstance().postAsync(this, apiUrl, params.build(), new PrepayCallback(this));
	}
	
	private void runPaymentTask(final String orderInfo) {
		try {
			// Starts a PayTaskThread with orderInfo. If creating or starting it throws, the
			// failure result opens with a fixed message.
			new PayTaskThread(ReChargeCatalogueConfirmActivity.this, orderInfo).start();
		} catch (Exception e) {
			e.printStackTrace();
			finishWithResult(false, "Failure calling remote service");
		}
	}
	
	final void doWeixinPay(String wxInfo){

		// An empty wxInfo is only logged, and no pay request is sent.
		if(wxInfo.equals("")){
			Logger.d(logTag, "doWeixin info is null");
			return;
		}
		
		String nonceStr="";
		String sign="";
		String pckg="";
		String prepayid="";
		String timeStamp="";
		
		try {
			// Unparsable JSON leads to the failure result with the exception text. A missing key
			// does not fail, because optString gives an empty string for it.
			JSONObject wxObj=new JSONObject(wxInfo);
			nonceStr=wxObj.optString("noncestr");
			timeStamp=wxObj.optString("timestamp");
			sign=wxObj.optString("sign");
			pckg=wxObj.optString("package");
			prepayid=wxObj.optString("prepayid");
		} catch (Exception e) {
			e.printStackTrace();
			finishWithResult(false, e.toString());
			return;
		}
		
		// The app id and partner id are fixed, and the other five fields come from the prepay
		// JSON. The receiver registered in onCreate listens for the pay result broadcast.
		PayReq request = new PayReq();
		request.appId = "YOUR_WX_APP_ID";
		request.partnerId = "YOUR_WX_PARTNER_ID";
		request.prepayId= prepayid;
		request.nonceStr= nonceStr;
		request.timeStamp= timeStamp;
		request.packageValue = pckg;
		request.sign= sign;
		wxApi.sendReq(request);
		
	}
	
	final boolean checkWeixinAvailable(){
		boolean ret=true;
		if(!wxApi.isWXAppInstalled()){
			WeixinInstallNewActivity.start(ReChargeCatalogueConfirmActivity.this, getString(R.string.lf_pay_weixin_uninstalled));
			ret=false;
		}else{
			// The installed app's reported support level must reach this fixed minimum. If it
			// falls short, or the app is missing, WeixinInstallNewActivity opens with the matching
			// message and false is returned.
			final boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 0x22000001;
			if(!isPaySupported){
				WeixinInstallNewActivity.start(ReChargeCatalogueConfirmActivity.this, getString(R.string.lf_pay_weixin_versionerror));
				ret=false;
			}
		}
		return ret;
	}
	
	final void queryTradeStatus() {
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.put("tradeId", tradeId);
		// tradeId is sent as it stands, and TradeStatusCallback receives the asynchronous reply.
		LFHttpClient.getInstance().getAsync(this, UrlConfig
				.getInstance().tradeQueryUrl, params.build(), new TradeStatusCallback(this));
	}
	
	private void initData() {

	}
	
	Handler handler = new PayHandler(this);

	final void finishWithResult(boolean result, String detail) {

		if (result) {
			// On success, a tag request is sent with no callback, so its outcome is never
			// examined, before the result screen opens.
			LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
			params.put("tag", "att");
			LFHttpClient.getInstance().getAsync(ReChargeCatalogueConfirmActivity.this, UrlConfig
					.getInstance().rechargeTagUrl, params.build(), null);
			
			WaitingProgressDialog.close();
			// ReChargeResultActivity.start itself finishes this activity on success; finish also
			// runs this class's fade override.
			ReChargeResultActivity.start(ReChargeCatalogueConfirmActivity.this, true, detail);
			finish();
			
		} else {
			WaitingProgressDialog.close();
			// On failure start leaves this activity alive, so this finish call is what closes it.
			ReChargeResultActivity.start(ReChargeCatalogueConfirmActivity.this, false, detail);
			finish();
		}
	}
}

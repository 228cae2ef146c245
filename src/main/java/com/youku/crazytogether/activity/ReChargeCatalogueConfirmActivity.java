/*
 * Shows a recharge confirmation screen for an amount in yuan and its xingbi count, lets the user
 * pay through Alipay or WeChat, then asks the server for the trade state and hands off to a result
 * screen. A tap sets mPayWay and posts a charge request. The reply carries a tradeId and channel
 * parameters, which go either to the Alipay SDK on a worker thread or to the WeChat API. Alipay's
 * return value, or a WeChat result broadcast caught by ReceiveBroadCast, posts RQF_PAY to start an
 * inquiry on tradeId, and a processing state queries again after two seconds. Network, SDK and
 * broadcast callbacks all report back as Messages to mHandler, so UI work runs on the thread that
 * created it.
 */
package com.youku.crazytogether.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.utils.AlipayResult;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baseutil.utils.ValueUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReChargeCatalogueConfirmActivity extends Activity
{
	private final String TAG = ReChargeCatalogueConfirmActivity.class.getSimpleName();
	
	/**
	 * These two values must match the case labels 0 and 1 in doCharge's switch.
	 */
	private static int PAYWAY_ALPAY = 0;
	private static int PAYWAY_WEIXN = 1;
	/**
	 * Stays -1 until a pay area is tapped. It later decides which SDK receives the channel
	 * parameters.
	 */
	private int mPayWay = -1;
	private int mXingbi;
	private float mYuan;
	/**
	 * Filled from the charge reply and read by doInquiry. It is null until a charge has succeeded.
	 */
	private String mTradeID;
	
	/**
	 * Message codes for mHandler. Each must be distinct because handleMessage branches on msg.what
	 * alone.
	 */
	private final int RESTAPI_CALLB=0;
	private final int RESTAPI_CALLB_RECHARGE=1;
	private final int RESTAPI_CALLB_INQUIRY=2;
	private final int RESTAPI_CALLB_WXRECHARGE_FAILED=3;
	private final int RESTAPI_CALLB_INQUIRY_FAILED=4;
	private final int DELATY_REQUEST_INQUIRY=5;
	private final int RQF_PAY=6;
	private final int FINISH_ME=7;
	private final int RESTAPI_CALLB_ALIPAYRECHARGE_FAILED=8;
	
	/**
	 * Both amounts travel as float extras, and onCreate truncates xingbi to an int. The context
	 * must be an Activity, or the cast for the transition throws ClassCastException.
	 */
	public static void launch(Context context,float yuan, float xingbi)
	{
		Intent intent = new Intent();
		intent.putExtra("yuan",yuan);
		intent.putExtra("xingbi",xingbi);
		intent.setClass(context, ReChargeCatalogueConfirmActivity.class);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out); 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_activity_rechargecatalogueconfirm);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
		api.registerApp("YOUR_WX_APP_ID");
		
		Intent intent=getIntent();
		// Missing extras default to 0. A passed xingbi of 99.9 becomes 99.
		mYuan = intent.getFloatExtra("yuan",0);
		mXingbi=(int)intent.getFloatExtra("xingbi", 0);
		
		// The handler is created in onCreate on the main thread, so every message below runs
		// there.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Every message closes the waiting dialog first, whatever its code.
				WaitingProgressDialog.close();
				if(msg.what==RESTAPI_CALLB)
				{
					initView();
				}
				
				else if(msg.what==RESTAPI_CALLB_RECHARGE)
				{
					try {
						String strChargeOrder=(String)msg.obj;
						JSONObject json = new JSONObject(strChargeOrder);
						// In org.json, get throws JSONException when "response" is absent, so that
						// case lands in the catch and shows a failure.
						Object jsonResponseContent =json.get("response"); 
						if( jsonResponseContent!=null)
						{
							JSONObject jsonResp=(JSONObject)jsonResponseContent;
							// A code other than SUCCESS does nothing more. The dialog is already
							// closed and the screen stays open.
							if(jsonResp.getString("code").equals("SUCCESS"))
							{
								JSONObject json_inner;
								json_inner = (JSONObject)jsonResp.get("data");
								mTradeID =json_inner.getString("tradeId");
								mChanelParams =json_inner.getString("chanelParams");
								if(mPayWay==PAYWAY_ALPAY)
								{
									doAlipay(mChanelParams);
								}
								else if(mPayWay==PAYWAY_WEIXN)
								{
									doWeixin(mChanelParams);
								}
								
							}
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
						showResult(false, e.toString());
					}
				}
				else if(msg.what==RESTAPI_CALLB_INQUIRY)
				{
					try 
					{
						String response=(String)msg.obj;
						JSONObject json = new JSONObject(response);
						Object jsonResponseContent =json.get("response"); 
						if( jsonResponseContent!=null)
						{
							JSONObject jsonResp=(JSONObject)jsonResponseContent;
							if(jsonResp.getString("code").equals("SUCCESS"))
							{
								JSONObject json_inner;
								json_inner = (JSONObject)jsonResp.get("data");
								String strState=json_inner.getString("state");
								String strMsg=json_inner.getString("message");
								
								// A non-numeric state throws NumberFormatException, which the
								// catch turns into a failure result.
								int iState=Integer.valueOf(strState).intValue();
								
								switch (iState) 
								{
								//交易成功(SUCCESS)：1
								case 1:
									showResult(true, strMsg);
									break;
								//交易失败(FAILED)：2
								case 2:
									showResult(false, strMsg);
									break;
								//交易进行中(PROCESSING)：3
								case 3:
									Message msgdelay=new Message();
									msgdelay.what=DELATY_REQUEST_INQUIRY;
									// A processing trade is queried again 2000 ms later through
									// DELATY_REQUEST_INQUIRY.
									sendMessageDelayed(msgdelay, 2000);
									break;
								//交易冲正(REVERSED)：4
								case 4:
									showResult(false, strMsg);
									break;

								default:
									showResult(false, "异常的交易返回码");
									break;
								}
								finish();
							}
						}
					} 
					catch (Exception e) 
					{
						showResult(false,e.toString());
					}
						
				}
				else if(msg.what==RESTAPI_CALLB_WXRECHARGE_FAILED)
				{
					showResult(false, "         目前微信支付不给力，可以尝试以下操作：\n          1. 再次尝试选择微信平台支付\n          2. 稍候一小段时间再选择微信平台支付\n          3. 选择使用支付宝平台支付");
				}
				else if(msg.what==RESTAPI_CALLB_ALIPAYRECHARGE_FAILED)
				{
					showResult(false, "         目前支付宝支付不给力，可以尝试以下操作：\n          1. 再次尝试选择支付宝平台支付\n          2. 稍候一小段时间再选择支付宝平台支付\n          3. 选择使用微信平台支付");
				}	
				else if(msg.what==RESTAPI_CALLB_INQUIRY_FAILED)
				{
					showResult(false, "RESTAPI_CALLB_INQUIRY_FAILED");
				}
				else if(msg.what==DELATY_REQUEST_INQUIRY)
				{
					doInquiry();
				}
				else if(msg.what==RQF_PAY)
				{
					doInquiry();
				}
				else if(msg.what==FINISH_ME)
				{
					// Only non-empty text is toasted. WeChat failures send "", while Alipay
					// failures send its memo.
					String res=(String)msg.obj;
					if(!res.equals(""))
					{
						Toast.makeText(ReChargeCatalogueConfirmActivity.this,res,Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		InitService();
		InitBroadCast();
		initView();
	}
	
	@Override protected void onDestroy() 
	{
		// The receiver is registered in onCreate and must be unregistered before the activity goes
		// away.
		if(receiveBroadCast!=null)
		{
			unregisterReceiver(receiveBroadCast);
		}
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}
	@Override public void finish() 
	{
		super.finish();
		// Called after super.finish so that closing uses the same fade as launch.
		this.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out); 
	}
	@Override protected void onPause() 
	{	
		super.onPause();
		MobclickAgent.onPause(this);
	}		
	@Override protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
		GarbetoReport.reportActivityResume();
	}

	
	private void initView()
	{
		// Fills pay_title_format with xingbi, then yuan, both as strings. For example, 60 and 6.0f
		// give "60" and "6.0".
		String titleinfo=String.format(getString(R.string.pay_title_format),String.valueOf(mXingbi),String.valueOf(mYuan));
		TextView layact_rccc_amount=(TextView)findViewById(R.id.layact_rccc_amount);
		layact_rccc_amount.setText(titleinfo);
		
		LinearLayout AlpayRechargeConfirmed=(LinearLayout)findViewById(R.id.layact_rccc_alpayarea);
		AlpayRechargeConfirmed.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				mPayWay = PAYWAY_ALPAY;
				doCharge(mYuan);
				MobclickAgent.onEvent(ReChargeCatalogueConfirmActivity.this, "payment_alipay_start");
			}
		});
		
		LinearLayout WXRechargeConfirmed=(LinearLayout)findViewById(R.id.layact_rccc_weixinarea);
		WXRechargeConfirmed.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// When WeChat is missing or too old, checkWeixin has already opened the install
				// screen, so this screen closes.
				if(!checkWeixin())
				{
					finish();
					return;
				}
				
				mPayWay = PAYWAY_WEIXN;
				doCharge(mYuan);
				MobclickAgent.onEvent(ReChargeCatalogueConfirmActivity.this, "payment_wx_start");
			}
		});
	}
	
	public class ReceiveBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Log.d(TAG, "onReceive:"+intent.getAction());
			if(intent.getAction().equals(BroadCastConst.BROADCAST_WXRESULT))
			{
				// 0 means success. The default of -1, used when the extra is absent, counts as
				// failure.
				int error = intent.getIntExtra(BroadCastConst.BROADCAST_WXRESULT_WXRES, -1);
				if(error == 0)
				{//支付成功,进行查单
					Message msg=new Message();
					msg.what=RQF_PAY;
					mHandler.sendMessage(msg);
					MobclickAgent.onEvent(ReChargeCatalogueConfirmActivity.this, "payment_wx_finished");
				}
				else
				{
					Message msg=new Message();
					msg.what=FINISH_ME;
					// An empty string makes FINISH_ME show no toast.
					msg.obj="";
					mHandler.sendMessage(msg);
				}
			}
		}
	}	
	private ReceiveBroadCast receiveBroadCast;	
	private void InitBroadCast()
	{
	
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filterLoginSuccess = new IntentFilter();
		filterLoginSuccess.addAction(BroadCastConst.BROADCAST_WXRESULT);
		// Registered for the activity's whole lifetime and removed in onDestroy.
		registerReceiver(receiveBroadCast, filterLoginSuccess);
	}

	Handler mHandler;
	private void InitService()
	{
	}
	
	private void doCharge(float yuan)
	{	
		// The dialog stays up until a handler message closes it.
		WaitingProgressDialog.show(this, "生成支付信息中,请稍后", false, true);
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		// The float is sent as its string form, so 6.0f is sent as "6.0".
		String pricevalue=String.valueOf(yuan);
		builder.add("price", pricevalue);
		String chargeapi="";
		switch(mPayWay)
		{
		case 0:
			chargeapi=RestAPI.getInstance().CHARGE_ALPAY_POST;
			break;
		case 1:
			chargeapi=RestAPI.getInstance().CHARGE_WX_POST;
			break;
		}
		LFHttpClient.getInstance().postAsync(this, chargeapi, builder.build(), new LFHttpClient.RequestListener<String>() {
			public void onCompleted(LFHttpClient.OkHttpResponse<String> response) 
			{
				Message msg=new Message();
				// Both charge URLs map to RESTAPI_CALLB_RECHARGE, and handleMessage then uses
				// mPayWay to pick the SDK. If the URL matches neither, what stays 0, which is
				// RESTAPI_CALLB, and handleMessage reruns initView.
				if(response.url.equals(RestAPI.getInstance().CHARGE_ALPAY_POST))
				{
					msg.what=RESTAPI_CALLB_RECHARGE;
				}
				else if(response.url.equals(RestAPI.getInstance().CHARGE_WX_POST))
				{
					msg.what=RESTAPI_CALLB_RECHARGE;
				}
				msg.obj = response.responseBody;
				mHandler.sendMessage(msg);
			}
			public void onException(LFHttpClient.OkHttpResponse<String> error)
			{
				Message msg=new Message();
				// A failure picks a channel-specific message by URL. An unmatched URL leaves what
				// at 0, which leads to initView.
				if(error.url.equals(RestAPI.getInstance().CHARGE_ALPAY_POST))
				{
					msg.what=RESTAPI_CALLB_ALIPAYRECHARGE_FAILED;
				}
				else if(error.url.equals(RestAPI.getInstance().CHARGE_WX_POST))
				{
					msg.what=RESTAPI_CALLB_WXRECHARGE_FAILED;
				}
				msg.obj = error.responseBody;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	
	private String mChanelParams="";
	private void doAlipay(String info)
	{
		final String orderInfo = info;
		try 
		{
			// AliPay.pay blocks until the user finishes, so it runs off the main thread and
			// reports back only through mHandler.
			Thread payThread=new Thread() 
			{
		        public void run() 
		        {
					AliPay alipay = new AliPay(ReChargeCatalogueConfirmActivity.this, mHandler);
					//调用支付接口
					String result = alipay.pay(orderInfo);
					Log.i(TAG, "result = " + result);

					AlipayResult myResult = new AlipayResult(result);
					// AlipayResult splits the result on ";" into keys and values. The braces are
					// then stripped, so resultStatus={9000} becomes "9000".
					JSONObject temp = myResult.string2JSON(result, ";");
					String bstringsuccess = temp.optString("result");
					String istringsuccesscode = temp.optString("resultStatus");
					String strmemo = temp.optString("memo");
					bstringsuccess = bstringsuccess.replace("{", "");
					bstringsuccess = bstringsuccess.replace("}", "");
					istringsuccesscode = istringsuccesscode.replace("{", "");
					istringsuccesscode = istringsuccesscode.replace("}", "");
					strmemo = strmemo.replace("{", "");
					strmemo = strmemo.replace("}", "");
					boolean bsuccess =  ValueUtils.safeValueOf(bstringsuccess, false);
					// An unparseable status falls back to 0 and takes the else branch.
					int isuccesscode = ValueUtils.safeValueOf(istringsuccesscode, 0);
					// Only status 9000 leads to an inquiry. Any other status toasts the memo and
					// leaves the screen open.
					if (isuccesscode == 9000)
					{
						//查单一次
						Message msg=new Message();
						msg.what=RQF_PAY;
						msg.obj = result;
						mHandler.sendMessage(msg);
						MobclickAgent.onEvent(ReChargeCatalogueConfirmActivity.this, "payment_alipay_finished");
					}
					else 
					{
						Message msg=new Message();
						msg.what=FINISH_ME;
						msg.obj = strmemo;
						mHandler.sendMessage(msg);
					}
		        }
			};
			payThread.start();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			showResult(false,"Failure calling remote service");
		}	
	}
	
	private IWXAPI api;
	private void doWeixin(String info)
	{
		// With empty parameters it logs and returns, leaving the screen open with the dialog
		// already closed.
		if (info.equals(""))
		{
			Log.e(TAG, "doWeixin info is null");
			return;
		}
		
		// weixin
		PayReq req = new PayReq();
		String nonceStr = "";
		String timeStamp = "";
		String paySign = "";
		String packagesign = "";
		String prepayid = "";
		try
		{
			// optString yields "" for absent keys, so partial JSON still builds a request. Only
			// malformed JSON reaches the catch.
			JSONObject object = new JSONObject(info);
			nonceStr = object.optString("noncestr");
			timeStamp = object.optString("timestamp");
			paySign = object.optString("sign");
			packagesign = object.optString("package");
			prepayid = object.optString("prepayid");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showResult(false, e.toString());
			return;
		}
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
      req.prepayId = prepayid;
      req.nonceStr = nonceStr;
      req.timeStamp = timeStamp;
      req.packageValue = packagesign;
      req.sign = paySign;
      // This hands the request to the WeChat app. Its outcome comes back later as a
      // BROADCAST_WXRESULT broadcast.
      api.sendReq(req);
	}
	
	private boolean checkWeixin()
	{
		boolean bresult = false;
		// Returns true only if WeChat is installed and its supported API is at least the payment
		// protocol value. Otherwise it launches WeixinInstallNewActivity with the matching
		// message.
		boolean bins = api.isWXAppInstalled();
		if (!bins)
		{
			WeixinInstallNewActivity.launch(this,getString(R.string.lf_pay_weixin_uninstalled));				
		}
		else
		{
			boolean bsup = api.getWXAppSupportAPI() >= 570425345; // 支付协议版本
			if (!bsup)
			{
				WeixinInstallNewActivity.launch(this,getString(R.string.lf_pay_weixin_versionerror));					
			}
			else
			{
				bresult = true;
			}
		}
		return bresult;
	}
	


	/**
	 * Splits on "&", then on "=", so "a=1&b=2" gives {a=1, b=2}. A later duplicate key overwrites
	 * an earlier one. A pair with no "=" throws ArrayIndexOutOfBoundsException, and "k=a=b" keeps
	 * only "a".
	 */
	Map<String, String> parseParam(String content) throws Exception
	{
        Map<String,String> params = new HashMap<String, String>();
        String[] lines = content.split("&");
        for(int i=0;i<lines.length;i++) 
        {
            String[] data = lines[i].split("=");
            params.put(data[0], data[1]);
        }
		return params;
	}
	
	/**
	 * Looks up the trade by mTradeID. The reply returns as RESTAPI_CALLB_INQUIRY, or as
	 * RESTAPI_CALLB_INQUIRY_FAILED on error.
	 */
	private void doInquiry()
	{
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.add("tradeId", mTradeID);
		LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().CHARGE_XINGBI_INQUIRY, builder.build(),
			new LFHttpClient.RequestListener<String>()
			{
				public void onCompleted(LFHttpClient.OkHttpResponse<String> response)
				{
					Message msg=new Message();
					msg.what=RESTAPI_CALLB_INQUIRY;
					msg.obj = response.responseBody;
					mHandler.sendMessage(msg);
				}
				public void onException(LFHttpClient.OkHttpResponse<String> error) 
				{
					Message msg=new Message();
					msg.what=RESTAPI_CALLB_INQUIRY_FAILED;
					msg.obj = error.responseBody;
					mHandler.sendMessage(msg);
				}
			});
	}
	
	/**
	 * Both branches close the dialog, open ReChargeResultActivity with the detail text and finish
	 * this screen. On success it also fires a user-data request tagged "att" with no listener, so
	 * its reply is ignored.
	 */
	private void showResult(boolean success,String detail)
	{
		if(success)
		{
			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
			builder.add("tag", "att");
			LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB, builder.build(), null);
			WaitingProgressDialog.close();
			ReChargeResultActivity.launch(ReChargeCatalogueConfirmActivity.this,true,detail);
			finish();
		}
		else
		{
			WaitingProgressDialog.close();
			ReChargeResultActivity.launch(ReChargeCatalogueConfirmActivity.this,false,detail);
			finish();
		}		
	}
}

/*
 * Runs one REST request and folds its outcome into a BeanHttpResponse. The constructor adds the
 * "v" and "cl" query arguments and creates the response object. call() then picks a GET or a form
 * POST by type and sends it through OkHttp with a MAC Authorization header, an "info" header and
 * an optional Cookie header. It unwraps the JSON "response" envelope and, on SUCCESS, updates the
 * user, room, gift or star singletons according to the URL. Some URLs queue follow-up requests:
 * user data leads to a star fetch, and room info leads to a gift-sign check that may lead to a
 * gift-list fetch. The network methods and the parser write status and message into the same
 * mResponse, so a later write replaces an earlier one.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.os.RemoteException;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.R;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.module.room.livehouse.model.UserStarInfo;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener$Stub;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.sword.log.LogManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * V is filled by an unchecked cast of a BeanHttpResponse, so callers must declare V as
 * BeanHttpResponse or a supertype of it; any other type fails only where the result is used.
 */
public class DataLoadCallable<V> implements Callable<V> 
{
	private static final String CLASS_NAME = DataLoadCallable.class.getSimpleName();
	
	/**
	 * Base endpoint without a query string; the network methods append the encoded mArgs to it,
	 * and call() compares it against RestAPI constants to choose the post-success side effect.
	 */
	private String mUrl = null;
	/**
	 * Request kind: 16 is GET, 17 is POST without a form body, 18 is POST with a form body built
	 * from mBigArgs. The constructor always overwrites the initial value.
	 */
	private int mType = 16;
	/**
	 * Arguments sent in the query string; the same values also feed the MAC signature. The
	 * constructor makes sure this is never null.
	 */
	private Map<String, String> mArgs = null;
	/**
	 * Form fields for the type 18 POST body; they are not part of the signature.
	 */
	private Map<String, String> mBigArgs = null;
	/**
	 * Shared result object that is built up step by step: the request string in the constructor,
	 * then body and status from the network call, then code, data and message from the JSON parse.
	 */
	private BeanHttpResponse mResponse = null;
	/**
	 * Sent as a Cookie header only when non-null; nothing in this class assigns it.
	 */
	private String mCookies = null;
	private String mToken = null;
	/**
	 * Secret appended to the MD5 input of the MAC; with mToken it controls whether an
	 * Authorization value is computed.
	 */
	private String SecretKey = null;
	/**
	 * Stores the request description. Because mArgs is the caller's own map whenever args is
	 * non-null, the "v" and "cl" entries are added to that caller map as well.
	 */
	public DataLoadCallable(String url, int type, Map<String, String> args, Map<String, String> bigArgs, String token, String secretKey) 
	{
		mUrl = url;
		mType = type;
		mArgs = args;
		mBigArgs = bigArgs;
		// A null args gets a fresh map so that the version and channel arguments can always be
		// added and the request methods always have arguments to sign.
		if( mArgs == null )
		{
			mArgs = new HashMap<String, String>();
		}
		
		// Every request therefore carries the app version as "v" and the channel as "cl", and both
		// are part of the signed parameter string.
		String versionCode = Utils.getVersionCode();
		mArgs.put("v", versionCode);
		
		String channel = Utils.getChannel();
		mArgs.put("cl", channel);
		mToken = token;
		SecretKey = secretKey;
		mResponse = new BeanHttpResponse();
		// Built from the args parameter, not from mArgs. When args is non-null they are the same
		// map, so the recorded request already includes v and cl.
		String request = Utils.convertMapToStr(args);
		mResponse.setRequest( request );
	}

	/**
	 * Runs the network call, then reads the body as
	 * {"response":{"code":...,"data":...,"message":...}}. An empty or missing body, for example
	 * after a network failure, only records an analytics event, so mResponse keeps whatever status
	 * and message the network method set through postErr.
	 */
	@Override
	public V call() 
	{
	    String result = null;
	    // A type outside 16 to 18 sends nothing and leaves result null, so the analytics branch
	    // below runs.
	    switch (mType) 
	    {
	        case 16:
	            result = okhttpGet();
	            break;
	        case 17:
	        	result = okhttpPost( false );
	        	break;
	        // Type 18 runs into the default label, which only breaks, so no further action
	        // follows.
	        case 18:
	        	result = okhttpPost( true );
	        default:
	            break;
	    }
	    try 
	    {
			// A non-success HTTP reply still returns its body from the network method, so an error
			// page is parsed here as well. Invalid JSON lands in the JSONException handler, which
			// replaces the HTTP status with 8195.
			if( result != null && !result.equals("") ) 
			{
				JSONObject resObj = new JSONObject(result);
				// An envelope with no "response" object gives null here. Only JSONException is
				// caught below.
				JSONObject jbRes = resObj.optJSONObject("response");
				String code = jbRes.optString("code");
				// Only on SUCCESS does extraData become "SUCCESS" and parserData become the raw
				// "data" text. Other code paths read these two fields to tell success from
				// failure.
				if( code.equals("SUCCESS") ) 
				{
					mResponse.setExtraData("SUCCESS");
					String jbData = jbRes.optString("data");
					mResponse.setParserData(jbData);
					if( mUrl.equals(RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET))
					{
						// no local data to update for this request
					} 
					else if( mUrl.equals(RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB)) 
					{
						// The whole body text goes to UserInfo together with this request's token
						// and secret. A star-info GET is then queued with no listener, and its own
						// success runs the USER_STAR_GET branch below.
						UserInfo.getInstance().updateUserInfo(result, mToken, SecretKey, "", -1);
						
						DataLoader dataLoad = DataLoader.getLoader();
						// Chained request: its success path calls UserStarInfo.updateStarInfo, so
						// star data is refreshed every time user data loads.
						dataLoad.insertTask( null, RestAPI.getInstance().USER_STAR_GET, null, 16 );
					} 
					else if( mUrl.equals(RestAPI.getInstance().ROOM_INFO_GET ) )
					{
						RoomInfo.getInstance().builderRoomInfo(result);
						DataLoader dataLoad = DataLoader.getLoader();
		                // Queues a gift-sign check. mGiftVersionListener compares the returned
		                // sign with the cached one and queues a full gift list fetch only when
		                // they differ.
		                dataLoad.insertTask( mGiftVersionListener, RestAPI.getInstance().CHAT_GIFT_SIGN_GET, null, 16, null );
		                
					} 
					else if( mUrl.equals(RestAPI.getInstance().CHAT_GIFT_GET ) )
					{
						// Reached through the chain started by ROOM_INFO_GET when the gift sign
						// has changed; it replaces the cached gift configuration with this body.
						GiftConfig.getInstance().updateGiftConfig(result);
					} 
					else if( mUrl.equals(RestAPI.getInstance().MODIFY_NICKNAME_POST ) && mArgs != null )
					{
						// For the MODIFY_*, LF_BIND_PHONE and similar posts, the local cache is
						// updated from the value this request sent, taken from mArgs, not from the
						// server reply. A missing key passes null to the update method.
						UserInfo userInfo = UserInfo.getInstance();
						String newName = mArgs.get("nickName");
						userInfo.updateUserName(newName);
					} 
					else if( mUrl.equals(RestAPI.getInstance().MODIFY_GENDER_POST) && mArgs != null )
					{
						UserInfo userInfo = UserInfo.getInstance();
						
						String newName = mArgs.get("gender");
						userInfo.updateGender(newName);
					} 
					else if(mUrl.equals(RestAPI.getInstance().MODIFY_BIRTHDAY_POST ) && mArgs != null )
					{
						String newName = mArgs.get("birthStr");
						UserInfo.getInstance().updateBirthday(newName);
					} 
					else if( mUrl.equals(RestAPI.getInstance().MODIFY_CITY_POST ) && mArgs != null)
					{
						
						String newName = mArgs.get("city");
						UserInfo.getInstance().updateCity(newName);
					} 
					else if( mUrl.equals( RestAPI.getInstance().LF_BIND_PHONE ) && mArgs != null)
					{
						
						String newName = mArgs.get("tel");
						UserInfo.getInstance().updateTel(newName);
					}
					else if( mUrl.equals( RestAPI.getInstance().USER_SEND_STAR_POST ) )
					{
						// Only the "leftStars" field of the data object is used, and it is stored
						// under the "starAvail" key.
						JSONObject data = jbRes.optJSONObject("data");
						String starAvail = data.optString("leftStars");
						
						UserStarInfo.getInstance().updateStarInfoByKey("starAvail", starAvail);
					}
					else if( mUrl.equals( RestAPI.getInstance().USER_STAR_GET ) )
					{
						// Passes the whole body; UserStarInfo parses it itself.
						UserStarInfo.getInstance().updateStarInfo( result );
					}
				}
				else if( code.equals("VERSION_UPGRAD") )
				{
					// The upgrade broadcast is sent only while the app is in the foreground and
					// Utils.isVersionUpgrade is false. This branch leaves extraData and message
					// unset, so callers do not see "SUCCESS".
					boolean bForeground = Utils.isAppOnForeground(LibAppApplication.getInstance().getApplicationContext());
					if( bForeground && !Utils.isVersionUpgrade ) 
					{
						BroadCastConst.sendVersionUpgradeBroadCast( LibAppApplication.getInstance() );
					}
				}
				else {
					// Any other code is copied into extraData, so callers can compare extraData
					// with specific codes such as "INVALID_TOKEN" or "LOGIN_INNEED".
					mResponse.setExtraData(code);
					String errorTip = jbRes.optString("message");
					mResponse.setMessage(errorTip);
					// An invalid token also notifies the rest of the app by broadcast, on top of
					// being recorded in extraData.
					if( mResponse.getExtraData().equals("INVALID_TOKEN") ) 
					{
						BroadCastConst.sendTokenValidBroadCast(LibAppApplication.getInstance() );
					} 
					else if( mResponse.getExtraData().equals("LOGIN_INNEED") ) {
					}
					
					// URLs listed in user_block_servicetips skip the toast; every other failure
					// shows the server's message, and showError skips blank messages.
					if( !RestAPI.getInstance().user_block_servicetips.contains( mUrl ) ) 
					{
						showError( mResponse.getMessage() );
					}
				}
			}
			else {
				// Records an analytics event when the body is null or empty. The response keeps
				// whatever status and message the network method set.
				MobclickAgent.onEvent(	LibAppApplication.getInstance(),
										"rest_api_resp_parser_error" );
				
				
			}
		} 
	    catch (JSONException e) 
	    {
			// Replaces the status code with 8195 and the message with ERR_PARSE_EXCEPTION,
			// overwriting any HTTP status set earlier.
			MobclickAgent.onEvent(	LibAppApplication.getInstance(),
									"rest_api_resp_parser_error" );
			postErr( 8195 , "ERR_PARSE_EXCEPTION");
		}
	    // Returned on every path, including failures; callers tell the outcomes apart by extraData
	    // and respStatusCode.
	    return (V) mResponse;
	}
	
	/**
	 * Builds the string that goes into the MAC. Keys are ignored: only the values are collected,
	 * sorted as strings and joined with no separator.
	 */
	private String sort( SortedMap<String, String> arg )
	{
		List<String> nameList = new ArrayList<String>();
		Set<Map.Entry<String, String>> set = arg.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		while(iterator.hasNext()){
			Map.Entry<String, String> mapentry = iterator.next();
			nameList.add(mapentry.getValue());
		}
		// Sorting uses String order, so digits come before letters. Example: values "abc" and "3"
		// give "3abc", no matter which keys they had.
		Collections.sort(nameList);
		StringBuilder tempArg = new StringBuilder();
		for(String name : nameList)
		tempArg.append(name);
		return tempArg.toString();
	}
	
	/**
	 * Sends a POST carrying mArgs in the query string. Connect timeout is 10 seconds; write and
	 * read timeouts are 60 seconds. Returns the body when the status is 2xx and the body is
	 * non-empty, null when a 2xx body is empty or an exception occurs, and the error body when the
	 * status is not 2xx.
	 */
	private String okhttpPost( boolean async )
	{
		// A new client is built for each call, so these timeouts apply to this request only.
		OkHttpClient okHttpClient = new OkHttpClient();  
      okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
      okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
      okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        String result = null;
        String url = mUrl;
        String sortedParams = "";
        long startId = System.currentTimeMillis();
        try 
        {
          // Walks the arguments once and builds two things: a TreeMap for the signature and an
          // encoded query string for the URL. Values are URL-encoded in UTF-8; keys are appended
          // as they are.
          if( mArgs != null )
          {
              SortedMap<String, String> sortedMap = new TreeMap<String, String>();
              String param = "";
              Set<Map.Entry<String, String>> set = mArgs.entrySet();
              Iterator<Map.Entry<String, String>> iterator = set.iterator();
              while(iterator.hasNext()){
                  Map.Entry<String, String> mapentry = iterator.next();
                  sortedMap.put(mapentry.getKey(), mapentry.getValue());
                  // A null value makes URLEncoder.encode throw NullPointerException, which none of
                  // the catch clauses below handle.
                  param = param + "&" + mapentry.getKey() + "=" + URLEncoder.encode(mapentry.getValue(), "UTF-8");
                  
              }
              if(!param.equals(""))
              {
                  // The first "&" becomes "?". For example, {v=5, cl=x} turns into "?v=5&cl=x"
                  // (the order follows the iteration order of the map), and this is appended to
                  // mUrl.
                  param = param.replaceFirst("&", "?");
                  url = url + param;
              }
              // The signature is built from the values as given, not from their URL-encoded form.
              sortedParams = sort(sortedMap);
          }
          Request.Builder requestbuilder = new Request.Builder().url(url);
          RequestBody formBody = null;
          // Only type 18 (async true) with a non-null mBigArgs sends real form fields. Every other
          // case sends a form containing one empty name and an empty value, so the POST always has
          // a body.
          if(async && mBigArgs != null )
          {
              FormEncodingBuilder formBodybuilder = new FormEncodingBuilder();
              Set<Map.Entry<String, String>> set = mBigArgs.entrySet();
              Iterator<Map.Entry<String, String>> iterator = set.iterator();
              while(iterator.hasNext()){
                  Map.Entry<String, String> mapentry = iterator.next();
                  formBodybuilder.add(mapentry.getKey(), mapentry.getValue());
              }
              formBody = formBodybuilder.build();
              requestbuilder.post(formBody);
          }
          else {
          formBody = new FormEncodingBuilder()
                  .add("", "")
                  .build();
          requestbuilder.post(formBody);
          }
          requestbuilder.url(url);
          String Authorization = "";
          // Both token and secret must be present. Otherwise the header is still added, with an
          // empty value.
          if( mToken != null && SecretKey != null )
          {
              String ts =  String.valueOf( System.currentTimeMillis() );
              String nonce = Utils.getRandomStr();
              // The mac is MD5 over ts + nonce + sortedParams + SecretKey, joined with no
              // separators. The server has to rebuild it from the same sorted values and the same
              // ts and nonce.
              String mac = SecurityMD5.ToMD5( ts + nonce + sortedParams + SecretKey );
              Authorization = "MAC id=" + mToken + ",ts=" + ts  + ",nonce=" + nonce +",mac=" + mac;
          }
          // The timestamp and nonce are made fresh for each request, so the header changes on
          // every call, even with identical arguments.
          requestbuilder.addHeader("Authorization", Authorization );
            
        // A missing user ID is replaced with "-1" before the client info header is built.
        String userID = UserInfo.getInstance().getUserID();
            if( Utils.isNull(userID) ) {
            	userID = "-1";
            }
            requestbuilder.addHeader("info", Utils.buildClientInfo(userID) );
            if( mCookies != null )
            {
                LogManager.d(CLASS_NAME, "mCookies = " + mCookies);
                requestbuilder.addHeader("Cookie", mCookies);
            }
            Request request = requestbuilder.build();
            LogManager.d(CLASS_NAME, "BEGIN:" + startId + ",Url:" + request.url().toString() + " ,Method:" + "POST" + ",Header" + request.headers().toString() );
            // Synchronous: this blocks the calling thread until the reply arrives or a timeout
            // throws IOException.
            Response httpResponse = okHttpClient.newCall(request).execute();
            // The body is read before the status is checked, so error bodies are logged and can be
            // passed to postErr.
            result = httpResponse.body().string();
            LogManager.d(CLASS_NAME, "END:" + startId + ",Url:" + request.url().toString() + " ,Result:" + result );
            // isSuccessful covers every 2xx status, but 200 is always recorded no matter which 2xx
            // code arrived.
            if (httpResponse.isSuccessful())
            {
                mResponse.setBody(result);
                mResponse.setRespStatusCode( 200 );
                // A 2xx reply with an empty body counts as a failure: its real status code goes to
                // postErr and null goes back to call().
                if( !mResponse.getBody().equals("") ) 
	            {
	                return result;
	            }
                else 
	            {
	                postErr( httpResponse.code() , "ParseException");
	                result = null;
	            }
            }
            else {
                // result keeps the error body, so call() still tries to parse it as a JSON
                // envelope.
                postErr( httpResponse.code() , result);
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8196 , "ERR_UNSUPPORTED_ENCODING_EXCEPTION");
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8192 , "ERR_CLIENT_PROTOCOL_EXCEPTION");
        }
        catch (IOException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            
            postErr( 8193 , "ERR_IO_EXCEPTION");
        }
        catch (ParseException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8195 , "ERR_PARSE_EXCEPTION");
        }finally{
            String requestLogOverStr = "id:" + startId;
            requestLogOverStr = requestLogOverStr + ", over";
            LogManager.d(CLASS_NAME, requestLogOverStr);
        }
        
        return result;
	}
	
	/**
	 * Apache HttpClient form of the POST. It differs from okhttpPost in that it omits the entity
	 * when no form fields are sent, records status 200 only for exactly 200, and adds a
	 * URISyntaxException handler that only logs.
	 */
	private String httpPost( boolean async )
	{
		DefaultHttpClient httpClient = BaseHttpClient.getHttpObject().getHttpClient();
        
        // Sets the timeout to 4000 on the client returned by BaseHttpClient before each request.
        BaseHttpClient.getHttpObject().setTimeout( 4000 );
        String result = null;
        String url = mUrl;
        
        String sortedParams = "";
        String requestLogStr = "";
        long startId = System.currentTimeMillis();
        try 
        {
            
            HttpPost httpPost = new HttpPost();
            
            requestLogStr = "id:" + startId;
            requestLogStr = requestLogStr + ",mArgs = " + mArgs;
            if( mArgs != null )
            {
                SortedMap<String, String> sortedMap = new TreeMap<String, String>();
                String param = "";
                Set<Map.Entry<String, String>> set = mArgs.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, String> mapentry = iterator.next();
                    sortedMap.put(mapentry.getKey(), mapentry.getValue());
                    param = param + "&" + mapentry.getKey() + "=" + URLEncoder.encode(mapentry.getValue(), "UTF-8");
                    
                }
                if(!param.equals(""))
                {
                    param = param.replaceFirst("&", "?");
                    url = url + param;
                }
                sortedParams = sort(sortedMap);
            }
            // With no form fields the HttpPost has no entity, unlike the OkHttp version, which
            // always sends an empty form.
            if( async && mBigArgs != null )
            {
                List<NameValuePair> params  = new ArrayList<NameValuePair>();
                
                Set<Map.Entry<String, String>> set = mBigArgs.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, String> mapentry = iterator.next();
                    params.add(new BasicNameValuePair(mapentry.getKey(), mapentry.getValue()));
                }
                
                // The form fields are encoded as UTF-8 application/x-www-form-urlencoded.
                httpPost.setEntity( new UrlEncodedFormEntity(params, "UTF-8") );
                
            }
            
            requestLogStr = requestLogStr + ",mUrl = " + url;
            requestLogStr = requestLogStr + ",Str1 = " + sortedParams;
            
            // An invalid URL throws URISyntaxException; its handler only logs, so the method
            // returns null without calling postErr.
            httpPost.setURI( new URI(url) );
            
            String Authorization = "";
            if( mToken != null && SecretKey != null )
            {
                String ts =  String.valueOf( System.currentTimeMillis() );
                String nonce = Utils.getRandomStr();
                String mac = SecurityMD5.ToMD5( ts + nonce + sortedParams + SecretKey );
                Authorization = "MAC id=" + mToken + ",ts=" + ts  + ",nonce=" + nonce +",mac=" + mac;
            }
            requestLogStr = requestLogStr + ",Authorization = " + Authorization;
            httpPost.addHeader("Authorization", Authorization);
            String userID = UserInfo.getInstance().getUserID();
            if( Utils.isNull(userID) ) {
            	userID = "-1";
            }
            httpPost.addHeader("info", Utils.buildClientInfo( userID ));
            requestLogStr = requestLogStr + ",info = " + Utils.buildClientInfo(userID);
            if( mCookies != null )
            {
                requestLogStr = requestLogStr + ",mCookies = " + mCookies;
                httpPost.addHeader("Cookie", mCookies);
            }
            
            
            LogManager.d(CLASS_NAME, requestLogStr);
            
            HttpResponse httpResponse = httpClient.execute(httpPost);
            
            
            
            if (httpResponse.getStatusLine().getStatusCode() == 200) 
            {
                HttpEntity entity = httpResponse.getEntity();
 
                result = EntityUtils.toString(entity, "UTF-8");
                LogManager.d(CLASS_NAME, "id:" + startId + ",result = " + result + "(" + "mUrl = " + url + "Str1 = " + sortedParams + ")" );
                
                mResponse.setBody(result);
                // The body has already been read through EntityUtils; consuming the entity
                // afterwards releases the connection back to the client.
                if (entity != null) 
                {
                    entity.consumeContent();
                }
                mResponse.setRespStatusCode( 200 );
                if( !mResponse.getBody().equals("") ) 
                {
                    return result;
                }
                else 
                {
                    postErr( httpResponse.getStatusLine().getStatusCode() , "ParseException");
                    result = null;
                }
            }
            else 
            {
                // On a non-200 reply the error body is read into the message, but result stays
                // null, so call() skips parsing.
                postErr( httpResponse.getStatusLine().getStatusCode() , EntityUtils.toString(httpResponse.getEntity(),"UTF-8"));
            }
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8196 , "ERR_UNSUPPORTED_ENCODING_EXCEPTION");
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8192 , "ERR_CLIENT_PROTOCOL_EXCEPTION");
        }
        catch (IOException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            
            postErr( 8193 , "ERR_IO_EXCEPTION");
        }
        catch (ParseException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8195 , "ERR_PARSE_EXCEPTION");
        }
        catch (URISyntaxException e) {
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            e.printStackTrace();
        }finally{
            String requestLogOverStr = "id:" + startId;
            requestLogOverStr = requestLogOverStr + ", over";
            LogManager.d(CLASS_NAME, requestLogOverStr);
        }
        
        return result;
		
	}
	
	/**
	 * Sends a GET with mArgs in the query string. Connect and write timeouts are 10 seconds; the
	 * read timeout is 30 seconds. Return rules match okhttpPost: the body on 2xx with content, the
	 * error body on non-2xx, and null on an empty body or an exception.
	 */
	private String okhttpGet() 
	{
		OkHttpClient okHttpClient = new OkHttpClient();  
        // A fresh client per call, so these timeouts do not affect other requests.
        okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        String result = null;
        String url = mUrl;
        
        String sortedParams = "";
        long startId = System.currentTimeMillis();
        
        try	{
        	
            // Builds the same query string and sorted signature values as the POST path; for
            // example, {v=5} gives "?v=5" and the signature string "5".
            if( mArgs != null ) {
                SortedMap<String, String> sortedMap = new TreeMap<String, String>();
                String param = "";
                Set<Map.Entry<String, String>> set = mArgs.entrySet();
                Iterator<Map.Entry<String, String>> iterator = set.iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, String> mapentry = iterator.next();
                    param = param + "&" + mapentry.getKey() + "=" + URLEncoder.encode(mapentry.getValue(), "UTF-8");
                    sortedMap.put(mapentry.getKey(), mapentry.getValue());
                }
                if(!param.equals("")) {
                    param = param.replaceFirst("&", "?");
                    url = url + param;
                }
                sortedParams = sort(sortedMap);
            }
            
            
            // The URL already contains the query string, so the query parameters are covered by
            // the MAC and no body is needed.
            Request.Builder builder = new Request.Builder().url( url );
            
            String Authorization = "";
            if( mToken != null && SecretKey != null )
            {
                String ts =  String.valueOf( System.currentTimeMillis() );
                String nonce = Utils.getRandomStr();
                String mac = SecurityMD5.ToMD5( ts + nonce + sortedParams + SecretKey );
                Authorization = "MAC id=" + mToken + ",ts=" + ts  + ",nonce=" + nonce +",mac=" + mac;
            }
            
            
            builder.addHeader("Authorization", Authorization);
            String userID = UserInfo.getInstance().getUserID();
            if( Utils.isNull(userID) ) {
            	userID = "-1";
            }
            builder.addHeader("info", Utils.buildClientInfo(userID) );
            
            if( mCookies != null ) {
            	builder.addHeader("Cookie", mCookies);
            }
            
            Request request = builder.build();
            
            LogManager.d(CLASS_NAME, "BEGIN:" + startId + ",Url:" + request.url().toString() + " ,Method:" + "GET" + ",Header" + request.headers().toString() );
            Response httpResponse = okHttpClient.newCall(request).execute();
            // Read before isSuccessful so that a non-2xx body can still be stored as the message
            // by postErr.
            result = httpResponse.body().string();
            LogManager.d(CLASS_NAME, "END:" + startId + ",Url:" + request.url().toString() + " ,Result:" + result );
            if ( httpResponse.isSuccessful() ) {
                mResponse.setBody(result);
                mResponse.setRespStatusCode( 200 );
                if( !mResponse.getBody().equals("") ) {
                    return result;
                }
                else {
                    postErr( httpResponse.code() , "ParseException");
                    result = null;
                }
            }
            else {
                // The error body stays in result and goes back to call(), which then parses it or
                // records 8195.
                postErr( httpResponse.code() , result);
            }
        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8192 , "ERR_CLIENT_PROTOCOL_EXCEPTION");
        }
        catch (IOException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            
            postErr( 8193 , "ERR_IO_EXCEPTION");
            // The toast text comes from the notice_network_error string resource, not from the
            // exception.
            if( LoaderContent.isShowErrorWithUrl(mUrl) ) {
                String infoStr = LibAppApplication.getInstance().getResources().getString( R.string.notice_network_error );
                showError( infoStr );
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if( tarceStr != null )
                LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
            postErr( 8195 , "ERR_PARSE_EXCEPTION");
        }
        finally{
            String requestLogOverStr = "id:" + startId;
            requestLogOverStr = requestLogOverStr + ", over";
            LogManager.d(CLASS_NAME, requestLogOverStr);
        }
        return result;
	}
	/**
	 * Apache HttpClient form of the GET. It uses the client from BaseHttpClient with timeout 4000
	 * and records the actual 200 status. On a non-200 reply it stores the error body as the
	 * message and returns null.
	 */
	private String httpGet()
	{
		DefaultHttpClient httpClient = BaseHttpClient.getHttpObject().getHttpClient();
		
		BaseHttpClient.getHttpObject().setTimeout( 4000 );
		String result = null;
		String url = mUrl;
		
		String sortedParams = "";
		String requestLogStr = "";
		long startId = System.currentTimeMillis();
		
		try	{
			

			// The TreeMap is created only when there are arguments, but after the constructor
			// mArgs is never null, so this block always runs.
			SortedMap<String, String> sortedMap = null;
			if( mArgs != null )
			{
				sortedMap = new TreeMap<String, String>();
				String param = "";
				Set<Map.Entry<String, String>> set = mArgs.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				while(iterator.hasNext()){
					Map.Entry<String, String> mapentry = iterator.next();
					param = param + "&" + mapentry.getKey() + "=" + URLEncoder.encode(mapentry.getValue(), "UTF-8");
					sortedMap.put(mapentry.getKey(), mapentry.getValue());
				}
				if(!param.equals("")) 
				{
					param = param.replaceFirst("&", "?");
					url = url + param;
				}
				sortedParams = sort(sortedMap);
			}
				
			requestLogStr = "id:" + startId;
			requestLogStr = requestLogStr + ",mUrl = " + url;
			
			HttpGet httpGet = new HttpGet(url);
			String Authorization = "";
			if( mToken != null && SecretKey != null )
            {
                String ts =  String.valueOf( System.currentTimeMillis() );
                String nonce = Utils.getRandomStr();
                String mac = SecurityMD5.ToMD5( ts + nonce + sortedParams + SecretKey );
                Authorization = "MAC id=" + mToken + ",ts=" + ts  + ",nonce=" + nonce +",mac=" + mac;
                LogManager.d(CLASS_NAME, "mac = " + ts + nonce + sortedParams);
            }
			requestLogStr = requestLogStr + ",Authorization = " + Authorization;
			
			httpGet.addHeader("Authorization", Authorization);
			String userID = UserInfo.getInstance().getUserID();
            if( Utils.isNull(userID) ) {
            	userID = "-1";
            }
			httpGet.addHeader("info", Utils.buildClientInfo(userID) );
			requestLogStr = requestLogStr + ",info = " + Utils.buildClientInfo(userID);
			if( mCookies != null )
			{
				requestLogStr = requestLogStr + ",mCookies = " + mCookies;
				httpGet.addHeader("Cookie", mCookies);
			}
			LogManager.d(CLASS_NAME, requestLogStr);
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();

				result = EntityUtils.toString(entity, "UTF-8");
				LogManager.d(CLASS_NAME, "id:" + startId + ",result = " + result + "(" + "mUrl = " + url + "Str1 = " + sortedParams + ")" );
				
				mResponse.setBody(result);
				if (entity != null) {
					entity.consumeContent();
				}
				// This equals 200 here, because the branch is entered only on status 200.
				mResponse.setRespStatusCode( httpResponse.getStatusLine().getStatusCode() );

				
				if( !mResponse.getBody().equals("") ) {
					return result;
				}
				else 
				{
					postErr( httpResponse.getStatusLine().getStatusCode() , "ParseException");
					result = null;
				}
			}
			else {
				postErr( httpResponse.getStatusLine().getStatusCode() , EntityUtils.toString(httpResponse.getEntity(),"UTF-8"));
			}
		}
		catch (ClientProtocolException e) {
			e.printStackTrace();
			String tarceStr = e.getMessage();
			if( tarceStr != null )
				LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
			postErr( 8192 , "ERR_CLIENT_PROTOCOL_EXCEPTION");
		}
		catch (IOException e) {
			e.printStackTrace();
			String tarceStr = e.getMessage();
			if( tarceStr != null )
				LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
			
			postErr( 8193 , "ERR_IO_EXCEPTION");
			if( LoaderContent.isShowErrorWithUrl(mUrl) ) {
				String infoStr = LibAppApplication.getInstance().getResources().getString( R.string.notice_network_error );
				showError( infoStr );
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
			String tarceStr = e.getMessage();
			if( tarceStr != null )
				LogManager.e(CLASS_NAME, "id:" + startId + ", " + tarceStr );
			postErr( 8195 , "ERR_PARSE_EXCEPTION");
		}
		finally{
			String requestLogOverStr = "id:" + startId;
			requestLogOverStr = requestLogOverStr + ", over";
			LogManager.d(CLASS_NAME, requestLogOverStr);
		}
		
		return result;
	}

	/**
	 * Overwrites both status code and message. Because later steps call it again, the last failure
	 * recorded wins; for example, an HTTP 500 followed by a JSON parse error leaves 8195.
	 */
	private void postErr(int errCode, String errMsg) 
    {
        mResponse.setRespStatusCode(errCode);
        mResponse.setMessage(errMsg);
    }
	/**
	 * Trims the text and shows a short toast unless the result is null or empty by Utils.isNull,
	 * so whitespace-only server messages are not shown.
	 */
	private void showError( String infoStr ) {
		String tstr = infoStr.trim();
        if( !Utils.isNull(tstr) ) {
        	LibAppApplication.getInstance().showShortToast( tstr );
        }
	}
	/**
	 * Receives the reply to the CHAT_GIFT_SIGN_GET request queued after a successful
	 * ROOM_INFO_GET, and decides whether the cached gift list needs refreshing.
	 */
	private IDataManagerServiceListener mGiftVersionListener = new IDataManagerServiceListener$Stub() {
		
		@Override
		public void onResponseWithCode(String src, int errCode,
				BeanHttpResponse result) throws RemoteException 
		{
			
		}
		
		@Override
		public void onResponse(String params, BeanHttpResponse response) throws RemoteException 
		{
			// extraData is "SUCCESS" only when call() parsed a SUCCESS envelope; any other outcome
			// leaves the gift cache alone.
			if( response.getExtraData().equals("SUCCESS") ) 
			{
            	try {
            		JSONObject jbSign = new JSONObject( response.getParserData() );
            		String sign = jbSign.optString("sign");
					// Compares the server sign with the cached GiftConfig sign. A different sign,
					// including a missing one (optString gives an empty string), queues a
					// CHAT_GIFT_GET, whose success replaces GiftConfig through call().
					if( !sign.equals( GiftConfig.getInstance().getSign() ) ) {
						DataLoader dataLoad = DataLoader.getLoader();
						dataLoad.insertTask(null, RestAPI.getInstance().CHAT_GIFT_GET, null, 16, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}

/*
 * Fills list rows for variety-show entries and drives each row's follow button. getView reuses a
 * holder kept in the row's tag and fills title, summary, next-show time and two images from the
 * item's mDiscoveryVarietyShowData. It also sets three click handlers: the info area opens the
 * user page, the big picture opens its link, and the button either posts a follow request or, when
 * the user is already followed, shows a dialog whose confirm posts an unfollow. Both requests
 * report to the shared mRequestListener, which tells them apart by URL. On success,
 * updateDataAndView flips att for every matching item and redraws the list.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.crazytogether.app.modules.lobby.model.DiscoveryVarietyShowData;
import com.youku.crazytogether.app.modules.lobby.model.LobbyDiscoveryBaseData;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @注释 综艺表演适配器
 */
public class DiscoveryVarietyShowAdapter extends BaseListAdapter<LobbyDiscoveryBaseData> {

	private LayoutInflater mInflater;
	//上下文
	private Context mContext;
	// 视图持有者
	private VarietyShowViewHolder mVarietyShowViewHolder;
	/**
	 * Singleton loader and fade-in rectangular options, fetched once here and used only for the
	 * big anchor picture; the small room image loads through its own setImageUrl.
	 */
	private ImageLoader mImageLoader;
	private DisplayImageOptions mDisplayImageOptions;


	public DiscoveryVarietyShowAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mDisplayImageOptions = LFImageLoaderTools.getInstance().getRectOptionFadeIn();
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// A holder is built only for a freshly inflated row and stored in its tag, so the
		// ButterKnife lookups run once per row view; recycled rows get their holder back from the
		// tag.
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the root's layout params resolve against
			// the list without adding the row to it here.
			convertView = mInflater.inflate(R.layout.lf_adapter_item_discovery_variety_show, parent, false);
			mVarietyShowViewHolder = new VarietyShowViewHolder(convertView);
			convertView.setTag(mVarietyShowViewHolder);
		} else {
			mVarietyShowViewHolder = (VarietyShowViewHolder) convertView.getTag();
		}
		// Every item shown here must have mDiscoveryVarietyShowData set, or the lines below throw;
		// the final capture lets the listeners act on this position's item.
		final DiscoveryVarietyShowData data = getItem(postion).mDiscoveryVarietyShowData;
		// All listeners are replaced on each call, so a recycled row never keeps handlers for its
		// previous item.
		mVarietyShowViewHolder.mlayoutInfoParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppProtocolManager.jumpActivityByProtocol(mContext, LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(data.userId)));
			}
		});
		mVarietyShowViewHolder.mTextTitle.setText(data.title);
		// A null or empty desc falls back to a fixed text, so a recycled row never shows the
		// previous item's summary.
		if (!TextUtils.isEmpty(data.desc)) {
			mVarietyShowViewHolder.mTextSummary.setText(data.desc);
		} else {
			mVarietyShowViewHolder.mTextSummary.setText("欢迎来到直播频道");
		}
		// The next-show block is hidden when nextShowTime is empty and made visible again
		// otherwise, because a recycled row may arrive hidden.
		if (TextUtils.isEmpty(data.nextShowTime)) {
			UIUtil.setGone(true,mVarietyShowViewHolder.mLayoutNextLaunchParent);
		} else {
			UIUtil.setGone(false,mVarietyShowViewHolder.mLayoutNextLaunchParent);
			mVarietyShowViewHolder.mTextNextLaunch.setText(data.nextShowTime);
		}
		mVarietyShowViewHolder.mImageViewLiveHouse.setImageUrl(data.faceUrlSmall);

		mImageLoader.displayImage(data.faceUrlBig, mVarietyShowViewHolder.mImageviewAnchorBigPic, mDisplayImageOptions);

		mVarietyShowViewHolder.mImageviewAnchorBigPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap does nothing when the link is empty; otherwise the link is opened as a
				// protocol with the extra argument passed as given.
				if(!TextUtils.isEmpty(data.faceUrlLink)) {
					AppProtocolManager.jumpActivityByProtocol(mContext,data.faceUrlLink,8);
				}
			}
		});

		// The background shows the follow state: lf_btn_attention_zy when not followed,
		// lf_btn_attention_1 when followed.
		if (!data.att) {
			mVarietyShowViewHolder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_zy);
		} else {
			mVarietyShowViewHolder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_1);
		}
		mVarietyShowViewHolder.mButtonAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// att is read at click time from the same object updateDataAndView changes, so
				// after a successful request the next tap takes the other branch.
				if (data.att) {
					attentionDialog(data.userId);
				} else {
					// Follow sends the user id and room id; the item stays unchanged until the
					// listener sees SUCCESS.
					LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
					paramsBuilder.add("id", data.userId);
					paramsBuilder.add("rid", data.roomId);
					LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_ADD_ATTENTION_POST, paramsBuilder.build(), mRequestListener);
				}
			}
		});

		return convertView;
	}

	/**
	 * @注释 取消关注对话框
	 */
	private void attentionDialog(final long id) {
		// The first listener confirms and posts an unfollow with only the user id; the second
		// listener does nothing.
		AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
				paramsBuilder.add("id", id);
				LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_CANCEL_ATTENTION_POST, paramsBuilder.build(), mRequestListener);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		attentionBottomPopupDialog.show();
	}

	/**
	 * @注释 视图持有者
	 */
	static class VarietyShowViewHolder {
		@Bind(R.id.imageViewLiveHouse)
		NetworkImageView mImageViewLiveHouse;    // 房间图片
		@Bind(R.id.textTitle)
		TextView mTextTitle;                    // 房间标题
		@Bind(R.id.textSummary)
		TextView mTextSummary;                // 房间简介
		@Bind(R.id.buttonAttention)
		Button mButtonAttention;                // 关注按钮
		@Bind(R.id.textNextLaunch)
		TextView mTextNextLaunch;            // 下次开播
		@Bind(R.id.layoutNextLaunchParent)
		LinearLayout mLayoutNextLaunchParent;// 下次开播父容器
		@Bind(R.id.imageviewAnchorBigPic)
		CustomSelectorImageView mImageviewAnchorBigPic;
		@Bind(R.id.layoutInfoParent)
		RelativeLayout mlayoutInfoParent;

		VarietyShowViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}

	/**
	 * Updates every item whose variety data has this userId, so repeated entries for one user
	 * change together; items without variety data are skipped. notifyDataSetChanged reruns getView
	 * so the buttons redraw.
	 */
	private void updateDataAndView(long userId, boolean isAttention) {
		List<LobbyDiscoveryBaseData> list  = getItemList();
		for (LobbyDiscoveryBaseData item : list) {
			if (item.mDiscoveryVarietyShowData != null && item.mDiscoveryVarietyShowData.userId == userId) {
				item.mDiscoveryVarietyShowData.att = isAttention;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Shared by both follow and unfollow posts, so each outcome is told apart by the response URL.
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			JSONObject jsonObject;
			try {
				// The body must be an object holding a "response" object; bad JSON or a missing
				// key throws JSONException, which is only printed, so no toast appears.
				jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
				String code = jsonObject.optString("code");
				// The two URL checks are independent; a response matching neither changes nothing.
				if (response.url.equals(RestAPI.getInstance().LF_ADD_ATTENTION_POST)) {
					if (code.equals("SUCCESS")) {
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						// optLong gives 0 when userId is absent, so then only an item with user id
						// 0 would change.
						long userId = dataJsonObject.optLong("userId");
						updateDataAndView(userId, true);
					} else {
						ToastUtil.showToast(mContext, jsonObject.optString("message"));
					}
				}
				if (response.url.equals(RestAPI.getInstance().LF_CANCEL_ATTENTION_POST)) {
					if (code.equals("SUCCESS")) {
						// On unfollow success the "data" value itself is the user id, unlike the
						// follow reply where it sits inside an object.
						long userId = jsonObject.optLong("data");
						updateDataAndView(userId, false);
					} else {
						// Unfollow failure shows the generic network error text, whereas follow
						// failure shows the server's message.
						ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.notice_network_error));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			// Transport failures show the generic network error for both request kinds and leave
			// every item's att unchanged.
			ToastUtil.showToast(mContext, mContext.getString(R.string.notice_network_error));
		}
	};
}

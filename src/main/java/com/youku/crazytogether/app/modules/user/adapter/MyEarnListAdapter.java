/*
 * Fills rows of a user list from MyEarn entries supplied by the ListAdapter base class. Each row
 * shows an avatar, a nickname, a coin amount and a follow button whose background reflects the
 * relation value. Taps on the button are not handled here; they are forwarded as a Message to the
 * Handler given to the constructor. Taps on the user area open that user's page through
 * AppProtocolManager.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.user.model.MyEarn;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.core.R;
import com.youku.laifeng.usercontent.adapter.ListAdapter;

public class MyEarnListAdapter extends ListAdapter<MyEarn> {

	/**
	 * Receives follow-button clicks. It must be non-null because onClick calls obtainMessage on
	 * it.
	 */
	private Handler handler;
	
	public MyEarnListAdapter(Context mContext,Handler handler) {
		super(mContext);
		this.handler = handler;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.lf_adapter_item_myattention, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the entity is null nothing is bound, so a recycled row keeps its earlier content
		// and listeners.
		final MyEarn attention = getEntity(position);
		if(attention != null){
			
			holder.mAvatarImageView.setImageUrl(attention.getFaceUrl());
	
			holder.mTextUserName.setText(attention.getNickName());
			holder.mTextAutograph.setText(attention.getCoins()+"星币");
			
			// Only relation values 0, 1 and 2 set a background. Any other value leaves whatever
			// background the reused view already had.
			if(attention.getRelation()==0){
				holder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_0);
			}else if(attention.getRelation()==1){
				holder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_1);
			}else if(attention.getRelation()==2){
				holder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_2);
			}
			
			// Listeners are replaced on every bind so that each captures this row's entity and
			// position. The message carries the relation in what, the user id in obj and the row
			// position in arg1. The relation is read at click time, so it reflects changes made to
			// the entity after binding.
			holder.mButtonAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = handler.obtainMessage();
					msg.what = attention.getRelation();
					msg.obj = attention.getUserId();
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
				
			});
			holder.mLayoutUserData.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppProtocolManager.jumpActivityByProtocol(context,LFProtocolUtil.getEnterUserPageProtocol(String.valueOf(attention.getUserId())));	
				}
			});
		}

		return convertView;
	}
	
	static class ViewHolder {

		RelativeLayout mLayoutUserData;
		NetworkImageView mAvatarImageView;
		TextView mTextUserName;
		TextView mTextAutograph;
		Button mButtonAttention;
		
		/**
		 * Looks up the row's views once per inflated layout; getView then reuses them through the
		 * view's tag.
		 */
		public ViewHolder(View view){
			mLayoutUserData = (RelativeLayout) view.findViewById(R.id.user_data);
			mAvatarImageView = (NetworkImageView) view.findViewById(R.id.user_avatar);
			mTextUserName = (TextView) view.findViewById(R.id.user_name);
			mTextAutograph = (TextView) view.findViewById(R.id.user_autograph);
			mButtonAttention = (Button) view.findViewById(R.id.btnAttention);
		}
	}
	
	
}

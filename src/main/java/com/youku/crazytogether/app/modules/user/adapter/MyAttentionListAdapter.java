/*
 * Lists MyPublicNumberAttention entries in two row layouts. Type 0 rows show a user's avatar,
 * name, a status line and a relation button. Type 1 rows are a single clickable entry.
 * getItemViewType maps each item's type field to a layout type. getView inflates or reuses a row
 * of that type through the holder in its tag, then fills it. For show type 2, the status line
 * comes from buildPreviewText, which compares a scheduled time with a server timestamp by calendar
 * day.
 */
package com.youku.crazytogether.app.modules.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.user.model.MyAttention;
import com.youku.crazytogether.app.modules.user.model.MyPublicNumberAttention;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.sword.utils.NumberUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MyAttentionListAdapter extends ListAdapter<MyPublicNumberAttention> {
	Context adapterContext;

	Handler handler;

	/**
	 * Parsed once, at construction, from the logged-in user's id string. A non-numeric id makes
	 * Integer.parseInt throw here. getView compares it with each row's user id.
	 */
	int currentUserId;
	/**
	 * These holders are shared by the whole adapter and reassigned on every getView call. They
	 * refer to the current row only during that call.
	 */
	private ViewHolder viewHolder = null;
	private PublicNumberViewHolder publicNumberViewHolder = null;

	public MyAttentionListAdapter(Context context, Handler handler) {
		super(context);

		this.adapterContext = context;
		this.handler = handler;
		this.currentUserId = Integer.parseInt(LibAppApplication.getInstance().getUserInfo().getId());
	}

	/**
	 * Must match the number of distinct values getItemViewType returns for rows, here 0 and 1.
	 */
	public int getViewTypeCount(){
		return 2;
	}

	public int getItemViewType(int position) {
		MyPublicNumberAttention myPublciNumberAttention = (MyPublicNumberAttention) this.getItem(position);
		int itemType = myPublciNumberAttention.type;
		// Any item type other than 0 or 1 maps to -1, which none of the cases in getView handle.
		int cuType = -1;
		switch (itemType) {
			case 0:
				cuType = 0;
				break;
			case 1:
				cuType = 1;
				break;
		}
		return cuType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list recycles views per view type, so a non-null convertView here carries a holder
		// of the class chosen for this type.
		final int type = getItemViewType(position);
		if(convertView == null){
			switch (type) {
				case 0:
					convertView = inflater.inflate(R.layout.lf_adapter_item_myattention, parent, false);
					viewHolder = new ViewHolder(convertView);
					convertView.setTag(viewHolder);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.lf_adapter_item_mypublicnumberattention, parent, false);
					publicNumberViewHolder = new PublicNumberViewHolder(convertView);
					convertView.setTag(publicNumberViewHolder);
					break;
			}
		}else{
			switch (type) {
				case 0:
					viewHolder = (ViewHolder) convertView.getTag();
					break;
				case 1:
					publicNumberViewHolder = (PublicNumberViewHolder) convertView.getTag();
					break;
			}
		}
		switch (type) {
			case 0:
				MyPublicNumberAttention attention = getEntry(position);
				final MyAttention item = attention.myAttention;
				if (item != null) {
					viewHolder.mAvatarImageView.setImageUrl(item.getFaceUrl());
					viewHolder.mTextUserName.setText(item.getNickName());

					// Show type 1 prefixes a formatted show time, 2 uses the preview text, 3 uses
					// the sign or a fixed default, and 4 uses the show title. Any other value
					// leaves the text from the recycled row.
					if (item.getShowType() == 1) {
						viewHolder.mTextAutograph.setText("开播" + NumberUtils.formatShowTime(item.getShowTime()));
					} else if (item.getShowType() == 2) {
						// buildPreviewText may return null. TextView shows null as empty text.
						viewHolder.mTextAutograph.setText(buildPreviewText(item.getNextShow(), item.getTimeStamp()));
					} else if (item.getShowType() == 3) {
						if (!DensityUtils.isEmpty(item.getSign())) {
							viewHolder.mTextAutograph.setText(item.getSign());
						} else {
							viewHolder.mTextAutograph.setText("欢迎来看我的直播");
						}
					} else if (item.getShowType() == 4) {
						viewHolder.mTextAutograph.setText(item.getShowTitle());
					}

					// Relation 0, 1 or 2 picks one of three button backgrounds. Other values keep
					// the recycled row's background.
					if (item.getRelation() == 0) {
						viewHolder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_0);
					} else if (item.getRelation() == 1) {
						viewHolder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_1);
					} else if (item.getRelation() == 2) {
						viewHolder.mButtonAttention.setBackgroundResource(R.drawable.lf_btn_attention_2);
					}
					// INVISIBLE rather than GONE keeps the button's space, so the row layout does
					// not shift on the user's own entry.
					if (item.getUserId() == currentUserId) {
						viewHolder.mButtonAttention.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.mButtonAttention.setVisibility(View.VISIBLE);
					}

					viewHolder.mButtonAttention.setOnClickListener(new AttentionButtonClickListener(this, item, position));

					viewHolder.mLayoutUserData.setOnClickListener(new AttentionUserDataClickListener(this, item, position));
				}
                break;
			case 1:
				// Type 1 rows carry no item data, only a listener built from this adapter.
				publicNumberViewHolder.mLayoutPublicNumberData.setOnClickListener(new PublicNumberClickListener(this));
				break;
		}
		return convertView;
	}


	/**
	 * Returns null for an empty preview time, a zero server time, or an unparsable preview. It
	 * also returns null when the preview falls on an earlier day than the server time. The preview
	 * string is parsed in the Asia/Shanghai zone, while both calendars read year and day-of-year
	 * in the device's default zone. Example: server day 100 and preview day 100 give "today
	 * HH:mm", day 101 gives "tomorrow HH:mm", and day 105 gives the month and day with the time.
	 */
	private SpannableStringBuilder buildPreviewText(String previewTime, long serviceTime) {
		if (DensityUtils.isEmpty(previewTime) || serviceTime == 0) return null;
		SpannableStringBuilder s = null;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Date nextShowData = null;
		try {
			nextShowData = sdf.parse(previewTime);
		} catch (ParseException e3) {
			e3.printStackTrace();
		}
		if (nextShowData != null) {
			// 获取时间
			Calendar myCal = Calendar.getInstance();
			myCal.setTimeInMillis(serviceTime);
			int serviceTimeYear = myCal.get(Calendar.YEAR);
			int serviceTimeDay = myCal.get(Calendar.DAY_OF_YEAR);
			// The year and day above were already read, so this zone change does not affect them.
			myCal.setTimeZone(TimeZone.getDefault());

			Calendar previewTimeCal = Calendar.getInstance();
			previewTimeCal.setTime(nextShowData);
			int previewTimeYear = previewTimeCal.get(Calendar.YEAR);
			int previewTimeDay = previewTimeCal.get(Calendar.DAY_OF_YEAR);

			if (serviceTimeYear == previewTimeYear) {// 在同一年
				if (serviceTimeDay == previewTimeDay) {// 是今天
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
					s = new SpannableStringBuilder("预告：今天 " + formatter.format(nextShowData));
				} else {
					if (previewTimeDay - serviceTimeDay == 1) {// 是明天
						SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
						s = new SpannableStringBuilder("预告：明天 " + formatter.format(nextShowData));
					} else if (previewTimeDay - serviceTimeDay > 1) {// 是后天以后
						SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
						s = new SpannableStringBuilder("预告：" + formatter.format(nextShowData));
					}
				}
			} else if (previewTimeYear > serviceTimeYear) {// 不在同一年
				// Counts the days left in the year plus the preview's day-of-year. Example: server
				// day 365 of a 365-day year and preview day 1 give 1 + (365 - 365) = 1, so the
				// label is "tomorrow". The year length comes from the device's current year, not
				// from serverTime's year.
				int dayOffset = previewTimeDay + (getMaxDayOfYear() - serviceTimeDay);
				if (dayOffset == 1) {// 是明天
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
					s = new SpannableStringBuilder("预告：明天 " + formatter.format(nextShowData));
				} else if (dayOffset > 1) {// 是后天以后
					SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
					s = new SpannableStringBuilder("预告：" + formatter.format(nextShowData));
				}
			}
		}
		return s;
	}

	/**
	 * 得到本年的最大天数
	 */
	private int getMaxDayOfYear() {
		// Setting day 1 and then rolling back one day wraps to the last day of the same year
		// without changing the year. This gives 365, or 366 in a leap year.
		Calendar myCal = Calendar.getInstance();
		myCal.set(Calendar.DAY_OF_YEAR, 1);
		myCal.roll(Calendar.DAY_OF_YEAR, -1);
		return myCal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Holder for type 0 rows. Its fields are filled by the matching ViewBinder when it is
	 * constructed.
	 */
	static class ViewHolder {
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		@Bind(R.id.user_data)
		RelativeLayout mLayoutUserData;
		@Bind(R.id.user_avatar)
		NetworkImageView mAvatarImageView;
		@Bind(R.id.user_name)
		TextView mTextUserName;
		@Bind(R.id.user_autograph)
		TextView mTextAutograph;
		@Bind(R.id.btnAttention)
		Button mButtonAttention;
	}

	/**
	 * Holder for type 1 rows, with only the clickable layout bound.
	 */
	static class PublicNumberViewHolder {
		public PublicNumberViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		@Bind(R.id.my_setting_layout)
        RelativeLayout mLayoutPublicNumberData;
	}
}

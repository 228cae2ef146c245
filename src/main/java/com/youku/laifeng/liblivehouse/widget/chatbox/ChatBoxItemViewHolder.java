/*
 * Fills one chat-list row from a single message, once, at construction time. The constructor looks
 * up the row's child views, stores the message and the list of ward user ids, then calls setData.
 * setData switches on the message type code and sets the text height, the text and its spans, the
 * gender strip, an inflated header (super user, anchor or regular user), the background and slider
 * colors and the row's list layout params. setData fills mName, mHeadView and the text view, and
 * getTextString and getName later read them. For type 37 it calls setGuardDetail, which sets the
 * colored vow text and then calls addImageSpan to append a badge.
 */
package com.youku.laifeng.liblivehouse.widget.chatbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;
import com.youku.laifeng.baselib.support.model.chatdata.GiftMessage;
import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Every view reference is fixed in the constructor, and setData is private. A holder therefore
 * shows exactly the one message it was built with. Showing another message needs a new holder.
 */
public class ChatBoxItemViewHolder {
	/**
	 * Wraps the gender icon and color strip. Regular and anchor headers show it, and the
	 * super-user branches make it INVISIBLE so its space is kept.
	 */
	private LinearLayout mGender = null;
	private ImageView mGenderIcon = null;
	private TextView mGenderColor = null;
	private TextView mChatDetail = null;
	private LinearLayout mHeadContainer = null;
	/**
	 * Thin strip whose color is always set to the other of the two row colors: user color under an
	 * anchor background, anchor color under a user background.
	 */
	private TextView mBottonSlider = null;
	/**
	 * The whole row passed to the constructor. It is the root for findViewById lookups of views
	 * that are not in the header, and the source of Resources for colors and drawables.
	 */
	private View mChatBg = null;
	/**
	 * Taken from the application object when the holder is created, so inflating header layouts
	 * needs no Activity context.
	 */
	private LayoutInflater mInflater = (LayoutInflater)LiveBaseApplication.getApplication().getSystemService(
	        Context.LAYOUT_INFLATER_SERVICE);

	/**
	 * The header most recently inflated by setData. Each branch that builds a header replaces it
	 * and then adds it to mHeadContainer.
	 */
	private View mHeadView = null;

	// 用户名字
	private String mName = "";

	// 消息信息
	private MessageInfo mMessage = null;
	
	/**
	 * Sender ids that get the ward badge, matched against body key "i" with contains(). It must be
	 * non-null for types 16, 17, 19 and 20 when the sender is a regular user, because those
	 * branches call contains on it.
	 */
	private ArrayList<String> userIds;

	/**
	 * msg must be non-null, and convertView must contain every id looked up here. The types 19, 38
	 * and 39 need further ids, such as the welcome text and the level icons, that setData looks up
	 * later.
	 */
	public ChatBoxItemViewHolder(View convertView, MessageInfo msg, ArrayList<String> userIds) {
		mChatBg = convertView;
		mMessage = msg;
		this.userIds = userIds;
		mGender = (LinearLayout)convertView.findViewById(R.id.chat_item_gender);
		mGenderIcon = (ImageView)convertView.findViewById(R.id.chat_item_gender_icon);
		mGenderColor = (TextView)convertView.findViewById(R.id.chat_item_gender_color);
		mChatDetail = (TextView)convertView.findViewById(R.id.chat_item_message);
		mHeadContainer = (LinearLayout)convertView.findViewById(R.id.chat_item_head_container);
		mBottonSlider = (TextView)convertView.findViewById(R.id.item_slider);
		// Called last, because setData reads userIds and all the child views assigned above.
		setData(msg);
	}

	/**
	 * Returns the plain text of the message view. For gift (17) and star (20) messages, the text
	 * is cut at the first image marker. An ImageSpan keeps the characters it covers, so toString
	 * still contains the marker. Example: displayed text "abc xingmeng_gift_12" gives "abc ".
	 */
	public String getTextString() {
		String result;
		// Type 17 text carries the gift marker and type 20 text the star marker, matching the
		// patterns that setData passes to getMessageDetail for those types.
		if (mMessage.getType() == 17) {
			result = mChatDetail.getText().toString();
			result = result.substring(0, result.indexOf("xingmeng_gift_"));
		} else if(mMessage.getType() == 20) {
			result = mChatDetail.getText().toString();
			result = result.substring(0, result.indexOf("livehouse_gift_star"));
		} else {
			result = mChatDetail.getText().toString();
		}
		return result;
	}

	/**
	 * Value of body key "n", stored by setData. It stays "" for types that reach the inner default
	 * case.
	 */
	public String getName() {
		return mName;
	}

	public MessageInfo getMessage() {
		return mMessage;
	}

	/**
	 * Dispatches on the message type code. Types 16, 17, 20 and 37 inflate a header, 19 uses
	 * labels already inside the row, and 38 and 39 show plain colored notices. Any other type
	 * leaves the row as the layout built it, apart from the gravity set first.
	 */
	private void setData(MessageInfo msg) {
		// 设置文本的对齐方式
		mChatDetail.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// The only label is default, so every message source takes the same type switch.
		switch (msg.getMesasgeSource()) {
		default:
			switch (msg.getType()) {
			case 16: {
				// Stored first because the super-user branch below writes mName into the header
				// name.
				mName = msg.getBodyValueByKey("n");

				// Gives the text a fixed height of 42dp with at most two lines, and an ellipsis at
				// the end when the text overflows.
				mChatDetail.setHeight(Utils.DpToPx(42));
				mChatDetail.setMaxLines(2);
				mChatDetail.setEllipsize(TruncateAt.END);
				
				// The cast requires the message view's parent to be a LinearLayout. The params
				// object is changed in place and then set again so the new margin takes effect.
				LinearLayout.LayoutParams chatP = (LinearLayout.LayoutParams)mChatDetail.getLayoutParams();
				chatP.bottomMargin = Utils.DpToPx(1);
				mChatDetail.setLayoutParams(chatP);
				
				// The pattern matches f000 to f099 and f100 to f107, plus the same ranges with a g
				// prefix. For example "f042" and "g107" match, but "f108" does not. No file path
				// is passed for these matches.
				mChatDetail.setText(msg.getMessageDetail(SpannableString.class,
				        "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null));

				// 性别控制
				if (msg.getBodyValueByKey("gd").equals("0")) {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				} else if (msg.getBodyValueByKey("gd").equals("1")) {
					mGenderIcon.setImageResource(R.drawable.female);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_female);
				} else {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				}

				// 是否是超级用户
				if (msg.getBodyValueByKey("gf").equals("1")) {
					// With a null root, the header's XML layout attributes are not applied, and
					// the container uses its default params when the header is added.
					mHeadView = mInflater.inflate(R.layout.chat_item_head_anchor, null);

					NetworkImageView mAnchorHeaderIcon = (NetworkImageView)mHeadView
					        .findViewById(R.id.chat_item_head_anchor_image);
					mAnchorHeaderIcon.setVisibility(View.GONE);

					ImageView mSuperHeaderIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_super_image);
					mSuperHeaderIcon.setImageResource(R.drawable.super_icon);
					mSuperHeaderIcon.setVisibility(View.VISIBLE);

					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_lv);
					lvIcon.setVisibility(View.GONE);

					TextView anchorName = (TextView)mHeadView.findViewById(R.id.chat_item_head_anchor_name);
					anchorName.setText(mName);
					// The super-user row uses the anchor background, with the slider in the user
					// color.
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_anchor));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
					        .getColor(R.color.color_chat_item_bg_user));
					mHeadContainer.addView(mHeadView);
					// INVISIBLE rather than GONE keeps the gender column's width, so the text
					// lines up with rows that show it.
					mGender.setVisibility(View.INVISIBLE);
					// The row is a direct child of an AbsListView, so it needs that class's
					// params: full width, height from content.
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					        ViewGroup.LayoutParams.WRAP_CONTENT);
					mChatBg.setLayoutParams(lp);
					break;
				}

				// 判断是主播还是用户
				if (msg.isAnchor() == true) {
					mHeadView = mInflater.inflate(R.layout.chat_item_head_anchor, null);

					NetworkImageView mAnchorHeaderIcon = (NetworkImageView)mHeadView
					        .findViewById(R.id.chat_item_head_anchor_image);
					mAnchorHeaderIcon.setImageDefault(mHeadView.getResources().getDrawable(R.drawable.lf_userfacedefault));
					if (msg.getBodyValueByKey("gd").equals("0")) {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_male));
					} else {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_female));
					}
					// Reads the face URL from the RoomInfo singleton, so room info must be loaded
					// before an anchor message is shown.
					mAnchorHeaderIcon.setImageUrl(RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("faceUrl"));

					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_lv);
					// An "al" of "0" hides the anchor level icon. So does an id the level table
					// cannot resolve. Any other id shows the looked-up bitmap. The lookup runs
					// twice, once for the null test and once for the image.
					if (!msg.getBodyValueByKey("al").equals("0")) {
						if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
							lvIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
							        msg.getBodyValueByKey("al")));
						else
							lvIcon.setVisibility(View.GONE);
					} else
						lvIcon.setVisibility(View.GONE);

					TextView anchorName = (TextView)mHeadView.findViewById(R.id.chat_item_head_anchor_name);
					anchorName.setText(msg.getBodyValueByKey("n"));
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_anchor));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
					        .getColor(R.color.color_chat_item_bg_user));
				} else {
					// The regular-user header has two level icons, one for the anchor level and
					// one for the user level, plus the ward badge and the name.
					mHeadView = mInflater.inflate(R.layout.chat_item_head_usr, null);
					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_user_lv);
					ImageView userLvIcon = (ImageView) mHeadView.findViewById(R.id.chat_item_head_user_lv);
					// An exception thrown by either level lookup is caught here. The header is
					// still built and added, with the icons left as far as they had been set.
					try {
						if (!msg.getBodyValueByKey("al").equals("0")) {
							if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
								lvIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
										msg.getBodyValueByKey("al")));
								else
									lvIcon.setVisibility(View.GONE);
						} else
							lvIcon.setVisibility(View.GONE);

						if (!msg.getBodyValueByKey("l").equals("0")) {
							if (LevelStatic.getInstance().getUserLevelById(msg.getBodyValueByKey("l")) != null)
								userLvIcon.setImageBitmap(LevelStatic.getInstance().getUserLevelById(
										msg.getBodyValueByKey("l")));
							else
								userLvIcon.setVisibility(View.GONE);
						}else
							userLvIcon.setVisibility(View.GONE);

					} catch (Exception e) {

					}

					TextView userName = (TextView)mHeadView.findViewById(R.id.chat_item_head_user_name);
					userName.setText(msg.getBodyValueByKey("n"));
					ImageView ward = (ImageView) mHeadView.findViewById(R.id.user_item_ward);
					// Only when the user level icon is hidden does the name get a BELOW rule. It
					// goes under the anchor level icon if that is visible, and otherwise under the
					// ward icon. The rule uses only the ward's id, not its visibility.
					if (userLvIcon.getVisibility() == View.GONE) {
						if (lvIcon.getVisibility() == View.VISIBLE) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							// The params object comes from the inflated XML and is changed in
							// place. Setting it back makes the layout pick up the added rule.
							params.addRule(RelativeLayout.BELOW, lvIcon.getId());
							userName.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, ward.getId());
							userName.setLayoutParams(params);
						}
					}
					// The user row reverses the anchor colors: user background, anchor-colored
					// slider.
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_user));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
							.getColor(R.color.color_chat_item_bg_anchor));
					// The ward badge shows only when the sender id in body key "i" is in userIds.
					if(userIds.contains(msg.getBodyValueByKey("i"))){
						ward.setVisibility(View.VISIBLE);
					}else{
						ward.setVisibility(View.GONE);
					}
				}
				// Shared tail for the anchor and regular-user branches: attach the header and show
				// the gender view, which the super-user branch left INVISIBLE.
				mHeadContainer.addView(mHeadView);
				mGender.setVisibility(View.VISIBLE);
				// 设置bg宽度
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mChatBg.setLayoutParams(lp);
				break;
			}
			// The gift header logic mirrors type 16, with three differences: the bottom margin is
			// 5dp instead of 1dp, no line limit or ellipsis is set, and the anchor header shows
			// the room's nickname instead of body key "n".
			case 17: {
				mName = msg.getBodyValueByKey("n");
				mChatDetail.setHeight(Utils.DpToPx(42));
				
				LinearLayout.LayoutParams giftP = (LinearLayout.LayoutParams)mChatDetail.getLayoutParams();
				giftP.bottomMargin = Utils.DpToPx(5);
				mChatDetail.setLayoutParams(giftP);
				
				// 性别控制
				if (msg.getBodyValueByKey("gd").equals("0")) {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				} else if (msg.getBodyValueByKey("gd").equals("1")) {
					mGenderIcon.setImageResource(R.drawable.female);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_female);
				} else {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				}

				// 是否是超级用户
				if (msg.getBodyValueByKey("gf").equals("1")) {
					mHeadView = mInflater.inflate(R.layout.chat_item_head_anchor, null);

					NetworkImageView mAnchorHeaderIcon = (NetworkImageView)mHeadView
					        .findViewById(R.id.chat_item_head_anchor_image);
					mAnchorHeaderIcon.setVisibility(View.GONE);

					ImageView mSuperHeaderIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_super_image);
					mSuperHeaderIcon.setImageResource(R.drawable.super_icon);
					mSuperHeaderIcon.setVisibility(View.VISIBLE);

					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_lv);
					lvIcon.setVisibility(View.GONE);

					TextView anchorName = (TextView)mHeadView.findViewById(R.id.chat_item_head_anchor_name);
					anchorName.setText(mName);
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_anchor));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
					        .getColor(R.color.color_chat_item_bg_user));
					mHeadContainer.addView(mHeadView);
					mGender.setVisibility(View.INVISIBLE);

					// The gift text is set inside this branch because the break below skips the
					// common text step at the end of the case. The marker pattern needs at least
					// one digit. The path is built from body key "g". For example, with g = "12"
					// it is the gifts directory + separator + "xingmeng_gift_12". The cast
					// requires type-17 messages to be GiftMessage instances.
					SpannableString test = msg.getMessageDetail(
					        SpannableString.class,
					        "xingmeng_gift_[0-9]{1,}",
					        FileUtils.getInstance().getGiftsDirPath() + File.separator + "xingmeng_gift_"
					                + ((GiftMessage)msg).getBodyValueByKey("g"));
					mChatDetail.setText(test);

					// 设置bg宽度
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					        ViewGroup.LayoutParams.WRAP_CONTENT);
					mChatBg.setLayoutParams(lp);
					break;
				}

				// 判断是主播还是用户
				if (msg.isAnchor() == true) {
					mHeadView = mInflater.inflate(R.layout.chat_item_head_anchor, null);

					NetworkImageView mAnchorHeaderIcon = (NetworkImageView)mHeadView
					        .findViewById(R.id.chat_item_head_anchor_image);
					mAnchorHeaderIcon.setImageDefault(mHeadView.getResources().getDrawable(R.drawable.lf_userfacedefault));
					if (msg.getBodyValueByKey("gd").equals("0")) {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_male));
					} else {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_female));
					}
					mAnchorHeaderIcon.setImageUrl(RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("faceUrl"));

					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_lv);
					if (!msg.getBodyValueByKey("al").equals("0")) {
						if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
							lvIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
							        msg.getBodyValueByKey("al")));
						else
							lvIcon.setVisibility(View.GONE);
					} else
						lvIcon.setVisibility(View.GONE);

					TextView anchorName = (TextView)mHeadView.findViewById(R.id.chat_item_head_anchor_name);
					// The anchor name comes from room info, not from the message body.
					anchorName.setText(RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("nickName"));
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_anchor));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
					        .getColor(R.color.color_chat_item_bg_user));
				} else {
					// Unlike types 16, 20 and 37, these level lookups are not inside a try block,
					// so an exception from them leaves setData and the constructor.
					mHeadView = mInflater.inflate(R.layout.chat_item_head_usr, null);
					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_user_lv);
					ImageView userLvIcon = (ImageView) mHeadView.findViewById(R.id.chat_item_head_user_lv);
					if (!msg.getBodyValueByKey("al").equals("0")) {
						if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
							lvIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
									msg.getBodyValueByKey("al")));
							else
								lvIcon.setVisibility(View.GONE);
					} else
						lvIcon.setVisibility(View.GONE);

					if (!msg.getBodyValueByKey("l").equals("0")) {
						if (LevelStatic.getInstance().getUserLevelById(msg.getBodyValueByKey("l")) != null)
							userLvIcon.setImageBitmap(LevelStatic.getInstance().getUserLevelById(
									msg.getBodyValueByKey("l")));
						else
							userLvIcon.setVisibility(View.GONE);
					}else
						userLvIcon.setVisibility(View.GONE);

					TextView userName = (TextView)mHeadView.findViewById(R.id.chat_item_head_user_name);
					userName.setText(msg.getBodyValueByKey("n"));
					ImageView ward = (ImageView) mHeadView.findViewById(R.id.user_item_ward);
					if (userLvIcon.getVisibility() == View.GONE) {
						if (lvIcon.getVisibility() == View.VISIBLE) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, lvIcon.getId());
							userName.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, ward.getId());
							userName.setLayoutParams(params);
						}
					}
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_user));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
							.getColor(R.color.color_chat_item_bg_anchor));
					if(userIds.contains(msg.getBodyValueByKey("i"))){
						ward.setVisibility(View.VISIBLE);
					}else{
						ward.setVisibility(View.GONE);
					}
				}
				mHeadContainer.addView(mHeadView);
				mGender.setVisibility(View.VISIBLE);

				// Same pattern and path rule as the super-user branch, applied after the anchor or
				// user header is attached.
				SpannableString result = msg.getMessageDetail(
				        SpannableString.class,
				        "xingmeng_gift_[0-9]{1,}",
				        FileUtils.getInstance().getGiftsDirPath() + File.separator + "xingmeng_gift_"
				                + ((GiftMessage)msg).getBodyValueByKey("g"));
				mChatDetail.setText(result);

				// 设置bg宽度
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				        ViewGroup.LayoutParams.WRAP_CONTENT);
				mChatBg.setLayoutParams(lp);
				break;
			}
			// No header is inflated for this type. The container is hidden and the level icons,
			// label and ward badge already inside the row are used instead. The background color
			// is left unchanged. Only the slider is colored.
			case 19: {
				mName = msg.getBodyValueByKey("n");

				// One row of 34dp, shorter than the 42dp used by the header types.
				mChatDetail.setHeight(Utils.DpToPx(34));

				// 性别控制
				if (msg.getBodyValueByKey("gd").equals("0")) {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				} else if (msg.getBodyValueByKey("gd").equals("1")) {
					mGenderIcon.setImageResource(R.drawable.female);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_female);
				} else {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				}

				// 设置头部
				ImageView anchorLv = (ImageView) mChatBg.findViewById(R.id.chat_item_text_anchor_lv);
				ImageView userLv = (ImageView) mChatBg.findViewById(R.id.chat_item_text_user_lv);
				TextView userName = (TextView) mChatBg.findViewById(R.id.chat_item_text_welcome);
				userName.setVisibility(View.VISIBLE);
				// "al" is parsed as an integer, so it must be numeric, or a NumberFormatException
				// leaves the constructor. Values below 1 hide the icon. For example "0" hides it
				// and "3" looks up level 3.
				if (Integer.valueOf(msg.getBodyValueByKey("al")) < 1) {
					anchorLv.setVisibility(View.GONE);
				} else {
					if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
						anchorLv.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
								msg.getBodyValueByKey("al")));
					else
						anchorLv.setVisibility(View.GONE);
					anchorLv.setVisibility(View.VISIBLE);
				}
				// The same parse and threshold as above, applied to the user level in key "l".
				if (Integer.valueOf(msg.getBodyValueByKey("l")) < 1) {
					userLv.setVisibility(View.GONE);
				} else {
					if (LevelStatic.getInstance().getUserLevelById(msg.getBodyValueByKey("l")) != null)
						userLv.setImageBitmap(LevelStatic.getInstance().getUserLevelById(
								msg.getBodyValueByKey("l")));
					else
						userLv.setVisibility(View.GONE);
					userLv.setVisibility(View.VISIBLE);
				}
				// This overload passes no pattern, so the text gets no image replacement.
				mChatDetail.setText(msg.getMessageDetail());
				mHeadContainer.setVisibility(View.GONE);
				// 设置bg宽度
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mChatBg.setLayoutParams(lp);
				mBottonSlider.setBackgroundColor(mChatBg.getResources()
						.getColor(R.color.color_chat_item_bg_user));
				// The ward badge here is the one inside the row itself, and it is matched against
				// userIds like the header badges.
				ImageView ward = (ImageView) mChatBg.findViewById(R.id.user_item_ward);
				if(userIds.contains(msg.getBodyValueByKey("i"))){
					ward.setVisibility(View.VISIBLE);
				}else{
					ward.setVisibility(View.GONE);
				}
				break;
			}

			// A single 34dp line that ellipsizes at the start, so the end of the text stays
			// visible when it is long. That end is where getTextString expects the star marker.
			case 20: {
				mName = msg.getBodyValueByKey("n");

				mChatDetail.setHeight(Utils.DpToPx(34));
				
				LinearLayout.LayoutParams starP = (LinearLayout.LayoutParams)mChatDetail.getLayoutParams();
				starP.bottomMargin = Utils.DpToPx(1);
				mChatDetail.setLayoutParams(starP);
				
				mChatDetail.setMaxLines(1);
				mChatDetail.setEllipsize(TruncateAt.START);

				// 性别控制
				if (msg.getBodyValueByKey("gd").equals("0")) {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				} else if (msg.getBodyValueByKey("gd").equals("1")) {
					mGenderIcon.setImageResource(R.drawable.female);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_female);
				} else {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				}

				// 是否是超级用户
				if (msg.getBodyValueByKey("gf").equals("1")) {
					mHeadView = mInflater.inflate(R.layout.chat_item_head_anchor, null);

					NetworkImageView mAnchorHeaderIcon = (NetworkImageView)mHeadView
					        .findViewById(R.id.chat_item_head_anchor_image);
					mAnchorHeaderIcon.setVisibility(View.GONE);

					ImageView mSuperHeaderIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_super_image);
					mSuperHeaderIcon.setImageResource(R.drawable.super_icon);
					mSuperHeaderIcon.setVisibility(View.VISIBLE);

					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_lv);
					lvIcon.setVisibility(View.GONE);

					TextView anchorName = (TextView)mHeadView.findViewById(R.id.chat_item_head_anchor_name);
					anchorName.setText(mName);
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_anchor));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
					        .getColor(R.color.color_chat_item_bg_user));
					mGender.setVisibility(View.INVISIBLE);
					mHeadContainer.addView(mHeadView);
					// The pattern has no regex metacharacters, so it matches only the literal star
					// marker. No file path is given.
					String starReg = "livehouse_gift_star";
					mChatDetail.setText(msg.getMessageDetail(SpannableString.class, starReg, null));

					// 设置bg宽度
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					        ViewGroup.LayoutParams.WRAP_CONTENT);
					mChatBg.setLayoutParams(lp);
					break;
				}

				// 判断是主播还是用户
				if (msg.isAnchor() == true) {
					mHeadView = mInflater.inflate(R.layout.chat_item_head_anchor, null);

					NetworkImageView mAnchorHeaderIcon = (NetworkImageView)mHeadView
					        .findViewById(R.id.chat_item_head_anchor_image);
					mAnchorHeaderIcon.setImageDefault(mHeadView.getResources().getDrawable(R.drawable.lf_userfacedefault));
					if (msg.getBodyValueByKey("gd").equals("0")) {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_male));
					} else {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_female));
					}
					mAnchorHeaderIcon.setImageUrl(RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("faceUrl"));

					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_lv);
					if (!msg.getBodyValueByKey("al").equals("0")) {
						if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
							lvIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
							        msg.getBodyValueByKey("al")));
						else
							lvIcon.setVisibility(View.GONE);
					} else
						lvIcon.setVisibility(View.GONE);

					TextView anchorName = (TextView)mHeadView.findViewById(R.id.chat_item_head_anchor_name);
					anchorName.setText(RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("nickName"));
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_anchor));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
					        .getColor(R.color.color_chat_item_bg_user));
				} else {
					// The regular-user header, ward check and name placement are the same as in
					// type 16.
					mHeadView = mInflater.inflate(R.layout.chat_item_head_usr, null);
					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_user_lv);
					ImageView userLvIcon = (ImageView) mHeadView.findViewById(R.id.chat_item_head_user_lv);
					try {
						if (!msg.getBodyValueByKey("al").equals("0")) {
							if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
								lvIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
										msg.getBodyValueByKey("al")));
								else
									lvIcon.setVisibility(View.GONE);
						} else
							lvIcon.setVisibility(View.GONE);

						if (!msg.getBodyValueByKey("l").equals("0")) {
							if (LevelStatic.getInstance().getUserLevelById(msg.getBodyValueByKey("l")) != null)
								userLvIcon.setImageBitmap(LevelStatic.getInstance().getUserLevelById(
										msg.getBodyValueByKey("l")));
							else
								userLvIcon.setVisibility(View.GONE);
						}else
							userLvIcon.setVisibility(View.GONE);


					} catch (Exception e) {

					}
					TextView userName = (TextView)mHeadView.findViewById(R.id.chat_item_head_user_name);
					userName.setText(msg.getBodyValueByKey("n"));
					ImageView ward = (ImageView) mHeadView.findViewById(R.id.user_item_ward);
					if (userLvIcon.getVisibility() == View.GONE) {
						if (lvIcon.getVisibility() == View.VISIBLE) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, lvIcon.getId());
							userName.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, ward.getId());
							userName.setLayoutParams(params);
						}
					}
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_user));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
							.getColor(R.color.color_chat_item_bg_anchor));
					if(userIds.contains(msg.getBodyValueByKey("i"))){
						ward.setVisibility(View.VISIBLE);
					}else{
						ward.setVisibility(View.GONE);
					}
				}
				mHeadContainer.addView(mHeadView);
				mGender.setVisibility(View.VISIBLE);
				// The star text is set after the header is attached. The super-user branch sets it
				// itself because its break skips this step.
				String starReg = "livehouse_gift_star";
				mChatDetail.setText(msg.getMessageDetail(SpannableString.class, starReg, null));

				// 设置bg宽度
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				        ViewGroup.LayoutParams.WRAP_CONTENT);
				mChatBg.setLayoutParams(lp);
				break;
			}
			// The guard text is built by setGuardDetail, not taken from the message. This type has
			// no super-user branch, and a regular sender's ward badge is always shown without
			// checking userIds.
			case 37: {
				mName = msg.getBodyValueByKey("n");
				mChatDetail.setHeight(Utils.DpToPx(42));
				LinearLayout.LayoutParams chatPs = (LinearLayout.LayoutParams)mChatDetail.getLayoutParams();
				chatPs.bottomMargin = Utils.DpToPx(1);
				mChatDetail.setLayoutParams(chatPs);
				// Runs before the header is built. It needs only RoomInfo and mChatBg, and it
				// replaces any text the row had.
				setGuardDetail();

				// 性别控制
				if (msg.getBodyValueByKey("gd").equals("0")) {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				} else if (msg.getBodyValueByKey("gd").equals("1")) {
					mGenderIcon.setImageResource(R.drawable.female);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_female);
				} else {
					mGenderIcon.setImageResource(R.drawable.male);
					mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				}

				// 判断是主播还是用户
				if (msg.isAnchor() == true) {
					mHeadView = mInflater.inflate(R.layout.chat_item_head_anchor, null);

					NetworkImageView mAnchorHeaderIcon = (NetworkImageView)mHeadView
					        .findViewById(R.id.chat_item_head_anchor_image);
					mAnchorHeaderIcon.setImageDefault(mHeadView.getResources().getDrawable(R.drawable.lf_userfacedefault));
					if (msg.getBodyValueByKey("gd").equals("0")) {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_male));
					} else {
						mAnchorHeaderIcon.setImageRound(mHeadView.getResources()
						        .getDrawable(R.drawable.lf_roundface_background_female));
					}
					mAnchorHeaderIcon.setImageUrl(RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("faceUrl"));

					ImageView lvIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_lv);
					if (!msg.getBodyValueByKey("al").equals("0")) {
						if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
							lvIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
							        msg.getBodyValueByKey("al")));
						else
							lvIcon.setVisibility(View.GONE);
					} else
						lvIcon.setVisibility(View.GONE);

					TextView anchorName = (TextView)mHeadView.findViewById(R.id.chat_item_head_anchor_name);
					anchorName.setText(msg.getBodyValueByKey("n"));
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_anchor));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
					        .getColor(R.color.color_chat_item_bg_user));
				} else {
					mHeadView = mInflater.inflate(R.layout.chat_item_head_usr, null);
					ImageView ancherIcon = (ImageView)mHeadView.findViewById(R.id.chat_item_head_anchor_user_lv);
					ImageView userLvIcon = (ImageView) mHeadView.findViewById(R.id.chat_item_head_user_lv);
					try {
						if (!msg.getBodyValueByKey("al").equals("0")) {
							if (LevelStatic.getInstance().getAnchorLevelById(msg.getBodyValueByKey("al")) != null)
								ancherIcon.setImageBitmap(LevelStatic.getInstance().getAnchorLevelById(
										msg.getBodyValueByKey("al")));
								else
									ancherIcon.setVisibility(View.GONE);
						} else
							ancherIcon.setVisibility(View.GONE);

						if (!msg.getBodyValueByKey("l").equals("0")) {
							if (LevelStatic.getInstance().getUserLevelById(msg.getBodyValueByKey("l")) != null)
								userLvIcon.setImageBitmap(LevelStatic.getInstance().getUserLevelById(
										msg.getBodyValueByKey("l")));
							else
								userLvIcon.setVisibility(View.GONE);
						}else
							userLvIcon.setVisibility(View.GONE);

					} catch (Exception e) {

					}
					TextView userName = (TextView)mHeadView.findViewById(R.id.chat_item_head_user_name);
					userName.setText(msg.getBodyValueByKey("n"));
					ImageView wards = (ImageView) mHeadView.findViewById(R.id.user_item_ward);
					// Always visible for this type, so the name rule below uses the ward's id even
					// when both level icons are hidden.
					wards.setVisibility(View.VISIBLE);
					if (userLvIcon.getVisibility() == View.GONE) {
						if (ancherIcon.getVisibility() == View.VISIBLE) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, ancherIcon.getId());
							userName.setLayoutParams(params);
						} else {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userName.getLayoutParams();
							params.addRule(RelativeLayout.BELOW, wards.getId());
							userName.setLayoutParams(params);
						}
					}
					mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.color_chat_item_bg_user));
					mBottonSlider.setBackgroundColor(mChatBg.getResources()
							.getColor(R.color.color_chat_item_bg_anchor));
				}
				mHeadContainer.addView(mHeadView);
				mGender.setVisibility(View.VISIBLE);
				// 设置bg宽度
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				        ViewGroup.LayoutParams.WRAP_CONTENT);
				mChatBg.setLayoutParams(lp);
				break;
			}
			// Plain notice row: no header, an invisible gender icon over a male-colored strip, a
			// white background, and the row's own level, welcome and ward views hidden. The whole
			// text is tinted with one color.
			case 38:
				mChatDetail.setHeight(Utils.DpToPx(42));
				
				LinearLayout.LayoutParams channel_p2 = (LinearLayout.LayoutParams)mChatDetail.getLayoutParams();
				channel_p2.bottomMargin = Utils.DpToPx(1);
				mChatDetail.setLayoutParams(channel_p2);
				
				mChatDetail.setMaxLines(1);
				mChatDetail.setEllipsize(TruncateAt.END);
				// INVISIBLE keeps the icon's space, so notice text stays aligned with the chat
				// rows.
				mGenderIcon.setVisibility(View.INVISIBLE);
				mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				mHeadContainer.setVisibility(View.GONE);
				mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.white));
				mChatBg.findViewById(R.id.chat_item_text_anchor_lv).setVisibility(View.GONE);
				mChatBg.findViewById(R.id.chat_item_text_user_lv).setVisibility(View.GONE);
				mChatBg.findViewById(R.id.chat_item_text_welcome).setVisibility(View.GONE);
				mChatBg.findViewById(R.id.user_item_ward).setVisibility(View.GONE);
				// 设置bg宽度
				AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mChatBg.setLayoutParams(lp1);
				mBottonSlider.setBackgroundColor(mChatBg.getResources()
						.getColor(R.color.color_chat_item_bg_user));
				mName = msg.getBodyValueByKey("n");
				// The span covers the full text. An empty string gives a zero-length span, which
				// the EXCLUSIVE_INCLUSIVE flag allows.
				String s = msg.getMessageDetail();
				SpannableStringBuilder sb = new SpannableStringBuilder(s);
				sb.setSpan(new ForegroundColorSpan(mChatBg.getResources().getColor(R.color.blue_green_color2)),
						0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mChatDetail.setText(sb);
				break;


			// Same setup as type 38, line for line, with its own local names.
			case 39:
				mChatDetail.setHeight(Utils.DpToPx(42));

				LinearLayout.LayoutParams channel_p = (LinearLayout.LayoutParams)mChatDetail.getLayoutParams();
				channel_p.bottomMargin = Utils.DpToPx(1);
				mChatDetail.setLayoutParams(channel_p);

				mChatDetail.setMaxLines(1);
				mChatDetail.setEllipsize(TruncateAt.END);
				mGenderIcon.setVisibility(View.INVISIBLE);
				mGenderColor.setBackgroundResource(R.color.chat_item_gender_male);
				mHeadContainer.setVisibility(View.GONE);
				mChatBg.setBackgroundColor(mChatBg.getResources().getColor(R.color.white));
				mChatBg.findViewById(R.id.chat_item_text_anchor_lv).setVisibility(View.GONE);
				mChatBg.findViewById(R.id.chat_item_text_user_lv).setVisibility(View.GONE);
				mChatBg.findViewById(R.id.chat_item_text_welcome).setVisibility(View.GONE);
				mChatBg.findViewById(R.id.user_item_ward).setVisibility(View.GONE);
				// 设置bg宽度
				AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mChatBg.setLayoutParams(lp2);
				mBottonSlider.setBackgroundColor(mChatBg.getResources()
						.getColor(R.color.color_chat_item_bg_user));
				mName = msg.getBodyValueByKey("n");
				String text  = msg.getMessageDetail();
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				builder.setSpan(new ForegroundColorSpan(mChatBg.getResources().getColor(R.color.blue_green_color2)),0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mChatDetail.setText(builder);
				break;
			// Unknown types fall through here: only the gravity is set and mName stays "".
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Builds the vow text in two colored parts: the fixed prefix, then the anchor nickname in
	 * quotes followed by two spaces. Example: nickname "ab" gives a second part of six characters.
	 * The prefix is 12 characters, so the spans are [0,12) and [12,18).
	 */
	private void setGuardDetail() {
		String ancherName = "";
		// With no room info, the name stays "", and the second part is just two quote marks and
		// two spaces.
		if (RoomInfo.getInstance().getRoomInfo() != null) {
			ancherName = RoomInfo.getInstance().getRoomInfo().getAnchorInfoByKey("nickName");
		}
		StringBuffer ancherNameBuffer = new StringBuffer();
		ancherNameBuffer.append("\"");
		ancherNameBuffer.append(ancherName);
		ancherNameBuffer.append("\"  ");

		// 我在此宣誓，要一直守护着“主播”
		String[] array = new String[] { "我在此宣誓，要一直守护着", ancherNameBuffer.toString() };
		// Parallel to the text array: entry i colors text part i. Each resource id is resolved to
		// a color inside the loop.
		int[] colors = new int[] { R.color.follow_bar_title_text, R.color.chat_item_gender_male };
		StringBuffer sBuffer = new StringBuffer();
		// The full string is built first, so the running offsets in the next loop line up with the
		// text passed to the builder.
		for (int i = 0; i < array.length; i++) {
			sBuffer.append(array[i]);
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(sBuffer.toString());

		int begin = 0;
		// begin adds up the part lengths, so each span starts where the previous one ended.
		for (int i = 0; i < array.length; i++) {
			int textLength = array[i].length();

			sb.setSpan(new ForegroundColorSpan(mChatBg.getResources().getColor(colors[i])), begin, begin + textLength,
			        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			begin += textLength;
		}
		mChatDetail.setText(sb);
		// Must follow setText, because the badge is appended to the end of the text just set.
		addImageSpan();
	}

	/**
	 * Appends a single space that carries the badge image. The drawable's bounds are set to 17dp
	 * square, because an ImageSpan sizes and draws its drawable by those bounds. ALIGN_BOTTOM
	 * lines the image up with the bottom of the text line.
	 */
	private void addImageSpan() {
		SpannableString spanString = new SpannableString(" ");
		Drawable d = mChatBg.getResources().getDrawable(R.drawable.lf_tiefen_corner);
		d.setBounds(0, 0, Utils.DpToPx(17), Utils.DpToPx(17));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mChatDetail.append(spanString);
	}
}

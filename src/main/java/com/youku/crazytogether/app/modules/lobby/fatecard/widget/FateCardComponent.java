/*
 * Shows one anchor's profile card with an image banner, an optional voice clip with an animated
 * indicator, a live badge, name, gender and age, a location/height/weight line, impression tags
 * and scrolling text lines. The constructor inflates and wires the views. updateCard then fills
 * them from a FateCardModel and stores the anchor, room and screen ids that the click handlers,
 * tracking calls and follow request read later. Tapping the heart or the attention area opens the
 * live room or the anchor's page and follows the anchor if not yet followed. The host must call
 * onCreate, onResume, onPause and onDestroy, which drive the follow-state receiver, banner
 * autoplay and the voice player.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.crazytogether.app.modules.lobby.fatecard.model.FateCardModel;
import com.youku.crazytogether.app.modules.lobby.fatecard.track.FateCardTracker;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.laifeng.uikit.alibabafont.multifunctional.MultifunctionalTextView;
import com.youku.laifeng.uikit.banner2.Banner;
import com.youku.laifeng.uikit.banner2.Transformer;
import com.youku.laifeng.uikit.banner2.listener.OnBannerClickListener;
import com.youku.live.laifengcontainer.wkit.container.HomePopInfoConfig;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FateCardComponent extends FrameLayout {

	/**
	 * Methods here first ask AndroidInstantRuntime whether their key is supported; if so they
	 * forward their arguments through this dispatcher and skip their own body.
	 */
	private static transient /* synthetic */ IpChange $ipChange;
    /**
     * The two local broadcast actions attentionReceiver listens for, and the long extra naming the
     * user whose follow state changed.
     */
    private static String ACTION_ATTENTION = "attention";
    private static String ACTION_UNATTENTTION = "unattention";
    private static String KEY_TARGETUSERID = "targetUserId";
	private Banner bannerView;

	private LinearLayout voiceLayout;
	private ImageView voicePlayButton;
	private ImageView voiceAnimationView;
    private AnimatedImageDrawable voiceAnimationDrawable;
    private MultifunctionalTextView voiceSecond;

	private LinearLayout tagLayout;
	private LinearLayout liveStateLayout;
	private TUrlImageView liveStateIcon;
    private TUrlImageView anchorTag;

	private MultifunctionalTextView anchorName;
	private LinearLayout anchorAgeLayout;
    private ImageView anchorGenderIcon;
	private MultifunctionalTextView anchorAge;
	private MultifunctionalTextView anchorPrivacyInfo;
	private MultifunctionalTextView anchorDescInfo;
    private FateCardAnchorImpressionView anchorImpressionView;
	private TUrlImageView heartIcon;
	private LinearLayout attentionLayout;
    private FateCardDanmuView danmuView;

	private MediaPlayer voicePlayer;

	/**
	 * True only when the last updateCard had more than one image; resumeBanner and pauseBanner do
	 * nothing otherwise.
	 */
	private boolean hasMultipleImages;
	private String mAnchorId;
	private List<String> bannerImages;
	/**
	 * A value of 1 shows the live badge and makes onEntryClicked open the room. If the model has
	 * no room info, the value from an earlier card is kept.
	 */
	private int liveStatus;
	private String roomUrl;
	/**
	 * Mirrors whether the current user already follows this anchor. updateCard sets it from the
	 * model and attentionReceiver changes it; it decides whether onEntryClicked sends a follow
	 * request.
	 */
	private boolean isAttention;
	/**
	 * Set by setupLiveStatus and passed to every tracker call, to openRoom and to the impression
	 * view.
	 */
	private String mRoomId;
	private String mScreenId;

	private OnBannerClickListener bannerClickListener = new OnBannerClickListener() {

		private static transient /* synthetic */ IpChange $ipChange;

		@Override
		public void onBannerClick(int position) {
			if (AndroidInstantRuntime.support(this.$ipChange, "14513")) {
				this.$ipChange.ipc$dispatch("14513", new Object[]{this, Integer.valueOf(position)});
				return;
			}
			GarbetoLogUtil.logi("FateCardComponent", "OnBannerClick = " + position);
			bannerView.handleClick();
			String bannerImageUrl = "";
			// A position outside the image list is tracked with an empty URL. For example, with
			// two images, position 2 sends "".
			if (bannerImages != null && position < bannerImages.size()) {
				bannerImageUrl = bannerImages.get(position);
			}
			// The first argument true marks a click; onPageSelected sends false for a swipe or
			// autoplay page change.
			FateCardTracker.getsInstance().trackFateCardBanner(true, mRoomId, mScreenId, position, bannerImageUrl);
		}
	};

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		private static transient /* synthetic */ IpChange $ipChange;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (AndroidInstantRuntime.support(this.$ipChange, "14535")) {
				this.$ipChange.ipc$dispatch("14535", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (AndroidInstantRuntime.support(this.$ipChange, "14537")) {
				this.$ipChange.ipc$dispatch("14537", new Object[]{this, Integer.valueOf(position)});
				return;
			}
			GarbetoLogUtil.logi("FateCardComponent", "onPageSelected = " + position);
			String bannerImageUrl = "";
			if (bannerImages != null && position < bannerImages.size()) {
				bannerImageUrl = bannerImages.get(position);
			}
			FateCardTracker.getsInstance().trackFateCardBanner(false, mRoomId, mScreenId, position, bannerImageUrl);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (AndroidInstantRuntime.support(this.$ipChange, "14540")) {
				this.$ipChange.ipc$dispatch("14540", new Object[]{this, Integer.valueOf(state)});
				return;
			}
			GarbetoLogUtil.logi("FateCardComponent", "onPageScrollStateChanged = " + state);
		}
	};

    /**
     * Keeps the attention area and isAttention in sync with follow changes made elsewhere in the
     * app, but only for broadcasts about this card's anchor.
     */
    private BroadcastReceiver attentionReceiver = new BroadcastReceiver() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AndroidInstantRuntime.support(this.$ipChange, "14557")) {
                this.$ipChange.ipc$dispatch("14557", new Object[]{this, context, intent});
                return;
            }
            if (intent == null) {
                return;
            }
            if (FateCardComponent.ACTION_ATTENTION.equals(intent.getAction())) {
                // The long id is compared with mAnchorId as a decimal string, so an extra of 12345
                // matches "12345" but not "012345".
                long attentionUserId = intent.getExtras().getLong(FateCardComponent.KEY_TARGETUSERID);

                // Before updateCard sets an anchor id, broadcasts leave the card unchanged.
                if (!TextUtils.isEmpty(mAnchorId)) {

                    if (mAnchorId.equals(String.valueOf(attentionUserId))) {
                        attentionLayout.setVisibility(GONE);
                        isAttention = true;
                    }
                }

            } else if (FateCardComponent.ACTION_UNATTENTTION.equals(intent.getAction())) {
                long attentionUserId = intent.getExtras().getLong(FateCardComponent.KEY_TARGETUSERID);

                if (!TextUtils.isEmpty(mAnchorId)) {

                    if (mAnchorId.equals(String.valueOf(attentionUserId))) {
                        attentionLayout.setVisibility(VISIBLE);
                        isAttention = false;
                    }
                }
            }
        }
    };

	public FateCardComponent(@NonNull Context context) {
		this(context, null);
	}

	public FateCardComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * createView must run first, because setupView and setupBackground use the views it looks up.
	 */
	public FateCardComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		createView();
		setupView();
		setupBackground();
	}

	private void createView() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14399")) {
			this.$ipChange.ipc$dispatch("14399", new Object[]{this});
			return;
		}

		// Attaches the layout's views as children of this frame, so the findViewById calls below
		// search inside it.
		inflate(getContext(), R.layout.lf_component_fate_card, this);

		bannerView = findViewById(R.id.lf_component_fate_card_banner);

		voiceLayout = findViewById(R.id.lf_component_fate_card_info_layer_voice_layout);
		voicePlayButton = findViewById(R.id.lf_component_fate_card_info_layer_voice_play_button);
		voiceAnimationView = findViewById(R.id.lf_component_fate_card_info_layer_voice_animation);
		voiceSecond = findViewById(R.id.lf_component_fate_card_info_layer_voice_second);

		tagLayout = findViewById(R.id.lf_component_fate_card_info_layer_tag_layout);
		liveStateLayout = findViewById(R.id.lf_component_fate_card_info_layer_live_state_layout);
		liveStateIcon = findViewById(R.id.lf_component_fate_card_info_layer_live_state_icon);
		anchorTag = findViewById(R.id.lf_component_fate_card_info_layer_anchor_tag);

		anchorName = findViewById(R.id.lf_component_fate_card_info_layer_anchor_name);
		anchorAgeLayout = findViewById(R.id.lf_component_fate_card_info_layer_anchor_age_layout);
        anchorGenderIcon = findViewById(R.id.lf_component_fate_card_info_layer_anchor_gender_icon);
		anchorAge = findViewById(R.id.lf_component_fate_card_info_layer_anchor_age);
		anchorPrivacyInfo = findViewById(R.id.lf_component_fate_card_info_layer_anchor_privacy_info);
		anchorDescInfo = findViewById(R.id.lf_component_fate_card_info_layer_anchor_desc_info);
		heartIcon = findViewById(R.id.lf_component_fate_card_info_layer_heart);
		attentionLayout = findViewById(R.id.lf_component_fate_card_info_layer_attention_layout);
        anchorImpressionView = findViewById(R.id.lf_component_fate_card_info_layer_anchor_impression);
        danmuView = findViewById(R.id.lf_component_fate_card_info_layer_pop_danmu);
	}

	private void setupView() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14401")) {
			this.$ipChange.ipc$dispatch("14401", new Object[]{this});
			return;
		}

		// Configures the banner before any data arrives. The empty list keeps the banner valid
		// until updateCard supplies images, and autoplay advances pages every 3000 ms once it is
		// started.
		bannerView.setBannerStyle(1);
        bannerView.setIndicatorGravity(10);
		bannerView.setImageLoader(new FateCardImageLoader());
		bannerView.setImages(new ArrayList<>());
        bannerView.setBannerAnimation(Transformer.DEFAULT);
        bannerView.setAutoPlay(true);
        bannerView.setDelayTime(3000);
		bannerView.setIndicatorMargin(8);
		bannerView.setOnBannerClickListener(bannerClickListener);
		bannerView.setOnPageChangeListener(mOnPageChangeListener);

		// Loads the voice indicator asynchronously; only an animated result is kept. Until it
		// arrives, voiceAnimationDrawable is null and the start, pause and stop methods do
		// nothing.
		Phenix.instance()
			  .load("https://img.example/image/609128296467418E877B5CF3E58D3E11")
			  .succListener(new IPhenixListener<SuccPhenixEvent>() {

				  private static transient /* synthetic */ IpChange $ipChange;

				  @Override
				  public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
					  if (AndroidInstantRuntime.support(this.$ipChange, "14596")) {
						  return (Boolean) this.$ipChange.ipc$dispatch("14596", new Object[]{this, succPhenixEvent});
					  }

					BitmapDrawable drawable = succPhenixEvent.getDrawable();
					if (drawable instanceof AnimatedImageDrawable) {
                        voiceAnimationDrawable = (AnimatedImageDrawable) drawable;
						voiceAnimationView.setImageDrawable(voiceAnimationDrawable);
						// Leaves the freshly attached animation idle if it was running, so it
						// moves only while a voice clip plays.
						stopVoiceAnimation();
					}
					return false;
				}
			})
			  .fetch();

		heartIcon.setImageUrl("https://img.example/image/8BFBDC15530944B188901B40E3807994");
		// The heart and the attention area run the same entry logic; the last tracker argument is
		// false here and true for the attention area.
		heartIcon.setOnClickListener(new OnClickListener() {

			private static transient /* synthetic */ IpChange $ipChange;

			@Override
			public void onClick(View v) {
				if (AndroidInstantRuntime.support(this.$ipChange, "14607")) {
					this.$ipChange.ipc$dispatch("14607", new Object[]{this, v});
					return;
				}
				onEntryClicked();

				FateCardTracker.getsInstance().trackFateCardEntryClick(mRoomId, mScreenId, String.valueOf(liveStatus), false);
			}
		});

		attentionLayout.setOnClickListener(new OnClickListener() {

			private static transient /* synthetic */ IpChange $ipChange;

			@Override
			public void onClick(View v) {
				if (AndroidInstantRuntime.support(this.$ipChange, "14393")) {
					this.$ipChange.ipc$dispatch("14393", new Object[]{this, v});
					return;
				}
				onEntryClicked();

				FateCardTracker.getsInstance().trackFateCardEntryClick(mRoomId, mScreenId, String.valueOf(liveStatus), true);
			}
		});
	}

	/**
	 * Navigates first and then follows. For example, with liveStatus 0 and isAttention false, the
	 * anchor page opens and a follow request is sent. isAttention is not set here, so a second tap
	 * before a broadcast or a new updateCard sends another follow request.
	 */
	private void onEntryClicked() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14404")) {
			this.$ipChange.ipc$dispatch("14404", new Object[]{this});
			return;
		}

		if (liveStatus == 1) {
			openRoom();
		} else {
			openAnchorPage();
		}

		if (!isAttention) {
			followAnchor();
		}
	}

	private void openAnchorPage() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14406")) {
			this.$ipChange.ipc$dispatch("14406", new Object[]{this});
			return;
		}
		// Posts a protocol event on the default EventBus for a subscriber elsewhere to handle; the
		// anchor id is appended to the page path.
		AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(), "garbeto://someonepage/" + mAnchorId);
		EventBus.getDefault().post(appProtocolEvent);
	}

	private void openRoom() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14409")) {
			this.$ipChange.ipc$dispatch("14409", new Object[]{this});
			return;
		}
		StringBuffer buffer = new StringBuffer();
        buffer.append("lf://room/").append(mRoomId)
                .append("?isFromFateCard=true").append("&anchorId=" + mAnchorId).append("&targetRoomId=" + mRoomId);

		AppEvents.AppProtocolEvent appProtocolEvent = new AppEvents.AppProtocolEvent(getContext(), buffer.toString());
		EventBus.getDefault().post(appProtocolEvent);

		HomePopInfoConfig.setAlreadyRequestFateCardMsg(false);
	}

	private void setupBackground() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14411")) {
			this.$ipChange.ipc$dispatch("14411", new Object[]{this});
			return;
		}
		ImageView bgView = findViewById(R.id.lf_component_fate_card_bg);

		// Seven colours spread evenly along a diagonal from the top-left to the bottom-right
		// corner of the background view.
		int[] colors = new int[]{
			Color.parseColor("#E99CFF"),
			Color.parseColor("#C1AFFF"),
			Color.parseColor("#7DC7FF"),
			Color.parseColor("#BFFF7C"),
			Color.parseColor("#FFD561"),
			Color.parseColor("#FFA76C"),
			Color.parseColor("#FF9797")};
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		bgView.setImageDrawable(drawable);
	}

	/**
	 * cardModel must not be null. setupLiveStatus runs before anchorImpressionView.setAnchorData,
	 * so the impression view gets this card's room and screen ids rather than earlier ones.
	 */
	public void updateCard(String anchorId, FateCardModel cardModel) {
		if (AndroidInstantRuntime.support(this.$ipChange, "14414")) {
			this.$ipChange.ipc$dispatch("14414", new Object[]{this, anchorId, cardModel});
			return;
        }

		mAnchorId = anchorId;

		// The listeners later look up tracked URLs by page position in this same list reference.
		bannerImages = cardModel.images;
        bannerView.update(bannerImages);

		hasMultipleImages = false;
		// With zero or one image the banner is not started and hasMultipleImages stays false, so
		// lifecycle calls leave autoplay alone.
		if (cardModel.images != null && cardModel.images.size() > 1) {
            bannerView.start();

			hasMultipleImages = true;
		}

		// When the model has no voice source, this returns early and leaves the voice layout and
		// any earlier player as they were.
		setupAnchorVoice(cardModel);
		setupLiveStatus(cardModel);

        anchorTag.setImageUrl(cardModel.label);
		anchorName.setTextValue(cardModel.anchorName);
		setupGenderAge(cardModel);
		setupPrivacyInfo(cardModel);
		anchorDescInfo.setTextValue(cardModel.desc);
        anchorImpressionView.setAnchorData(mAnchorId,mRoomId,mScreenId,cardModel.tags);

		isAttention = cardModel.attention;
		attentionLayout.setVisibility(isAttention ? GONE : VISIBLE);

        // A null or empty list is skipped, so the danmu view keeps the texts of an earlier card.
        setupDanmu(cardModel.flyContents);
	}

	/**
	 * Replaces the player for each card that has a voice source. prepareAsync loads the clip in
	 * the background, and onPrepared then starts playback and the animation without a tap.
	 */
	private void setupAnchorVoice(FateCardModel cardModel) {
		if (AndroidInstantRuntime.support(this.$ipChange, "14417")) {
			this.$ipChange.ipc$dispatch("14417", new Object[]{this, cardModel});
			return;
		}
		if (TextUtils.isEmpty(cardModel.voiceDesc)) {
			return;
		}

		// Appends a double-prime sign to the duration, so a voiceTime of 15 shows as 15″.
		voiceSecond.setTextValue(String.format("%s\u2033", cardModel.voiceTime));

		voiceLayout.setVisibility(VISIBLE);
		// Releases the previous card's player before the field is overwritten.
		releaseVoicePlayer();
		voicePlayer = new MediaPlayer();
		voicePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		try {
			voicePlayer.setDataSource(cardModel.voiceDesc);
			voicePlayer.prepareAsync();

		} catch (IOException e) {
			e.printStackTrace();
			voiceLayout.setVisibility(GONE);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			private static transient /* synthetic */ IpChange $ipChange;

			@Override
			public void onPrepared(MediaPlayer mp) {
				if (AndroidInstantRuntime.support(this.$ipChange, "14395")) {
					this.$ipChange.ipc$dispatch("14395", new Object[]{this, mp});
					return;
				}

				mp.start();
				startVoiceAnimation();
			}
		});

		voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			private static transient /* synthetic */ IpChange $ipChange;

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (AndroidInstantRuntime.support(this.$ipChange, "14394")) {
					this.$ipChange.ipc$dispatch("14394", new Object[]{this, mp});
					return;
				}
				stopVoiceAnimation();
			}
		});

		voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			private static transient /* synthetic */ IpChange $ipChange;

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (AndroidInstantRuntime.support(this.$ipChange, "14523")) {
					return (Boolean) this.$ipChange.ipc$dispatch("14523", new Object[]{this, mp, Integer.valueOf(what), Integer.valueOf(extra)});
				}

				// Resetting returns the player to its idle state. Returning false makes
				// MediaPlayer also call the completion listener, which stops the animation.
				mp.reset();
				ToastUtil.showCenterToast(getContext(), "播放异常，请稍后重试~");
				return false;
			}
		});

		voicePlayButton.setOnClickListener(new OnClickListener() {

			private static transient /* synthetic */ IpChange $ipChange;

			@Override
			public void onClick(View v) {
				if (AndroidInstantRuntime.support(this.$ipChange, "14562")) {
					this.$ipChange.ipc$dispatch("14562", new Object[]{this, v});
					return;
				}

				// Toggles between pause and play. The tracker reads isPlaying after the toggle, so
				// true means playback has just started.
				if (voicePlayer.isPlaying()) {
					voicePlayer.pause();
					pauseVoiceAnimation();
				} else {
					voicePlayer.start();
					startVoiceAnimation();
				}

				FateCardTracker.getsInstance()
							   .trackFateCardVoiceClick(mRoomId, mScreenId, cardModel.voiceDesc, voicePlayer.isPlaying());
			}
		});
	}

	/**
	 * Each animation method acts only when the drawable is loaded and in the opposite state.
	 * Starting swaps in the stop icon, while pausing and stopping restore the play icon.
	 */
	private void startVoiceAnimation() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14422")) {
			this.$ipChange.ipc$dispatch("14422", new Object[]{this});
			return;
		}
        if (voiceAnimationDrawable != null && !voiceAnimationDrawable.isPlaying()) {
            voiceAnimationDrawable.start();

			voicePlayButton.setImageResource(R.drawable.lf_component_fate_card_info_layer_voice_stop_button);
		}
	}

	private void pauseVoiceAnimation() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14425")) {
			this.$ipChange.ipc$dispatch("14425", new Object[]{this});
			return;
		}
        if (voiceAnimationDrawable != null && voiceAnimationDrawable.isPlaying()) {
            voiceAnimationDrawable.pause();

			voicePlayButton.setImageResource(R.drawable.lf_component_fate_card_info_layer_voice_play_button);
		}
    }

    private void stopVoiceAnimation() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14427")) {
			this.$ipChange.ipc$dispatch("14427", new Object[]{this});
			return;
		}
        if (voiceAnimationDrawable != null && voiceAnimationDrawable.isPlaying()) {
            voiceAnimationDrawable.stop();

			voicePlayButton.setImageResource(R.drawable.lf_component_fate_card_info_layer_voice_play_button);
		}
    }

    /**
     * Frees the current player's native resources; before the first voice card there is nothing to
     * free.
     */
    private void releaseVoicePlayer() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14430")) {
			this.$ipChange.ipc$dispatch("14430", new Object[]{this});
			return;
		}
        if (voicePlayer == null) {
            return;
        }
        voicePlayer.release();
	}

	/**
	 * A model without room info leaves liveStatus, the room and screen ids and the badge from the
	 * previous card.
	 */
	private void setupLiveStatus(FateCardModel cardModel) {
		if (AndroidInstantRuntime.support(this.$ipChange, "14432")) {
			this.$ipChange.ipc$dispatch("14432", new Object[]{this, cardModel});
			return;
		}
		FateCardModel.FateCardRoomInfo roomInfo = cardModel.room;
		if (roomInfo == null) {
			return;
        }
        liveStatus = roomInfo.liveStatus;
        liveStateLayout.setVisibility(liveStatus == 1 ? VISIBLE : GONE);
        roomUrl = roomInfo.roomUrl;

        mRoomId = roomInfo.roomId;
        mScreenId = roomInfo.screenId;

        if (liveStatus == 1) {
            liveStateIcon.setImageUrl("https://img.example/image/90DAFCBEBE8D4B0A89581857CA0322C3");
        }
    }

    private void setupGenderAge(FateCardModel cardModel) {
		if (AndroidInstantRuntime.support(this.$ipChange, "14435")) {
			this.$ipChange.ipc$dispatch("14435", new Object[]{this, cardModel});
			return;
		}

		// A gender of 1 gets the female background and icon; any other value, including 0, gets
		// the male ones.
		if (cardModel.gender == 1) {
            anchorAgeLayout.setBackgroundResource(R.drawable.lf_component_fate_card_anchor_gender_bg_female);
			anchorGenderIcon.setImageResource(R.drawable.lf_component_fate_card_info_layer_anchor_gender_female);

		} else {
            anchorAgeLayout.setBackgroundResource(R.drawable.lf_component_fate_card_anchor_gender_bg_male);
			anchorGenderIcon.setImageResource(R.drawable.lf_component_fate_card_info_layer_anchor_gender_male);
		}
		anchorAge.setTextValue(cardModel.age);

        // The age text is set regardless, but an empty age hides the whole gender/age chip.
        anchorAgeLayout.setVisibility(TextUtils.isEmpty(cardModel.age) ? GONE : VISIBLE);
	}

	private void setupPrivacyInfo(FateCardModel cardModel) {
		if (AndroidInstantRuntime.support(this.$ipChange, "14437")) {
			this.$ipChange.ipc$dispatch("14437", new Object[]{this, cardModel});
			return;
		}

		StringBuilder builder = new StringBuilder();
		// Province and city are joined without a separator. For example, "AB" and "CD" give "ABCD"
		// (length 4, kept), while a joined length of 9 or more keeps only the province.
		String city = String.format("%s%s", cardModel.province, cardModel.city);
		// Too long a location falls back to the province alone
		if (city.length() > 8) {
			city = cardModel.province;
		}

		builder.append(TextUtils.isEmpty(city) ? "" : city);
		// The first separator appears only when both the location and the height are present.
		builder.append(TextUtils.isEmpty(city) || TextUtils.isEmpty(cardModel.height) ? "" : " · ");

		builder.append(TextUtils.isEmpty(cardModel.height) ? "" : cardModel.height);
		// The second separator is written when weight and at least one of city and height are
		// non-empty.
		builder.append(!TextUtils.isEmpty(cardModel.weight) && (!TextUtils.isEmpty(city) || !TextUtils
			.isEmpty(cardModel.height)) ? " · " : "");

		builder.append(TextUtils.isEmpty(cardModel.weight) ? "" : cardModel.weight);

		anchorPrivacyInfo.setTextValue(builder.toString());
	}

    private void setupDanmu(List<String> danmuList) {
		if (AndroidInstantRuntime.support(this.$ipChange, "14439")) {
			this.$ipChange.ipc$dispatch("14439", new Object[]{this, danmuList});
			return;
		}

        if (danmuList != null && danmuList.size() > 0) {
            danmuView.setDanmuTexts(danmuList);
        }
    }

    /**
     * Passes the chosen tags, as a JSON string, to the impression view.
     */
    public void addImpression(String currentChoosedTags) {
		if (AndroidInstantRuntime.support(this.$ipChange, "14442")) {
			this.$ipChange.ipc$dispatch("14442", new Object[]{this, currentChoosedTags});
			return;
        }
        anchorImpressionView.updateFromJson(currentChoosedTags);
	}


	/**
	 * Registers the follow-state receiver. Pair it with onDestroy, which unregisters it.
	 */
	public void onCreate() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14445")) {
			this.$ipChange.ipc$dispatch("14445", new Object[]{this});
			return;
        }
        registerAttentionReceiver();
	}

	public void onResume() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14449")) {
			this.$ipChange.ipc$dispatch("14449", new Object[]{this});
			return;
		}
		resumeBanner();
	}

	/**
	 * Stops banner autoplay and rewinds any playing voice clip so nothing runs while the host is
	 * hidden.
	 */
	public void onPause() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14453")) {
			this.$ipChange.ipc$dispatch("14453", new Object[]{this});
			return;
		}
		pauseBanner();
		pauseVoice();
	}

	/**
	 * Releases the voice player and stops listening for follow broadcasts.
	 */
	public void onDestroy() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14456")) {
			this.$ipChange.ipc$dispatch("14456", new Object[]{this});
			return;
		}

        releaseVoicePlayer();
        unregisterAttentionReceiver();
    }

    /**
     * Restarts autoplay only for a multi-image card whose banner is not already playing.
     */
    private void resumeBanner() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14459")) {
			this.$ipChange.ipc$dispatch("14459", new Object[]{this});
			return;
		}
		if (!hasMultipleImages) {
			return;
		}
		if (bannerView == null) {
			return;
		}
		if (bannerView.isPlaying()) {
			return;
		}
        bannerView.startAutoPlay();
	}

	private void pauseBanner() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14464")) {
			this.$ipChange.ipc$dispatch("14464", new Object[]{this});
			return;
		}
		if (!hasMultipleImages) {
			return;
		}

		if (bannerView == null) {
			return;
		}
		if (!bannerView.isPlaying()) {
			return;
		}
        bannerView.stopAutoPlay();
	}

	/**
	 * Rewinds to the start so the next play begins from zero. A player that is not playing is left
	 * untouched.
	 */
	private void pauseVoice() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14468")) {
			this.$ipChange.ipc$dispatch("14468", new Object[]{this});
			return;
        }
        if (voicePlayer == null) {
            return;
        }
        if (voicePlayer.isPlaying()) {
            voicePlayer.pause();
            voicePlayer.seekTo(0);
            stopVoiceAnimation();
        }
    }


    /**
     * Sends a follow request for the current anchor with rid fixed at "0". The cast requires the
     * view to have been created with an Activity context.
     */
    private void followAnchor() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14471")) {
			this.$ipChange.ipc$dispatch("14471", new Object[]{this});
			return;
		}
        Map<String, String> params = new HashMap<>();
        params.put("id", mAnchorId);
        params.put("rid", "0");


        FollowManager.getInstance().follow((Activity) getContext(), params, new FollowCallback<String>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (AndroidInstantRuntime.support(this.$ipChange, "14391")) {
                    this.$ipChange.ipc$dispatch("14391", new Object[]{this, okHttpResponse});
                    return;
                }
                // A body that is not a JSON object, or one without a "response" object, shows the
                // generic failure toast. A code other than "SUCCESS" shows the server's message.
                // Success shows nothing and leaves isAttention to the receiver or the next
                // updateCard.
                String contentStr = okHttpResponse.responseBody;
                JSONObject contentJson = JSON.parseObject(contentStr);
                if(contentJson == null){
                    ToastUtil.showCenterToast(getContext(),
                            "关注失败~");
                    return;
                }
                JSONObject response = contentJson.getJSONObject("response");
                if(response == null){
                    ToastUtil.showCenterToast(getContext(),"关注失败~");
                    return;
                }
                if(!"SUCCESS".equals(response.getString("code"))){
                    ToastUtil.showToast(getContext(),response.getString("message"));
                }

            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse okHttpResponse) {
                if (AndroidInstantRuntime.support(this.$ipChange, "14392")) {
                    this.$ipChange.ipc$dispatch("14392", new Object[]{this, okHttpResponse});
                    return;
                }
                ToastUtil.showCenterToast(getContext(),
                        "关注失败~");
            }
        });

    }

    /**
     * Uses LocalBroadcastManager, so only in-process broadcasts with the two actions reach
     * attentionReceiver.
     */
    public void registerAttentionReceiver() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14473")) {
			this.$ipChange.ipc$dispatch("14473", new Object[]{this});
			return;
        }
        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_ATTENTION);
            intentFilter.addAction(ACTION_UNATTENTTION);

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(attentionReceiver, intentFilter);
        }
    }


    public void unregisterAttentionReceiver() {
		if (AndroidInstantRuntime.support(this.$ipChange, "14478")) {
			this.$ipChange.ipc$dispatch("14478", new Object[]{this});
			return;
        }
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(attentionReceiver);
        }
    }
}

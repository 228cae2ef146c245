/*
 * A ranking panel: avatars, names and coin counts for the top three, a non-scrolling list of
 * further entries, a "self" row and a gift/hot counter. Child views are looked up only when the
 * view is attached to a window. Public setters therefore store their values in fields and touch
 * views only if they exist, and initViews applies the stored values after it finds the views.
 * loadRank stores a URL and runs refreshRunnable on a new thread. That runnable, the response
 * callback, the click listener and a main-looper handler are all built with this view, and
 * package-visible setters fill the top three slots by index 0–2. rankItems backs the list adapter.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.widgets.NoScrollListView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.libcuteroom.model.data.bean.RankItem;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class Rank extends LinearLayout {
	
	private RelativeLayout giftContainer;
	private TextView giftCountView;
	private TextView giftCountTitleView;
	private ImageView giftIconView;
	
	private TextView rank1NameView;
	private TextView rank2NameView;
	private TextView rank3NameView;
	private TextView rank1CoinsView;
	private TextView rank2CoinsView;
	private TextView rank3CoinsView;

	private LinearLayout selfLayout;
	private TextView selfNameView;
	private TextView selfTitleView;
	private TextView selfCoinsView;

	/**
	 * The three top-rank avatars; all of them share itemClickListener.
	 */
	NetworkImageView rankImage1;
	NetworkImageView rankImage2;
	NetworkImageView rankImage3;
	/*
	 * cache data
	 */
	RankItem rank1Data;
	RankItem rank2Data;
	RankItem rank3Data;
	/**
	 * Shows rankItems through RankAdapter; created along with the adapter in initViews.
	 */
	NoScrollListView rankListView;
	RankAdapter adapter;

	private LayoutInflater inflater;

	/**
	 * Set true only at the end of initViews; reset does nothing until then.
	 */
	boolean inited = false;
	boolean extraShow = false;
	/**
	 * Gift count written by setGiftCount and setGiftCountPlus; it shares giftCountView with hot,
	 * so whichever setter runs last decides what the view shows.
	 */
	private int giftCount = 0;
	/**
	 * These stored settings are applied by initViews, so values set before attach take effect once
	 * the views exist.
	 */
	private int selfLayoutVisibility = VISIBLE;
	private int giftCountVisibility = VISIBLE;
	private boolean giftContainerHidden = false;
    /**
     * Hot value shown in giftCountView; initViews and reset display this, not giftCount.
     */
    private long hot = 0;
    private String giftTitle;
    private Drawable giftIcon;
    RankBubble bubble;
    OnDataReceiveListener dataReceiveListener;
    
    private OnClickListener itemClickListener = new RankImageClickListener(this);
	
	boolean useSmallTitleIcon = false;
	
	/**
	 * Run on a fresh thread by each loadRank call.
	 */
	private Runnable refreshRunnable = new RankRequestRunnable(this);
	
	String requestUrl;
    LFHttpClient.ResponseCallback<String> responseCallback = new RankResponseCallback(this);
	
	/**
	 * Bound to the main looper, so messages posted from the request thread are handled on the UI
	 * thread.
	 */
	Handler handler = new RankHandler(this, Looper.getMainLooper());
	
	/**
	 * Backing list for RankAdapter; clearRankData empties it together with the three cached top
	 * items.
	 */
	List<RankItem> rankItems = new ArrayList<>();

	@SuppressLint("NewApi")
	public Rank(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inited = false;

	}

	public Rank(Context context) {
		this(context, null);
	}

	public Rank(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	/**
	 * initViews runs on every attach, so a re-attached view looks up its children again and gets a
	 * new adapter.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initViews();
	}
	
	/**
	 * Closes any open rank bubble so it does not stay on screen after the panel leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (bubble != null) {
			bubble.dismiss();
		}
	}

	/**
	 * The inflater comes from the application context and is later used by RankAdapter to inflate
	 * list rows. After the views are found, the stored title, hot value, visibilities,
	 * hidden-container flag and small-icon choice are applied to them.
	 */
	private void initViews() {
		inflater = (LayoutInflater) LiveBaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		giftContainer = (RelativeLayout) findViewById(R.id.ranking_gift_container);
		giftCountView = (TextView) findViewById(R.id.ranking_gift_count);
		giftCountTitleView = (TextView) findViewById(R.id.ranking_gift_count_title);
		giftIconView = (ImageView) findViewById(R.id.ranking_gift_icon);

		rank1NameView = (TextView) findViewById(R.id.ranking_name_1);
		rank2NameView = (TextView) findViewById(R.id.ranking_name_2);
		rank3NameView = (TextView) findViewById(R.id.ranking_name_3);
		rank1CoinsView = (TextView) findViewById(R.id.ranking_coins_1);
		rank2CoinsView = (TextView) findViewById(R.id.ranking_coins_2);
		rank3CoinsView = (TextView) findViewById(R.id.ranking_coins_3);

		selfLayout = (LinearLayout) findViewById(R.id.fans_rank_self_layout);
		selfNameView = (TextView) findViewById(R.id.fans_rank_self_name);
		selfTitleView = (TextView) findViewById(R.id.fans_rank_self_title);
		selfCoinsView = (TextView) findViewById(R.id.fans_rank_self_coins);
		rankImage1 = (NetworkImageView) findViewById(R.id.ranking_image_1);
		rankImage1.setOnClickListener(itemClickListener);
		rankImage2 = (NetworkImageView) findViewById(R.id.ranking_image_2);
		rankImage2.setOnClickListener(itemClickListener);
		rankImage3 = (NetworkImageView) findViewById(R.id.ranking_image_3);
		rankImage3.setOnClickListener(itemClickListener);
		
		rankListView = (NoScrollListView) findViewById(R.id.rank_list);
		rankListView.setVisibility(VISIBLE);
		adapter = new RankAdapter();
		rankListView.setAdapter(adapter);

		giftCountTitleView.setText(giftTitle);
		giftCountView.setText(String.valueOf(hot));
		selfLayout.setVisibility(selfLayoutVisibility);
		giftCountView.setVisibility(giftCountVisibility);
		if (giftContainerHidden) {
			giftContainer.setVisibility(View.GONE);
		}

		// useSmallTitleIcon is set by setSelfLayoutVisible(GONE) when that call comes before
		// attach; here it applies the 4x16 dp title icon.
		if (useSmallTitleIcon) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftIconView.getLayoutParams();
            params.width = DensityUtils.dip2px(4);
            params.height = DensityUtils.dip2px(16);
            giftIconView.setLayoutParams(params);
            giftIconView.setImageResource(R.drawable.home_icon_title_two);
        }

		inited = true;
	}
	
	/**
	 * Puts back the placeholder text "......" and removes the coin icons from the top three. It
	 * also clears the self row and zeroes hot. giftCount, rankItems and the three cached items are
	 * left unchanged.
	 */
	public void reset() {
		if (inited) {

            hot = 0;
			rankImage1.setImageBitmap(null);
			rankImage2.setImageBitmap(null);
			rankImage3.setImageBitmap(null);
			rank1NameView.setText("......");
			rank2NameView.setText("......");
			rank3NameView.setText("......");
			rank1CoinsView.setText("......");
			rank1CoinsView.setCompoundDrawables(null, null, null, null);
			rank2CoinsView.setText("......");
			rank2CoinsView.setCompoundDrawables(null, null, null, null);
			rank3CoinsView.setText("......");
			rank3CoinsView.setCompoundDrawables(null, null, null, null);
			selfNameView.setText("");
			selfTitleView.setText("");
			selfCoinsView.setText("");
			giftCountView.setText(String.valueOf(hot));
			selfCoinsView.setCompoundDrawables(null, null, null, null);
		}
	}
	
	
	public void setExtraShow(boolean show) {
		extraShow = show;
	}
	
	public void setGiftContainerHidden(boolean hidden) {
		giftContainerHidden = hidden;
		if(giftContainer != null) {
			if (hidden) {
				giftContainer.setVisibility(View.GONE);
			} else {
				giftContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Stores count as given; the view shows it only if it has already been found.
	 */
	public void setGiftCount(int count) {
		giftCount = Integer.valueOf(count);
		if (giftCountView != null) {
			giftCountView.setText(String.valueOf(giftCount));
		}
	}
	
	/**
	 * After attach the new value is the number currently shown in the view plus the increment: for
	 * example, "12" plus 3 gives 15. Integer.valueOf throws NumberFormatException if the view text
	 * is not an integer. Before attach, giftCount becomes the increment itself, not a sum.
	 */
	public void setGiftCountPlus(int increment) {
		if (giftCountView != null) {
			int current = Integer.valueOf(giftCountView.getText().toString());
			giftCount = current + increment;
			giftCountView.setText(String.valueOf(giftCount));
		} else {
			giftCount = increment;
		}
	}

    public void setHot(long value) {
        hot = value;
        if (giftCountView != null) {
            giftCountView.setText(String.valueOf(hot));
        }
    }

    /**
     * Accumulates into hot whether or not the view exists; for example, hot 10 plus 5 gives 15,
     * which initViews shows later if the view is not yet attached.
     */
    public void setHotPlus(long increment) {
        hot += increment;
        if (giftCountView != null) {
            giftCountView.setText(String.valueOf(hot));
        }
    }
	
	public void setGiftCountVisible(int visible) {
		giftCountVisibility = visible;
		if (giftCountView != null) {
			giftCountView.setVisibility(giftCountVisibility);
		}
	}
	
	public void setGiftTitleStr(String title) {
		giftTitle = title;
		if (giftCountTitleView != null) {
			giftCountTitleView.setText(giftTitle);
		}
	}
	
	
	public void setOnDataReciveListener(OnDataReceiveListener listener) {
		this.dataReceiveListener = listener;
	}

	/**
	 * Indexes 0, 1 and 2 map to ranks 1, 2 and 3. Any other index is ignored. For indexes 0–2 the
	 * item must be non-null, because setRank is called on it.
	 */
	void setRankData(int index, RankItem item) {
		switch (index) {
		case 0:
			rank1Data = item;
			rank1Data.setRank(1);
			break;
		case 1:
			rank2Data = item;
			rank2Data.setRank(2);
			break;
		case 2:
			rank3Data = item;
			rank3Data.setRank(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Drops the cached top three and the list entries together; the adapter is not notified here.
	 */
	final void clearRankData() {
		rank1Data = rank2Data = rank3Data = null;
		rankItems.clear();
	}

	void setRankName(int index, String name) {
		switch (index) {
		case 0:
			rank1NameView.setText(name);
			break;
		case 1:
			rank2NameView.setText(name);
			break;
		case 2:
			rank3NameView.setText(name);
			break;
		default:
			break;
		}
	}
	
	/**
	 * giftIcon is loaded once and reused. Its 14 dp square bounds must be set because
	 * setCompoundDrawables draws with whatever bounds the drawable already has. The trailing space
	 * keeps the text away from the icon. Indexes outside 0–2 change nothing.
	 */
	final void setRankCoins(int index, String coins) {
        if(giftIcon == null) {
            giftIcon = LibAppApplication.getAppContext().getResources().getDrawable(R.drawable.gift_icon_yellow);
        }
		giftIcon.setBounds(0, 0, DensityUtils.dip2px(14), DensityUtils.dip2px(14));
		switch (index) {
		case 0:
                rank1CoinsView.setText(coins + " ");
                rank1CoinsView.setCompoundDrawables(null, null, giftIcon, null);
			break;
		case 1:
                rank2CoinsView.setText(coins + " ");
                rank2CoinsView.setCompoundDrawables(null, null, giftIcon, null);
			break;
		case 2:
                rank3CoinsView.setText(coins + " ");
                rank3CoinsView.setCompoundDrawables(null, null, giftIcon, null);
			break;
		default:
			break;
		}
	}

    final void setRankAvatar(int index, String url) {
        switch (index) {
            case 0:
                rankImage1.setImageUrl(url);
                break;
            case 1:
                rankImage2.setImageUrl(url);
                break;
            case 2:
                rankImage3.setImageUrl(url);
                break;
            default:
                break;
        }
    }

	/**
	 * Passing GONE also switches the title icon to the small 4x16 dp one. Later calls with other
	 * values do not switch it back, because useSmallTitleIcon is never cleared.
	 */
	public void setSelfLayoutVisible(int visible) {
		selfLayoutVisibility = visible;
        if(visible == View.GONE) {
            useSmallTitleIcon = true;
            if(giftIconView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftIconView.getLayoutParams();
                params.width = DensityUtils.dip2px(4);
                params.height = DensityUtils.dip2px(16);
                giftIconView.setLayoutParams(params);
                giftIconView.setImageResource(R.drawable.home_icon_title_two);
            }
        }
		if (selfLayout != null) {
			selfLayout.setVisibility(selfLayoutVisibility);
		}
	}
	
	/**
	 * A null name or title leaves the previous text in place. Empty coins, as judged by
	 * DensityUtils.isEmpty, clear both the text and the icon; otherwise the coins get two trailing
	 * spaces and the 14 dp gift icon.
	 */
	final void setSelfInfo(String name, String title, String coins) {
        if(giftIcon == null) {
            giftIcon = LibAppApplication.getAppContext().getResources().getDrawable(R.drawable.gift_icon_yellow);
        }
		giftIcon.setBounds(0, 0, DensityUtils.dip2px(14), DensityUtils.dip2px(14));


		if (name != null) {
			selfNameView.setText(name);
		}
		if (title != null) {
			selfTitleView.setText(title);
		}
		if (DensityUtils.isEmpty(coins)) {
			selfCoinsView.setText("");
			selfCoinsView.setCompoundDrawables(null, null, null, null);
		} else {
            selfCoinsView.setText(coins + "  ");
			selfCoinsView.setCompoundDrawables(null, null, giftIcon, null);
		}
	}
	
	/**
	 * Each call starts a new thread, and requestUrl is written before the thread starts.
	 */
	public void loadRank(String url) {
		requestUrl = url;
		new Thread(refreshRunnable).start();
	}

    final boolean canShowRank() {
        AccountManager.AccountInfo info = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
        // No rank is shown when account info is null or the account is a guest (type 1).
        return !(info == null || info.type == 1);
    }



	/**
	 * The constructor makes sure the shared giftIcon exists and has its bounds before any row uses
	 * it. The adapter reads rankItems directly, so any change to that list needs
	 * notifyDataSetChanged for the list to show it.
	 */
	class RankAdapter extends BaseAdapter {
        public RankAdapter() {
            if(giftIcon == null) {
                giftIcon = LibAppApplication.getAppContext().getResources().getDrawable(R.drawable.gift_icon_yellow);
            }
            giftIcon.setBounds(0, 0, DensityUtils.dip2px(14), DensityUtils.dip2px(14));
        }
		@Override
		public int getCount() {
			return rankItems.size();
		}

		@Override
		public Object getItem(int position) {
			return rankItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			RankItem rankData = rankItems.get(position);
			
			// Rows are inflated only when no recycled view is given; the ViewHolder stored in the
			// tag avoids repeated findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.rank_item, null);
				viewHolder.indexView = (TextView) convertView.findViewById(R.id.rank_item_index);
				viewHolder.rankIconView = (ImageView) convertView.findViewById(R.id.rank_item_u_lv);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.rank_item_name);
				viewHolder.coinsView = (TextView) convertView.findViewById(R.id.rank_item_coins);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The current user's row uses color_0babd1 and every other row uses color_414141. Both
			// branches set all three colors, so a recycled row never keeps another row's
			// highlight.
			if (LibAppApplication.getInstance().getUserInfo().getId().equals(rankData.getUserId())) {
				viewHolder.indexView.setTextColor(getResources().getColor(R.color.color_0babd1));
				viewHolder.nameView.setTextColor(getResources().getColor(R.color.color_0babd1));
				viewHolder.coinsView.setTextColor(getResources().getColor(R.color.color_0babd1));
			} else {
				viewHolder.indexView.setTextColor(getResources().getColor(R.color.color_414141));
				viewHolder.nameView.setTextColor(getResources().getColor(R.color.color_414141));
				viewHolder.coinsView.setTextColor(getResources().getColor(R.color.color_414141));
			}
			
			// Shows the stored rank with a period, for example "4.".
			viewHolder.indexView.setText(String.valueOf(rankData.getRank()) + ".");
			viewHolder.nameView.setText(rankData.getNickName());
			viewHolder.coinsView.setText(rankData.getCoins() + "  ");


			viewHolder.coinsView.setCompoundDrawables(null, null, giftIcon, null);

            // The level is a string parsed to an int: "0" or a negative value hides the badge, and
            // non-numeric text throws NumberFormatException.
            if(Integer.valueOf(rankData.getUserLevel()) > 0) {
				if (LevelStatic.getInstance().getUserLevelById(rankData.getUserLevel()) != null) {
					viewHolder.rankIconView.setImageBitmap(LevelStatic.getInstance().getUserLevelById(rankData.getUserLevel()));
					viewHolder.rankIconView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.rankIconView.setVisibility(View.GONE);
				}
            } else {
				// recycled rows must not keep the previous row's badge
				viewHolder.rankIconView.setVisibility(View.GONE);
            }
			
			return convertView;
		}
		
		private class ViewHolder {
			TextView indexView;
			ImageView rankIconView;
			TextView nameView;
			TextView coinsView;
		}

	}

	
	/**
	 * Callback with no arguments, stored by setOnDataReciveListener in dataReceiveListener.
	 */
	public interface OnDataReceiveListener {
		void onDataReceived();
	}

}

/*
 * A bottom popup that holds a two-tab pager, comments first and sponsors second, above a
 * send-comment bar. The constructor builds both fragments, ties the tab strip to the pager, and
 * registers the window on the default EventBus. release must be called later to free the fragments
 * and unregister. Typed text goes out as SVEvents.SendComment. OpenSendLayout events show the bar,
 * and a CommentReponseEvent hides it and closes the waiting dialog. The context must be an
 * SVRoomActivity, since it is cast for room info and for clearing the activity's comment object.
 */
package com.youku.laifeng.module.ugc.SVRoom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseListStateViewFragment;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;
import com.youku.laifeng.module.ugc.SVRoom.adapter.SVRoomInteractPagerAdapter;
import com.youku.laifeng.module.ugc.SVRoom.event.SVEvents;
import com.youku.laifeng.module.ugc.SVRoom.fragment.SVRoomInteractCommentFragment;
import com.youku.laifeng.module.ugc.SVRoom.fragment.SVRoomInteractSponsorFragment;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomConstant;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomUtil;
import com.youku.laifeng.ugc.widget.EditTextPreIme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SVRoomInteractWindow extends PopupWindow implements ViewPager.OnPageChangeListener {

	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private SVRoomNoScrollViewPager mViewPager;
	private Context mContext;
	/**
	 * List index matches tab position: 0 is the comment fragment and 1 is the sponsor fragment.
	 * onPageSelected relies on this order.
	 */
	private List<BaseListStateViewFragment> mFragmentList = new ArrayList<BaseListStateViewFragment>();
    /**
     * getTitleList clears and refills this list on each call rather than allocating a new one.
     */
    private ArrayList<String> mTitleList = new ArrayList<String>();
	private View space;
	private SVRoomSendLayout mSVRoomSendLayout;
	private LinearLayout mContainer;
	private SVRoomInteractCommentFragment mCommentFragment;
	private SVRoomInteractSponsorFragment mSponsorFragment;
	
	public SVRoomInteractWindow(Context context, FragmentManager fm) {
		mContext = context;
		// The constructor registers, and only release unregisters. Until release runs, the bus
		// keeps a reference to this window.
		EventBus.getDefault().register(this);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent because the popup has no container yet.
		View view = inflater.inflate(R.layout.lf_svroom_interact_popwindow, null);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerSlidingSVInteract);
		mViewPager = (SVRoomNoScrollViewPager)view.findViewById(R.id.viewPagerInteractWindow);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(R.style.lf_emotionPopupAnimation);
		this.update();
		
		this.setOutsideTouchable(true);
		// Being focusable together with INPUT_METHOD_NEEDED lets the send bar's text field take
		// the keyboard. The soft-input mode starts the keyboard hidden and resizes the window when
		// it opens.
		this.setFocusable(true);
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setTouchable(true);
		// A background drawable, here fully transparent, is what lets a PopupWindow close on
		// outside touches and the back key on older Android releases.
		this.setBackgroundDrawable(new ColorDrawable(0));
		
		mCommentFragment = SVRoomInteractCommentFragment.newInstance();
		// The sponsor fragment receives the room info from the host activity when it is created.
		mSponsorFragment = SVRoomInteractSponsorFragment.newInstance(SVRoomUtil.getSVRoomActivity((FragmentActivity)context).getRoomInfo());
		mFragmentList.add(mCommentFragment);
		mFragmentList.add(mSponsorFragment);
		
		// Only the comment fragment, which sits at index 0 and is the page shown when the window
		// opens, is flagged as its first load.
		mCommentFragment.setIsFirstLoad(true);
		
		SVRoomInteractPagerAdapter adapter = new SVRoomInteractPagerAdapter(fm, mFragmentList);
		mViewPager.setAdapter(adapter);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		mViewPager.addOnPageChangeListener(this);
		
		//点击阴影返回
		space = view.findViewById(R.id.svroom_window_space);
		// Tapping the shaded space above the content closes the window.
		space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	close();
            }
        });
		mSVRoomSendLayout = (SVRoomSendLayout) view.findViewById(R.id.send_layout);
		mSVRoomSendLayout.setBackEnable(true);
		mSVRoomSendLayout.setSendContainerBackground();
		mSVRoomSendLayout.setSendCommentListener(new SVRoomSendLayout.SendCommentListener() {

			@Override
			public void onSend(String content) {
				// The bar does not submit anything itself; it only broadcasts the text. A later
				// CommentReponseEvent is what hides it.
				EventBus.getDefault().post(new SVEvents.SendComment(content));
			}
		});
		mContainer = (LinearLayout)view.findViewById(R.id.container);
	}
	
	public void showPopupWindow() {
		// The popup is anchored to the activity's root view and placed at the bottom.
		View view = UIUtil.getRootView((Activity) mContext);
		// This works as a toggle: calling it while the window is showing dismisses it instead.
		if (this.isShowing()) {
			this.dismiss();
		} else {
			// The back-to-close-keyboard listener is attached again before each showing, so the
			// send bar can hide itself when the keyboard is dismissed.
			setBackCloseSoftInputListener();
			this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}

	public void close() {
		if (this.isShowing()) {
			this.dismiss();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}


	@Override
	public void onPageSelected(int position) {
		// Out-of-range positions are ignored. Selecting 1, for example, marks the sponsor fragment
		// visible and the comment fragment not visible.
		if(mFragmentList != null && position < mFragmentList.size()){
			mFragmentList.get(position).setUserVisibleHint(true);
			int fragmentNu = mFragmentList.size();
			for(int i = 0 ; i < fragmentNu ; i++ ){
				if(i != position){
					mFragmentList.get(i).setUserVisibleHint(false);
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	/**
	 * The fragments are released and then nulled, so the title getters fall back to the default
	 * labels afterwards. Unregistering from the bus comes last.
	 */
	public void release() {
		mCommentFragment.release();
		mSponsorFragment.release();
		mSponsorFragment = null;
		mCommentFragment = null;
		close();
		EventBus.getDefault().unregister(this);
	}
	
	private String getCommentTitle() {
		// This label is used only once the comment fragment has been nulled by release.
		String title = "评论";
		if(mCommentFragment!=null) {
			title = mCommentFragment.getTitle();
		}
        return title;
    }
	
	private String getSponsorTitle() {
		String title = "赞助";
		if(mSponsorFragment!=null) {
			title = mSponsorFragment.getTitle();
		}
        return title;
    }
	
    /**
     * Titles are rebuilt in tab order from each fragment's current title, with the defaults used
     * after release.
     */
    private ArrayList<String> getTitleList() {
    	mTitleList.clear();
    	mTitleList.add(getCommentTitle());
    	mTitleList.add(getSponsorTitle());
        return mTitleList;
    }
    
	private EditTextPreIme.CloseInputSoftListener closeListener = new EditTextPreIme.CloseInputSoftListener() {
        @Override
        public void close() {
            // This acts only when the send bar is visible, so closing the keyboard while the bar
            // is hidden changes nothing.
            if (mSVRoomSendLayout != null && mSVRoomSendLayout.getVisibility() == View.VISIBLE) {
            	MyLog.e("MRZ", "-----Close----");
                closeSendLayout();
                // After the bar is hidden, the comment object held by the host activity is also
                // set to null.
                SVRoomUtil.getSVRoomActivity((FragmentActivity)mContext).setCurDetailCommentEventObj(null);
            }
        }
    };
	
	
    private void setBackCloseSoftInputListener() {
    	mSVRoomSendLayout.setBackCloseSoftInputLinstener(closeListener);
    }
    
    private void closeSendLayout() {
        mSVRoomSendLayout.hide();
        // Hiding the bar is announced on the bus so other listeners learn it closed.
        EventBus.getDefault().post(new SVEvents.CloseSendlayout());
    }
    
	public void onEventMainThread(SVEvents.CommentNumberChangedEvent event) {
		// A count change alters the tab titles, so the strip is redrawn.
		mPagerSlidingTabStrip.notifyDataSetChanged();
        MyLog.d(SVRoomConstant.TAG, "touch onEventMainThread CommentNumberChagedEvent");
    }
    
    public void onEventMainThread(SVEvents.SponsorNumberChangedEvent event) {
        mPagerSlidingTabStrip.notifyDataSetChanged();
        MyLog.d(SVRoomConstant.TAG, "touch onEventMainThread SponsorNumberChangedEvent");
    }
    
    public void onEventMainThread(SVEvents.OpenSendLayout event) {
        // With content, the bar opens prefilled with the reply label followed by that content;
        // without content, it opens empty.
        if(!TextUtils.isEmpty(event.content)){
            mSVRoomSendLayout.show(UIUtil.getString(R.string.fans_wall_replay) + event.content);
        }else{
            mSVRoomSendLayout.show(null);
        }
    }
    
    public void onEventMainThread(SVEvents.CommentReponseEvent event) {
        // Any comment response closes the shared waiting dialog and then hides the send bar.
        WaitingProgressDialog.close();
        closeSendLayout();
    }
    
    
}

/*
 * Shows the sponsors of a feed item. It follows the same steps as the likes screen: layout,
 * status-bar colour, a toolbar titled "赞助", then reading the extras and handing them to a fragment
 * in fl_sponsor. It reads more extras, among them the feed id, a key and a parcelable
 * FansWallGraphicObject, and passes them all to
 * DynamicDetailSponsorFragmentNew.newInstanceWithWall. The fragment is built on every onCreate but
 * added only on a fresh start.
 */
package com.youku.laifeng.ugc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.fragment.DynamicDetailSponsorFragmentNew;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

public class DynamicDetailSponsorActivity extends FragmentActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    if (AndroidInstantRuntime.support($ipChange, "29688")) {
      $ipChange.ipc$dispatch("29688", new Object[] { this, savedInstanceState });
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_dynamic_detail_sponsor);

    if (StatusBarUtils.StatusBarLightMode(this) == 0) {
      StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
    } else {
      StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
    }
    initActionBar();
    Bundle b = getIntent().getExtras();
    // getParcelable must rebuild a FansWallGraphicObject from the Bundle. Setting the app's class
    // loader first lets that class be found when the Bundle is unparcelled, instead of failing
    // during unmarshalling.
    b.setClassLoader(this.getClass().getClassLoader());
    long bid = b.getLong("mBid");
    int showType = b.getInt("mShowType");
    String anchorID = b.getString("mAnchorId");
    int userRole = b.getInt("mUserRole");
    String roomId = b.getString("mRoomId");
    String mFeedId = b.getString("mFeedId");
    // The "isMyselfDynamic" flag is passed to the fragment as its blocked argument.
    boolean blocked = b.getBoolean("isMyselfDynamic");
    String key = b.getString("key");

    FansWallGraphicObject mFansWallGraphicObject =
        (FansWallGraphicObject) b.getParcelable("mFansWallGraphicObject");

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment dynamicDetailSponsorFragment =
        DynamicDetailSponsorFragmentNew.newInstanceWithWall(mFeedId, bid, showType, anchorID,
            userRole, blocked, roomId, key, mFansWallGraphicObject);
    // On recreation, the FragmentManager keeps the fragment it restored, and the instance built
    // just above is never attached.
    if (savedInstanceState == null) {
      ft.add(R.id.fl_sponsor, dynamicDetailSponsorFragment);
      ft.commit();
    }
  }

  private void initActionBar() {
    if (AndroidInstantRuntime.support($ipChange, "29690")) {
      $ipChange.ipc$dispatch("29690", new Object[] { this });
      return;
    }
    CommonToolBarLayout mActionBarView =
        (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
    mActionBarView.setTitleText(Gravity.CENTER, R.color.lf_navigationbar_title, "赞助");
    mActionBarView.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {

      @Override public void leftClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "29661")) {
          $ipChange.ipc$dispatch("29661", new Object[] { this, v });
          return;
        }
        // Finishing and then setting the left-fade pair makes that animation play as this screen
        // closes.
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in,
            R.anim.lf_activity_left_fade_out);
      }

      // Apart from the dispatch check, the right toolbar button has no action.
      @Override public void rightClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "29663")) {
          $ipChange.ipc$dispatch("29663", new Object[] { this, v });
          return;
        }

      }
    });
  }

  private static transient IpChange $ipChange;
}

/*
 * Shows the list of likes for a feed item inside a plain FragmentActivity. onCreate sets the
 * layout, colours the status bar, sets up a toolbar titled "喜欢" with a back action, then reads the
 * launch extras. It hands those extras to a DynamicDetailLikeFragmentNew placed in fl_like, and
 * only does so when the activity starts fresh.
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
import com.youku.laifeng.ugc.fragment.DynamicDetailLikeFragmentNew;

public class DynamicDetailLikeActivity extends FragmentActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    if (AndroidInstantRuntime.support($ipChange, "29675")) {
      $ipChange.ipc$dispatch("29675", new Object[] { this, savedInstanceState });
      return;
    }

    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_dynamic_detail_like);

    // The third argument to setColor is 40 when StatusBarLightMode returns 0, and 0 for any other
    // result.
    if (StatusBarUtils.StatusBarLightMode(this) == 0) {
      StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
    } else {
      StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
    }
    initActionBar();
    // The launching intent must carry extras, because b is used with no null check. Keys that are
    // missing come back as 0 or null from the Bundle getters.
    Bundle b = getIntent().getExtras();
    long bid = b.getLong("mBid");
    int showType = b.getInt("mShowType");
    String anchorID = b.getString("mAnchorId");
    int userRole = b.getInt("mUserRole");
    String roomId = b.getString("mRoomId");

    // When the activity is recreated, the FragmentManager restores the fragment it added before.
    // Adding another one here would stack a duplicate in fl_like.
    if (savedInstanceState != null) {
      return;
    }
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Fragment dynamicDetailLikeFragment =
        DynamicDetailLikeFragmentNew.newInstance(0, bid, showType, anchorID, userRole, roomId);
    ft.add(R.id.fl_like, dynamicDetailLikeFragment);
    ft.commit();
  }

  private void initActionBar() {
    if (AndroidInstantRuntime.support($ipChange, "29679")) {
      $ipChange.ipc$dispatch("29679", new Object[] { this });
      return;
    }
    CommonToolBarLayout mActionBarView =
        (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
    mActionBarView.setTitleText(Gravity.CENTER, R.color.lf_navigationbar_title, "喜欢");
    mActionBarView.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
      @Override public void leftClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "29771")) {
          $ipChange.ipc$dispatch("29771", new Object[] { this, v });
          return;
        }
        // overridePendingTransition runs right after finish, so the left-fade pair sets how this
        // screen closes.
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in,
            R.anim.lf_activity_left_fade_out);
      }

      // Apart from the dispatch check, the right toolbar button does nothing.
      @Override public void rightClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "29772")) {
          $ipChange.ipc$dispatch("29772", new Object[] { this, v });
          return;
        }
      }
    });
  }

  private static transient IpChange $ipChange;
}

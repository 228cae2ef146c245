/*
 * Attaches the views of an inflated layout to the fields of a CommunityChildFragment and detaches
 * them again. bind first lets the parent binder fill the inherited fields. It then looks up each
 * required view by id, casts it to its field's type and stores it. The description strings name
 * the field, so a missing or mismatched view fails with a readable message. unbind mirrors this:
 * it runs the parent's unbind, then clears the fields set here, so the fragment holds no views
 * after they go away.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ShowTaskLayout;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityCoffersV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewCommunityLevelV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.ViewHotCircleLayout;

public class CommunityChildFragment$$ViewBinder<T extends CommunityChildFragment> extends CommunityBaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_task_id, "field 'mTabTaskId'");
    target.mTabTaskId = (ShowTaskLayout) finder.castView(view, R.id.tab_task_id, "field 'mTabTaskId'");
    view = finder.findRequiredView(source, R.id.layout_community_hot_circle, "field 'mHotCircleLayout'");
    target.mHotCircleLayout = (ViewHotCircleLayout) finder.castView(view, R.id.layout_community_hot_circle, "field 'mHotCircleLayout'");
    view = finder.findRequiredView(source, R.id.layout_community_coffers, "field 'mCoffersLayout'");
    target.mCoffersLayout = (ViewCommunityCoffersV2) finder.castView(view, R.id.layout_community_coffers, "field 'mCoffersLayout'");
    view = finder.findRequiredView(source, R.id.layout_community_level, "field 'mLevelLayout'");
    target.mLevelLayout = (ViewCommunityLevelV2) finder.castView(view, R.id.layout_community_level, "field 'mLevelLayout'");
    // This view is both stored in a field and wired to a method, so one lookup serves both and the
    // message names both.
    view = finder.findRequiredView(source, R.id.community_what_is_goto, "field 'mCommunityWhatView' and method 'whatCommunityBtnClicked'");
    target.mCommunityWhatView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whatCommunityBtnClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn'");
    target.mLoginBtn = (Button) finder.castView(view, R.id.login_btn, "field 'mLoginBtn'");
    view = finder.findRequiredView(source, R.id.login_btn_layout, "field 'mLoginLayout'");
    target.mLoginLayout = (LinearLayout) finder.castView(view, R.id.login_btn_layout, "field 'mLoginLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Exactly the seven fields assigned in bind are cleared, in the same order.
    target.mTabTaskId = null;
    target.mHotCircleLayout = null;
    target.mCoffersLayout = null;
    target.mLevelLayout = null;
    target.mCommunityWhatView = null;
    target.mLoginBtn = null;
    target.mLoginLayout = null;
  }
}

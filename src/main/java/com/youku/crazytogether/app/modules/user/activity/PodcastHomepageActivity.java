/*
 * Shows the podcaster homepage inside a pull-to-refresh scroll view. onCreate sets up the title
 * bar, shows the flipper's first child and wires pull-to-refresh to a
 * PodcastHomepageRefreshListener. requestHomepage fetches the page data asynchronously for a
 * PodcastHomepageRequestCallback, and fillContent rebuilds the whole scroll content from a JSON
 * object as four factory-built sections, each preceded by an 8 dp divider. Overriding finish gives
 * every exit, including the back button, the left slide animation.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.content.Intent;
import android.content.Context;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.RefreshTimeUtil;
import com.youku.crazytogether.app.modules.user.viewbind.PodcastPageViewFactory;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;

import org.json.JSONObject;

public class PodcastHomepageActivity extends Activity {

	/** Opens this screen from the user page, sliding in from the right. */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, PodcastHomepageActivity.class));
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

    PullToRefreshScrollView scrollView;
    ViewFlipper viewFlipper;

    /**
     * Created with this during construction, before onCreate runs, on the thread that builds the
     * activity.
     */
    Handler handler = new PodcastHomepageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_commonscrollview_withwait_v2);

        initTitleBar();
        initFlipper();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFlipper() {

        viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_recommend_wait);
        // Child 0 is shown first.
        viewFlipper.setDisplayedChild(0);

        // Assigns scrollView, which the next line needs.
        initScrollView();

        // Puts the scroll view into its refreshing state; false means the header is not scrolled
        // into view.
        scrollView.setRefreshing(false);
    }


    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("我的播客主页");
        ImageView backView = (ImageView) findViewById(R.id.back_btn);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so the exit animation is applied.
                finish();
            }
        });
    }

    private void initScrollView() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollcontainer);
        // The listener holds this activity, so a pull reaches it from there.
        scrollView.setOnRefreshListener(new PodcastHomepageRefreshListener(this));
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
                RefreshTimeUtil.getInstance().getLastUpdatedLabel(RefreshTimeUtil.KEY_PODCAST_HOMEPAGE));
    }

    final void requestHomepage() {
       LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_POD_CAST_GET_DATA, null, new PodcastHomepageRequestCallback(this));
    }

    final void fillContent(JSONObject jsonObject) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // This first inflation is used only for its container; view_temp is reused for each
        // divider in the loop.
        View view_temp = inflater.inflate(R.layout.empty_linearlayout_v, null);
        LinearLayout container = (LinearLayout) view_temp.findViewById(R.id.listitem_container);
        container.removeAllViews();

        // Builds sections 0 to 3 in order; a null from the factory drops that section but keeps
        // its divider, so a null at index 2 gives divider, section 0, divider, section 1, divider,
        // divider, section 3.
        for (int i = 0; i < 4; i++) {
            view_temp = inflater.inflate(R.layout.empty_linearlayout_v, null);
            //加分割条
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utils.DpToPx(8));
            view_temp.setLayoutParams(layoutParams);
            container.addView(view_temp);

            View view = PodcastPageViewFactory.getInstance().build(i, jsonObject, this);
            if (view != null) {
                container.addView(view);
            }
        }

        //将信息填入ScrollView中
        ScrollView scrollView_container = scrollView.getRefreshableView();

        // A ScrollView may hold only one direct child, so the old content must be removed before
        // the new container is added.
        scrollView_container.removeAllViews();

        scrollView_container.addView(container);

    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, so any exit slides to the left.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }
}

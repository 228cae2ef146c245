/*
 * Presents the actors held by ActorManager as a grid in a dialog pinned to the top right, and
 * closes it from either of two back controls. Item taps go to an ItemClickListener built with the
 * adapter. The EventBus subscription lives from onCreate to onDestroy, so it survives view
 * recreation, and a card response whose body "st" is not 1 closes the dialog. Any pending
 * dismissRunnable on the main-thread handler is cancelled in onStop.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.multibroadcast.adapter.ActorAdapter;
import com.youku.crazytogether.app.modules.multibroadcast.manager.ActorManager;
import com.youku.crazytogether.app.modules.multibroadcast.model.ActorInfoBean;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectActorFragment extends DialogFragment {

    @Bind(R.id.gridview)
    GridView gridView;
    @Bind(R.id.btnBack)
    TextView btBack;

    private List<ActorInfoBean> actors;
    ActorInfoBean selectedActor;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    Runnable dismissRunnable = new DismissRunnable(this);

    public static SelectActorFragment newInstance() {
        return new SelectActorFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.multi_right_select_dialog);
        // Read once per instance; setupGrid passes this same list reference to the adapter.
        actors = ActorManager.getInstance().getActors();

        // Registered without a guard, which is fine because onCreate runs once per instance and
        // onDestroy unregisters. A second register call would throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        configureWindow();

        View view = inflater.inflate(R.layout.lf_fragment_select_actor, container, false);
        // Binding has to happen before the lines below, which dereference gridView and btBack.
        ButterKnife.bind(this, view);

        // Disabling splitting stops two fingers from tapping two grid cells at the same time.
        gridView.setMotionEventSplittingEnabled(false);
        gridView.setColumnWidth(ViewUtils.dpToPx(62));
        // A transparent selector removes the default press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setVerticalScrollBarEnabled(false);//隐藏GridView滚轴
        gridView.setPadding(
                DensityUtils.dpToPx(11.0F),
                DensityUtils.dpToPx(6.0F),
                DensityUtils.dpToPx(11.0F),
                DensityUtils.dpToPx(3.0F));

        Drawable drawable = getResources().getDrawable(R.drawable.lf_fanhui);
        // Shrinks the icon bounds by 7 px in each dimension; for example, a 48x48 minimum size
        // becomes 41x41. setCompoundDrawables uses exactly these bounds, unlike the
        // intrinsic-bounds variant.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 7, drawable.getMinimumHeight() - 7);
        btBack.setCompoundDrawables(drawable, null, null, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Grid setup runs here, after onCreateView has bound gridView and read actors.
        setupGrid();
    }

    private void setupGrid() {
        final ActorAdapter adapter = new ActorAdapter(getActivity(),
                R.layout.lf_select_actor_item, actors);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new ItemClickListener(this, adapter));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        // 设置窗口动画
        window.setWindowAnimations(R.style.rightEnterAnimation);

        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewUtils.getScreenHeight(getContext());
        window.setAttributes(params);
    }

    private void initDialog() {
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        dismiss();
    }

    @OnClick(R.id.back)
    public void back() {
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the callback stops a delayed dismiss from firing after the dialog has stopped.
        mainHandler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RoomEvents.CardResponseEvent event){
        try {
            JSONObject jsonObject = new JSONObject(event.data);
            // Any "st" other than 1 dismisses, including a missing "st", which optInt turns into
            // 0.
            int st = jsonObject.optJSONObject("body").optInt("st");
            if (st != 1) {
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

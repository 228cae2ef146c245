/*
 * Shows the random-match battle-record list inside the record panel. It mirrors the friend page
 * but sends request mode 1 and shows a waiting dialog while the reply is pending.
 * onActivityCreated registers on the default EventBus, sends the request and opens the dialog. The
 * next BattleRecordResponseEvent closes the dialog whatever its mode, but only a bm 1 reply
 * replaces mRecordList and switches between the list and the empty view. onDestroyView unregisters
 * from the bus.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.adapter.PkRecordAdapter;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkRecordBean;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordMatchFragment extends Fragment {
    private static transient IpChange $ipChange;
    private static final String TAG = "RecordMatchFragment";
    private PkRecordAdapter adapter;
    private MyListView lv;
    private View mEmptyView;
    /**
     * The adapter built in initView holds this same instance, so updates must go through clear and
     * addAll rather than reassignment.
     */
    private List<PkRecordBean> mRecordList;

    public static RecordMatchFragment newInstance() {
        IpChange ipChange = $ipChange;
        return (RecordMatchFragment) (AndroidInstantRuntime.support(ipChange, "52618") ? ipChange.ipc$dispatch("52618", new Object[0]) : new RecordMatchFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52623")) {
            return (View) ipChange.ipc$dispatch("52623", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Shares its layout with the friend-record page, so both pages look up the same view ids.
        View contentView = inflater.inflate(R.layout.lfcontainer_fragment_item_record_match, null);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52630")) {
            ipChange.ipc$dispatch("52630", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The guard keeps a recreated view from registering a second time, which greenrobot
        // EventBus refuses by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The value 1 must match the bm filter in onEventMainThread, or this page would drop its
        // own replies.
        PkHelper.sendRecordInfo(1);
        // The dialog is shown after the request is sent and stays up until some response event
        // reaches onEventMainThread.
        WaitingProgressDialog.show(getActivity(), "请稍后", true, true);
    }

    private void initView(View contentView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52633")) {
            ipChange.ipc$dispatch("52633", new Object[]{this, contentView});
            return;
        }
        this.mEmptyView = contentView.findViewById(R.id.id_empty_view);
        UIUtil.setDefaultEmptyViewNoButton(this.mEmptyView);
        this.lv = (MyListView) contentView.findViewById(R.id.lv);
        this.mRecordList = new ArrayList<>();
        this.adapter = new PkRecordAdapter(getContext(), this.mRecordList);
        this.lv.setAdapter(this.adapter);
    }

    public void onEventMainThread(PkSocketEvents.BattleRecordResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52661")) {
            ipChange.ipc$dispatch("52661", new Object[]{this, event});
            return;
        }
        LogUtil.i(TAG, "BattleRecordResponseEvent= " + event.responseArgs);
        // The dialog closes before the bm check. A friend-page reply with bm 2 therefore also
        // closes it, even if the match reply has not come yet.
        WaitingProgressDialog.close();
        try {
            JSONObject jSONObject = new JSONObject(event.responseArgs);
            // Only bm 1 replies belong to this page; the friend page takes bm 2 from the same
            // event.
            if (jSONObject.optInt("bm") == 1) {
                JSONArray jSONArray = jSONObject.optJSONArray("bl");
                // A missing bl makes optJSONArray return null, and the exception from toString
                // lands in the catch below.
                String json = jSONArray.toString();
                this.mRecordList.clear();
                this.mRecordList.addAll(FastJsonTools.deserializeList(json, PkRecordBean.class));
                // Example: three records in bl make lv visible and hide the empty view. Zero
                // records do the opposite.
                if (this.mRecordList.isEmpty()) {
                    this.lv.setVisibility(View.GONE);
                    this.mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    this.lv.setVisibility(View.VISIBLE);
                    this.mEmptyView.setVisibility(View.GONE);
                }
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Errors are only printed. Because the dialog was already closed, a malformed reply
            // leaves no progress dialog on screen.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52699")) {
            ipChange.ipc$dispatch("52699", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // This matches the registration in onActivityCreated, so events stop once this fragment's
        // views are destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Shows the random-match PK record list for one room. After the activity is created, it registers
 * on EventBus, calls PkHelper.sendRecordInfo with the room id and type 1, and shows a
 * WaitingProgressDialog. Any BattleRecordResponseEvent closes that dialog, but only responses
 * whose "bm" equals 1 refill the list. The same event also reaches RecordFriendFragment, which
 * uses bm 2. It unregisters from EventBus in onDestroyView.
 */
package com.youku.laifeng.module.room.livehouse.pk.fragment;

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
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.adapter.PkRecordAdapter;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkRecordBean;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 随机记录
 */
public class RecordMatchFragment extends Fragment{
    private static transient IpChange $ipChange;

    private MyListView listView;
    private View mEmptyView;
    /**
     * Backs the adapter created in initView. It is cleared and refilled in place, so the adapter
     * always sees the same instance.
     */
    private List<PkRecordBean> records;
    private PkRecordAdapter listAdapter;
    private String mRoomId;

    public static RecordMatchFragment newInstance(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19146")) {
            return (RecordMatchFragment)ipChange.ipc$dispatch("19146", new Object[0]);
        }
        return new RecordMatchFragment();
    }
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19150")) {
            ipChange.ipc$dispatch("19150", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            mRoomId = getArguments().getString("roomId");
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19154")) {
            return (View)ipChange.ipc$dispatch("19154", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated with a null root, so the layout params of the layout's root element are
        // dropped.
        View view = inflater.inflate(R.layout.lf_fragment_item_record_match,null);
        initView(view);
        return view;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19157")) {
            ipChange.ipc$dispatch("19157", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Avoids registering twice, which EventBus would reject with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Registration happens before the request, so the reply cannot arrive while this fragment
        // is not listening.
        PkHelper.sendRecordInfo(mRoomId,1);
        // The dialog is shown after the request is sent and stays up until the first
        // BattleRecordResponseEvent of any kind.
        WaitingProgressDialog.show(getActivity(),"请稍后",true,true);
    }

    private void initView(View view){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19160")) {
            ipChange.ipc$dispatch("19160", new Object[]{this, view});
            return;
        }
        mEmptyView = view.findViewById(R.id.id_empty_view);
        UIUtil.setDefaultEmptyViewNoButton(mEmptyView);
        listView = (MyListView)view.findViewById(R.id.lv);
        records = new ArrayList<>();
        listAdapter = new PkRecordAdapter(getContext(),records);
        listView.setAdapter(listAdapter);
    }

    /**
     * EventBus delivers this on the main thread, which is needed for the dialog and view updates.
     */
    public void onEventMainThread(PkSocketEvents.BattleRecordResponseEvent event){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19162")) {
            ipChange.ipc$dispatch("19162", new Object[]{this, event});
            return;
        }
        LogUtil.i("RecordMatchFragment", "BattleRecordResponseEvent= " + event.responseArgs);
        // Closed before parsing, so a friend-type reply (bm 2) or malformed JSON also hides the
        // progress dialog.
        WaitingProgressDialog.close();
        try {
            JSONObject jo = new JSONObject(event.responseArgs);
            int beginOrEnd = jo.optInt("bm");
            // For example, {"bm":1,"bl":[{...}]} shows one record, {"bm":1,"bl":[]} shows the
            // empty view, and {"bm":2,...} changes nothing here.
            if(beginOrEnd == 1){
                // If "bl" is absent, ja is null. The toString call throws before records is
                // cleared, so the old list remains.
                JSONArray ja = jo.optJSONArray("bl");
                String json = ja.toString();
                records.clear();
                records.addAll(FastJsonTools.deserializeList(json, PkRecordBean.class));
                if(records.isEmpty()){
                    listView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }else{
                    listView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
                // After the adapter is told the data changed, it re-reads the shared records list.
                if(listAdapter != null){
                    listAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Parse failures are printed and otherwise ignored. The dialog has already been closed
            // at that point.
            e.printStackTrace();
        }
    }

    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19165")) {
            ipChange.ipc$dispatch("19165", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Undoes the registration from onActivityCreated, so later responses no longer touch the
        // destroyed views.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}

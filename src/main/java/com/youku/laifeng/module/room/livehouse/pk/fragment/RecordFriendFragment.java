/*
 * Shows the friend PK record list for one room. After the activity is created, it registers on
 * EventBus and calls PkHelper.sendRecordInfo with the room id and type 2.
 * BattleRecordResponseEvent is also received by RecordMatchFragment, so this class handles only
 * responses whose "bm" equals 2. It turns the "bl" array into PkRecordBean items and switches
 * between the list and the empty view. It unregisters from EventBus in onDestroyView.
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
 * 好友记录
 */
public class RecordFriendFragment extends Fragment {
    private static transient IpChange $ipChange;

    private MyListView listView;
    private View mEmptyView;
    /**
     * The same list instance is handed to PkRecordAdapter in initView. Updates change it in place
     * and then call notifyDataSetChanged, so it must never be replaced with a new list.
     */
    private List<PkRecordBean> records;
    private PkRecordAdapter listAdapter;
    private String mRoomId;

    public static RecordFriendFragment newInstance(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19144")) {
            return (RecordFriendFragment)ipChange.ipc$dispatch("19144", new Object[0]);
        }
        return new RecordFriendFragment();
    }
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19147")) {
            ipChange.ipc$dispatch("19147", new Object[]{this, savedInstanceState});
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
        if (AndroidInstantRuntime.support(ipChange, "19151")) {
            return (View)ipChange.ipc$dispatch("19151", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Reuses the same layout as RecordMatchFragment. With a null root, the layout params on
        // the layout's root element are ignored.
        View view = inflater.inflate(R.layout.lf_fragment_item_record_match,null);
        initView(view);
        return view;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19152")) {
            ipChange.ipc$dispatch("19152", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The guard prevents a second registration, which EventBus rejects with an exception, if
        // this callback runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The request is sent only after registering, so a fast reply is not missed.
        PkHelper.sendRecordInfo(mRoomId,2);
    }

    private void initView(View view){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19155")) {
            ipChange.ipc$dispatch("19155", new Object[]{this, view});
            return;
        }
        mEmptyView = view.findViewById(R.id.id_empty_view);
        // Prepares the shared empty view style. It stays hidden until a response arrives with no
        // records.
        UIUtil.setDefaultEmptyViewNoButton(mEmptyView);
        listView = (MyListView)view.findViewById(R.id.lv);
        records = new ArrayList<>();
        listAdapter = new PkRecordAdapter(getContext(),records);
        listView.setAdapter(listAdapter);
    }

    /**
     * EventBus calls methods with this name on the main thread, which allows the view changes
     * below.
     */
    public void onEventMainThread(PkSocketEvents.BattleRecordResponseEvent event){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19158")) {
            ipChange.ipc$dispatch("19158", new Object[]{this, event});
            return;
        }
        LogUtil.i("RecordFriendFragment", "BattleRecordResponseEvent= " + event.responseArgs);
        try {
            JSONObject jo = new JSONObject(event.responseArgs);
            // For example, {"bm":1,...} is ignored here, while {"bm":2,"bl":[]} empties the list
            // and shows the empty view.
            int beginOrEnd = jo.optInt("bm");
            if(beginOrEnd == 2){
                // A missing "bl" key makes ja null. The toString call then throws, and the catch
                // leaves records and the views as they were.
                JSONArray ja = jo.optJSONArray("bl");
                String json = ja.toString();
                // Clearing first means each response replaces the list instead of adding to it.
                records.clear();
                records.addAll(FastJsonTools.deserializeList(json, PkRecordBean.class));
                if(records.isEmpty()){
                    listView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }else{
                    listView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
                if(listAdapter != null){
                    listAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or deserialization errors are only printed, and the screen keeps its
            // previous state.
            e.printStackTrace();
        }
    }

    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19161")) {
            ipChange.ipc$dispatch("19161", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // Paired with the registration in onActivityCreated, so no events reach this fragment once
        // its views are gone.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}

/*
 * Shows the PK battle records whose response mode is 2 in a list, with an empty view when there
 * are none. onCreate reads the room id from the arguments, and onCreateView builds an empty list
 * bound to the adapter. onActivityCreated registers with EventBus and then sends the request, and
 * the main-thread handler refills the shared list when a matching response arrives. The
 * registration ends in onDestroyView, so responses that arrive after that are no longer delivered
 * to this instance.
 */
package com.youku.laifeng.livestudio.dialog.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.livestudio.R;
import com.youku.laifeng.livestudio.dialog.adapter.PkRecordAdapter;
import com.youku.laifeng.livestudio.model.PkRecordBean;
import com.youku.laifeng.livestudio.view.MyListView;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordFriendFragment extends Fragment {
    private List<PkRecordBean> recordList;
    private PkRecordAdapter adapter;
    private MyListView listView;
    private View mEmptyView;
    /**
     * newInstance attaches no arguments, so this holds a value only if the caller supplies a
     * bundle with a "roomId" string.
     */
    private String mRoomId;

    public static RecordFriendFragment newInstance(){
        return new RecordFriendFragment();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            mRoomId = bundle.getString("roomId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_ls_fragment_item_record_match, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception, if
        // onActivityCreated runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registering first means the response cannot arrive before this fragment listens for it;
        // the 2 sent here is the "bm" value the handler accepts.
        PkHelper.sendRecordInfo(mRoomId, 2);
    }

    private void initView(View root) {
        mEmptyView = root.findViewById(R.id.id_empty_view);
        UIUtil.setDefaultEmptyViewNoButton(mEmptyView);

        listView = (MyListView) root.findViewById(R.id.lv);
        // The handler clears and refills this same list object rather than reassigning it, since
        // this instance is the one handed to the adapter.
        recordList = new ArrayList<>();
        adapter = new PkRecordAdapter(getContext(), recordList);
        listView.setAdapter(adapter);
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the UI thread, which the visibility and
     * adapter updates need. The match list shares this event type, so a response with bm 1 returns
     * early and leaves this list untouched.
     */
    public void onEventMainThread(PkSocketEvents.BattleRecordResponseEvent event) {
        LogUtil.i("RecordFriendFragment", "BattleRecordResponseEvent= " + event.responseArgs);
        try {
            JSONObject jsonObject = new JSONObject(event.responseArgs);
            int battleFlag = jsonObject.optInt("bm");
            if(battleFlag != 2){
                return;
            }
            // When "bl" is absent, optJSONArray gives null and the next line throws, which the
            // catch below absorbs.
            JSONArray battleRecord = jsonObject.optJSONArray("bl");
            String json = battleRecord.toString();
            recordList.clear();
            recordList.addAll(FastJsonTools.deserializeList(json, PkRecordBean.class));
            if(recordList.isEmpty()){
                listView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

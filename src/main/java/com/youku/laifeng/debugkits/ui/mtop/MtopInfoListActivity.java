/*
 * Shows a searchable list of recorded request entries. After the views are bound, initData2 starts
 * a background thread that loads entries from MtopInfoDao, reverses them and trims them, then
 * posts them to ListHandler on the main thread. The handler stores the list in the static
 * infoList, runs applyFilter and toggles the empty view and the right button. The filter text is
 * kept in DebugKitsPrefs and is re-applied on every edit. The right button clears the store and
 * reloads the list.
 */
package com.youku.laifeng.debugkits.ui.mtop;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.MtopInfoDao;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.bean.MtopInfo;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.nodekits.util.ListUtil;
import com.youku.laifeng.debugkits.iconfont.LFIconFontTextView;
import com.youku.laifeng.debugkits.ui.adapter.MtopInfoAdapter;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 请求列表界面
 */
public class MtopInfoListActivity extends GarbetoDebugKitsBaseActivity {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method
     * forwards its arguments to $ipChange and skips its own body; each method in this class starts
     * with such a check.
     */
    private static transient IpChange $ipChange;

    private MtopInfoAdapter adapter;

    private TextView emptyView;

    /**
     * This list is static, so it is shared by all instances of the activity and outlives any one
     * of them. It holds the last unfiltered result that ListHandler delivered, and applyFilter
     * always works from it rather than from what the adapter currently shows.
     */
    private static List<MtopInfo> infoList;

    private ListHandler handler;
    /**
     * The most entries shown after reversal; older ones beyond this count are dropped from the
     * loaded copy.
     */
    private int mLimitSize = 100;
    private EditText filterEdit;
    private LFIconFontTextView clearButton;

    @Override
    public int getLayoutId() {
        if (AndroidInstantRuntime.support($ipChange,"51448")) {
            return (Integer) $ipChange.ipc$dispatch("51448", new Object[]{this});
        }
        return R.layout.lf_debugkits_info_list;
    }

    @Override
    public void bindViews() {
        if (AndroidInstantRuntime.support($ipChange,"51450")) {
            $ipChange.ipc$dispatch("51450", new Object[]{this});
            return;
        }
        // The handler must exist before requestData runs, because the worker thread posts its
        // result through it; it is built here on the UI thread, so handleMessage runs there.
        handler = new MtopInfoListActivity.ListHandler(this);
        bindFilterViews();
        initRecyclerView();

    }

    @Override
    public void initData2() {
        if (AndroidInstantRuntime.support($ipChange,"51451")) {
            $ipChange.ipc$dispatch("51451", new Object[]{this});
            return;
        }
        // Both calls need the views that bindViews set up: handler for requestData, and filterEdit
        // and clearButton for the listeners.
        requestData();
        bindFilterListeners();
    }


    @Override
    public void onRightButtonClick(View view) {
        if (AndroidInstantRuntime.support($ipChange,"51455")) {
            $ipChange.ipc$dispatch("51455", new Object[]{this, view});
            return;
        }
        // After the store is cleared, the reload delivers an empty list, so the handler shows the
        // empty view and hides the right button.
        MtopInfoDao.getInstance().clearAll();
        requestData();
    }

    @Override
    public String getPageTitle() {
        if (AndroidInstantRuntime.support($ipChange,"51447")) {
            return (String) $ipChange.ipc$dispatch("51447", new Object[]{this});
        }
        return "请求列表";
    }

    @Override
    public String getRightText() {
        if (AndroidInstantRuntime.support($ipChange,"51453")) {
            return (String) $ipChange.ipc$dispatch("51453", new Object[]{this});
        }
        return "清空";
    }

    private void initRecyclerView() {
        if (AndroidInstantRuntime.support($ipChange,"51457")) {
            $ipChange.ipc$dispatch("51457", new Object[]{this});
            return;
        }
        emptyView = (TextView) findViewById(R.id.lf_debugkits_info_list_empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lf_debugkits_info_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MtopInfoAdapter(this);
        adapter.setData(infoList);
        recyclerView.setAdapter(adapter);
    }


    private void requestData() {
        if (AndroidInstantRuntime.support($ipChange,"51460")) {
            $ipChange.ipc$dispatch("51460", new Object[]{this});
            return;
        }
        // Load the recorded requests off the main thread, newest first, capped at mLimitSize
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange,"51328")) {
                    $ipChange.ipc$dispatch("51328", new Object[]{this});
                    return;
                }
                // Example: 250 stored entries are reversed, and subList keeps positions 0 to 99,
                // so the last 100 stored are shown with the last stored first. An empty result
                // skips both steps and is still posted.
                List<MtopInfo> data = MtopInfoDao.getInstance().queryAll();
                if (ListUtil.size(data) != 0) {
                    Collections.reverse(data);
                    if (ListUtil.size(data) > mLimitSize) {
                        data = data.subList(0, mLimitSize);
                    }
                }
                Message message = handler.obtainMessage();
                message.obj = data;
                handler.sendMessage(message);
            }
        }).start();

        // The loading indicator is shown right after the thread starts and is hidden only in
        // ListHandler, once the result arrives.
        showLoading();
    }

    /**
     * Holds the activity weakly so a pending message does not keep a finished activity alive; if
     * the activity is gone, the message only updates the static list.
     */
    public static class ListHandler extends Handler {

        private WeakReference<MtopInfoListActivity> activityRef;
        private static transient IpChange $ipChange;

        public ListHandler(MtopInfoListActivity roomListActivity) {
            activityRef = new WeakReference<>(roomListActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange,"51406")) {
                $ipChange.ipc$dispatch("51406", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);

            MtopInfoListActivity activity = activityRef.get();

            // The list is stored before the activity check, so a later instance built in
            // initRecyclerView starts from this data.
            infoList = (List<MtopInfo>) msg.obj;
            if (activity != null) {
                activity.applyFilter();

                // The right button becomes INVISIBLE when the list is empty, so it keeps its
                // space, while the empty view becomes GONE whenever entries exist.
                activity.setRightLayoutVisibility(ListUtil.size(infoList) > 0 ? View.VISIBLE : View.INVISIBLE);
                activity.emptyView.setVisibility(ListUtil.size(infoList) > 0 ? View.GONE : View.VISIBLE);
                activity.hideLoading();
            }
        }
    }

    private void bindFilterViews() {
        if (AndroidInstantRuntime.support($ipChange,"51463")) {
            $ipChange.ipc$dispatch("51463", new Object[]{this});
            return;
        }
        FrameLayout filterLayout = (FrameLayout)findViewById(R.id.lf_debugkits_info_mtop_filter_layout);
        filterLayout.setVisibility(View.VISIBLE);
        filterEdit = (EditText)findViewById(R.id.lf_debugkits_info_mtop_filter);
        clearButton = (LFIconFontTextView)findViewById(R.id.lf_debugkits_info_mtop_filter_clear);
    }

    private void bindFilterListeners() {
        if (AndroidInstantRuntime.support($ipChange,"51471")) {
            $ipChange.ipc$dispatch("51471", new Object[]{this});
            return;
        }
        // The saved filter is written into the field before the watcher is attached, so this
        // restore does not trigger afterTextChanged, a save or a filter pass.
        String filterData = DebugKitsPrefs.getMtopFilter();
        filterEdit.setText(filterData);
        filterEdit.setSelection(filterData.length());
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange,"51363")) {
                    $ipChange.ipc$dispatch("51363", new Object[]{this, s, start, count, after});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange,"51371")) {
                    $ipChange.ipc$dispatch("51371", new Object[]{this, s, start, before, count});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange,"51379")) {
                    $ipChange.ipc$dispatch("51379", new Object[]{this, s});
                    return;
                }
                String text = s.toString();
                DebugKitsPrefs.setMtopFilter(text);
                clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                applyFilter();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange,"51308")) {
                    $ipChange.ipc$dispatch("51308", new Object[]{this, view});
                    return;
                }
                // Clearing the text fires afterTextChanged, which saves the empty filter, hides
                // this button and shows the full list.
                filterEdit.setText("");
            }
        });
    }

    private void applyFilter() {
        if (AndroidInstantRuntime.support($ipChange,"51476")) {
            $ipChange.ipc$dispatch("51476", new Object[]{this});
            return;
        }
        // The filter is read back from prefs, not from the field; the watcher saves each edit
        // there before calling this method, so both hold the same text.
        String filterData = DebugKitsPrefs.getMtopFilter();
        if (TextUtils.isEmpty(filterData)) {
            adapter.setData(infoList);
        } else {
            List<MtopInfo> data = new ArrayList<>();
            int size = ListUtil.size(infoList);
            for (int i = 0; i < size; i ++) {
                MtopInfo info = infoList.get(i);
                // Matching is a case-sensitive substring test on apiName, so the filter "user"
                // keeps "mtop.user.get" but drops "mtop.User.get".
                if (info.apiName.contains(filterData)) {
                    data.add(info);
                }
            }
            adapter.setData(data);
        }
    }

}

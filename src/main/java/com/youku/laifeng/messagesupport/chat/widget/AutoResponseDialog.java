/*
 * Shows a bottom sheet of canned chat replies fetched from a remote config call, three at a time,
 * and hands the tapped reply to a registered listener before closing. onCreateDialog binds the
 * views and starts the request; the success callback parses the returned data object into the full
 * reply list, and setAdapterData pages it into a shown list bound to a vertical RecyclerView. The
 * change button advances the page through getShowList, which rewrites that same shown list in
 * place before the adapter is refreshed. startIndex and isClick carry paging state between clicks
 * and are reset on dismiss. Each method first offers the call to $ipChange and skips its own body
 * when that runtime reports support.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.widget.BaseBottomSheetDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.adapter.AutoResponseAdapter;
import com.youku.laifeng.messagesupport.chat.model.AutoResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class AutoResponseDialog extends BaseBottomSheetDialog {

    private static transient IpChange $ipChange;

    /**
     * Full reply set from the server; padding in addRestData moves entries from its front to its
     * back, so its order changes as the user pages.
     */
    private List<String> mResponseList = new ArrayList<>();
    /**
     * Current page of at most three replies; the same instance is passed to the adapter and is
     * later cleared and refilled in place.
     */
    private List<String> mShowList = new ArrayList<>();

    /**
     * True once the change button has been used, which makes getShowList advance startIndex
     * instead of restarting at 0.
     */
    private boolean isClick;

    private OnAutoResponseItemClickListener onAutoResponseItemClickListener;

    private AutoResponseAdapter mAdapter;
    private AutoResponseModel mResponseModel;

    private BottomSheetDialog mDialog;
    private View mRootView;
    private ImageView mDismissView;

    private RecyclerView mRecycleView;
    private TextView mChangeView;
    private View spaceView;
    /**
     * Index of the first reply on the current page; -3 marks that the last page ran off the end,
     * so the next advance by 3 lands on 0.
     */
    private int startIndex;

    /**
     * Builds the fragment with an empty arguments bundle.
     */
    public static AutoResponseDialog newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24905")) {
            return (AutoResponseDialog) ipChange.ipc$dispatch("24905", new Object[0]);
        }
        final Bundle args = new Bundle();
        AutoResponseDialog autoResponseDialog = new AutoResponseDialog();
        autoResponseDialog.setArguments(args);
        return autoResponseDialog;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24906")) {
            ipChange.ipc$dispatch("24906", new Object[]{this, savedInstanceState});

        } else {
            super.onCreate(savedInstanceState);
            // Applies the chat bottom panel theme; setStyle has to run here, before onCreateDialog
            // builds the dialog.
            setStyle(STYLE_NORMAL, R.style.ChatBottomPanelStyle);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24908")) {
            return (Dialog) ipChange.ipc$dispatch("24908", new Object[]{this, savedInstanceState});

        } else {
            // The base class creates the dialog, which is cast to a BottomSheetDialog so the
            // inflated layout can be set as its content.
            mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            mRootView = View.inflate(getContext(), R.layout.lf_chat_auto_response_dialog, null);
            mDialog.setContentView(mRootView);

            supportPullDownToClose(mRootView, false);

            // Views are bound before the request starts so that the response handler can fill
            // mRecycleView.
            initView(mRootView);
            requestResponseData();
            return mDialog;
        }

    }

    /**
     * Looks up the dismiss icon, reply list, change button and space view, and routes all three
     * clickable views to one shared listener.
     */
    private void initView(View contentView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24909")) {
            ipChange.ipc$dispatch("24909", new Object[]{this, contentView});
            return;
        }

        mDismissView = (ImageView) contentView.findViewById(R.id.lf_chat_auto_response_dismiss);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.chat_content_view);
        mChangeView = (TextView) contentView.findViewById(R.id.chat_auto_response_change);
        spaceView = contentView.findViewById(R.id.spaceView);

        mDismissView.setOnClickListener(onClickListener);
        mChangeView.setOnClickListener(onClickListener);
        spaceView.setOnClickListener(onClickListener);
    }

    private void requestResponseData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24911")) {
            ipChange.ipc$dispatch("24911", new Object[]{this});
            return;
        }

        // Clearing first means a repeated request replaces the replies rather than appending to
        // them.
        if (mResponseList != null) {
            mResponseList.clear();
        }

        String api = "mtop.youku.laifeng.dolphin.im.chat.cfg";
        HashMap<String, String> paramMaps = new HashMap<>();
        // The request carries no parameters; both failure callbacks show the server's return
        // message as a toast, and success is handled only when the return code starts with
        // SUCCESS.
        LFMtopHttpHelper.getInstance().doRequest(api, paramMaps, false, new LFMtopRequestListner() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int responseCode, MtopResponse response, Object handler) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24978")) {
                    ipChange.ipc$dispatch("24978", new Object[]{this, responseCode, response, handler});
                    return;
                }

                super.onSystemError(responseCode, response, handler);

                final String resultCode = response.getRetMsg();
                ToastUtil.showToast(AutoResponseDialog.this.getContext(), resultCode);

            }

            @Override
            public void onSuccess(int responseCode, MtopResponse response, BaseOutDo data, Object handler) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24979")) {
                    ipChange.ipc$dispatch("24979", new Object[]{this, responseCode, response, data, handler});
                    return;
                }

                super.onSuccess(responseCode, response, data, handler);

                if (response != null && response.getRetCode() != null && response.getRetCode().startsWith("SUCCESS")) {
                    // Only the nested data object of the response JSON is serialized again and
                    // handed on for parsing.
                    JSONObject jsonObject = response.getDataJsonObject().optJSONObject("data");
                    transformJsonData(jsonObject.toString());
                }

            }

            @Override
            public void onError(int responseCode, MtopResponse response, Object handler) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24980")) {
                    ipChange.ipc$dispatch("24980", new Object[]{this, responseCode, response, handler});
                    return;
                }

                super.onError(responseCode, response, handler);

                String resultCode = response.getRetMsg();
                ToastUtil.showToast(AutoResponseDialog.this.getContext(), resultCode);
            }
        });
    }

    /**
     * Parses the data JSON with fastjson into AutoResponseModel, appends its commonWords to the
     * full list and builds the adapter. Any exception, including addAll on a null commonWords
     * list, is caught and only printed, leaving the dialog without replies.
     */
    private void transformJsonData(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24912")) {
            ipChange.ipc$dispatch("24912", new Object[]{this, json});
            return;
        }
        try {
            if (json != null) {
                mResponseModel = JSON.parseObject(json, AutoResponseModel.class);
                if (mResponseModel != null) {
                    mResponseList.addAll(mResponseModel.commonWords);
                    setAdapterData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the first page and attaches a new adapter with a vertical layout manager only when
     * that page is non-empty; with no replies mAdapter stays null, which the change handler
     * checks.
     */
    private void setAdapterData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24913")) {
            ipChange.ipc$dispatch("24913", new Object[]{this});
            return;
        }

        // getShowList returns mShowList itself, so the field and the list handed to the adapter
        // are the same object.
        mShowList = getShowList(mResponseList);
        if (mShowList != null && !mShowList.isEmpty()) {
            mAdapter = new AutoResponseAdapter(mShowList, getActivity());
            mAdapter.setOnItemClickListener(onItemClickListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            mRecycleView.setLayoutManager(layoutManager);
            mRecycleView.setAdapter(mAdapter);
        }
    }

    /**
     * Shared click handler: the close icon and the space view both dismiss, while the change
     * button shows the next page.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onClick(View view) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24969")) {
                ipChange.ipc$dispatch("24969", new Object[]{this, view});
                return;
            }

            if (view.getId() == R.id.lf_chat_auto_response_dismiss) {
                dismissAllowingStateLoss();
            } else if (view.getId() == R.id.chat_auto_response_change) {
                // Setting isClick makes getShowList advance by one page; its return value is
                // ignored because it rewrites mShowList in place before the adapter is notified.
                isClick = true;
                getShowList(mResponseList);

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else if (view.getId() == R.id.spaceView) {
                dismissAllowingStateLoss();
            }

        }
    };

    /**
     * Fills mShowList with the page starting at startIndex. With more than three replies it takes
     * up to three from startIndex and pads a short last page through addRestData. Example with
     * five replies A to E: first page A,B,C; change gives start 3, adds D,E, reaches index 5 so
     * startIndex becomes -3, then padding adds A and rotates the list to B,C,D,E,A; the next
     * change gives start 0, showing B,C,D.
     */
    private List<String> getShowList(List<String> responseList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24948")) {
            return (List<String>) ipChange.ipc$dispatch("24948", new Object[]{this, responseList});
        }

        if (isClick) {
            startIndex += 3;
            // Wraps to the first page once the advance reaches the end, e.g. six replies and start
            // 6 becomes 0.
            if (startIndex >= responseList.size()) {
                startIndex = 0;
            }
        } else {
            startIndex = 0;
        }

        int endIndex = startIndex + 3;

        if (responseList.size() > 3) {
            if (!mShowList.isEmpty()) {
                mShowList.clear();
            }

            for (int i = startIndex; i < endIndex; i++) {
                if (i >= responseList.size()) {
                    // Running off the end marks this as the last page so the next advance restarts
                    // at 0.
                    startIndex = -3;
                    break;
                }

                mShowList.add(responseList.get(i));
            }

            addRestData(mShowList);
        } else {
            // With three or fewer replies paging has no effect and every reply is shown.
            mShowList.clear();
            for (String str : responseList) {
                mShowList.add(str);
            }
        }

        return mShowList;
    }

    /**
     * Pads a short last page to three by taking replies from the front of mResponseList and moving
     * them to its back, so the next pass starts with different items. Example: seven replies A to
     * G end with a page holding only G; A and B are appended to the page and the list becomes
     * C,D,E,F,G,A,B, so the next page is C,D,E.
     */
    private void addRestData(List<String> showList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24951")) {
            ipChange.ipc$dispatch("24951", new Object[]{this, showList});
            return;
        }

        if (mShowList.size() == 1) {
            String firstString = mResponseList.get(0);
            String secondString = mResponseList.get(1);

            mShowList.add(firstString);
            mShowList.add(secondString);

            // Removing index 0 twice drops the first two entries, since the list shifts left after
            // each removal.
            mResponseList.remove(0);
            mResponseList.remove(0);

            mResponseList.add(firstString);
            mResponseList.add(secondString);
        } else if (mShowList.size() == 2) {
            String firstString = mResponseList.get(0);

            mShowList.add(firstString);
            mResponseList.remove(0);
            mResponseList.add(firstString);
        }
    }

    /**
     * Returns the first index of text in mResponseList, or 0 when it is absent, which looks the
     * same as a match at the front.
     */
    private int getLastStringPosition(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24953")) {
            return (int) ipChange.ipc$dispatch("24953", new Object[]{this, text});
        }

        int position = 0;

        if (mResponseList.contains(text)) {
            position = mResponseList.indexOf(text);
        }

        return position;
    }

    /**
     * Adapter taps are forwarded with the row position within the shown page.
     */
    private AutoResponseAdapter.OnItemClickListener onItemClickListener = new AutoResponseAdapter.OnItemClickListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onItemClick(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24991")) {
                ipChange.ipc$dispatch("24991", new Object[]{this, position});
                return;
            }

            sendAutoResponseMsg(position);
        }
    };

    /**
     * Passes the text at the tapped position of the current page to the listener, then closes;
     * positions beyond the page are ignored. setOnAutoResponseItemClickListener must have been
     * called before any tap reaches here.
     */
    private void sendAutoResponseMsg(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24955")) {
            ipChange.ipc$dispatch("24955", new Object[]{this, position});
            return;
        }

        if (mShowList.size() > position) {
            if (mShowList != null) {
                onAutoResponseItemClickListener.onItemClick(mShowList.get(position));
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Host callback: onItemClick receives the chosen reply text and onDismiss runs whenever the
     * dialog closes.
     */
    public interface OnAutoResponseItemClickListener {
        void onItemClick(String text);

        void onDismiss();
    }

    public void setOnAutoResponseItemClickListener(OnAutoResponseItemClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24959")) {
            ipChange.ipc$dispatch("24959", new Object[]{this, listener});
            return;
        }

        this.onAutoResponseItemClickListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24960")) {
            ipChange.ipc$dispatch("24960", new Object[]{this, dialog});
            return;
        }

        super.onDismiss(dialog);
        // Resetting the paging state makes the next showing start again at the first page.
        isClick = false;
        startIndex = 0;
        if (onAutoResponseItemClickListener != null) {
            onAutoResponseItemClickListener.onDismiss();
        }
    }

}

/*
 * Bottom sheet showing four PK statistics read from a JSON argument, the first of them displayed
 * as a percentage. onCreate reads the "args" string and parse stores the wp, hw, bc and hs fields
 * as strings. onViewCreated, which runs later, binds those values to text views that share one
 * typeface. The back icon posts ShowPkMainPanelEvent and dismisses the sheet. The record button
 * only posts RecordBtnClickEvent, leaving other listeners to open the next panel.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGainsBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private static transient IpChange $ipChange;

    private TextView mTvshenglv;
    private TextView mTvlianshengcishu;
    private TextView mTvpipeicishu;
    private TextView mTvzuigaodefen;
    private TextView mBtrecord;
    /**
     * wp, hw, bc and hs stay null if args is null or not valid JSON. After a successful parse,
     * even absent keys give non-null values, so the null checks in onViewCreated only skip the
     * unparsed case.
     */
    private String wp;
    private String hw;
    private String bc;
    private String hs;

    public static MyGainsBottomSheetDialogFragment newInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52816")) {
            return (MyGainsBottomSheetDialogFragment) change.ipc$dispatch("52816", new Object[0]);
        }
        return new MyGainsBottomSheetDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52887")) {
            change.ipc$dispatch("52887", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a null "args" value is passed on and ignored by parse.
        String args = getArguments().getString("args");
        parse(args);
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.lfcontainer_bottomsheetstyle);
    }

    private void parse(String args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52905")) {
            change.ipc$dispatch("52905", new Object[]{this, args});
            return;
        }
        if (args == null) {
            return;
        }
        // Only the JSONObject constructor can throw here, so either all four fields are set or
        // none are.
        JSONObject json = null;
        try {
            json = new JSONObject(args);
            wp = json.optString("wp");
            hw = json.optString("hw");
            bc = json.optString("bc");
            hs = json.optString("hs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52924")) {
            return (View) change.ipc$dispatch("52924", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The fragment attaches the view itself, hence attachToRoot is false.
        return inflater.inflate(R.layout.lfcontainer_layout_my_gains, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52927")) {
            change.ipc$dispatch("52927", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mTvshenglv = (TextView) view.findViewById(R.id.shenglv);
        mTvshenglv.setTypeface(Utils.getTypeFace());
        mTvlianshengcishu = (TextView) view.findViewById(R.id.lianshengcishu);
        mTvlianshengcishu.setTypeface(Utils.getTypeFace());
        mTvpipeicishu = (TextView) view.findViewById(R.id.pipeicishu);
        mTvpipeicishu.setTypeface(Utils.getTypeFace());
        mTvzuigaodefen = (TextView) view.findViewById(R.id.zuigaodefen);
        mBtrecord = (TextView) view.findViewById(R.id.btrecord);
        mTvzuigaodefen.setTypeface(Utils.getTypeFace());
        view.findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "52966")) {
                    innerChange.ipc$dispatch("52966", new Object[]{this, v});
                    return;
                }
                // Asks for the main panel before closing this sheet; dismissAllowingStateLoss lets
                // the click work even after state has been saved.
                PkEvents.ShowPkMainPanelEvent event = new PkEvents.ShowPkMainPanelEvent();
                EventBus.getDefault().post(event);
                dismissAllowingStateLoss();
            }
        });
        mBtrecord.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "52658")) {
                    innerChange.ipc$dispatch("52658", new Object[]{this, v});
                    return;
                }
                // Only posts the event; the sheet stays open.
                PkEvents.RecordBtnClickEvent event = new PkEvents.RecordBtnClickEvent();
                EventBus.getDefault().post(event);
            }
        });
        if (wp!=null) {
            // For example, wp "62" displays as "62%".
            mTvshenglv.setText(wp + "%");
        }
        if (hw != null) {
            mTvlianshengcishu.setText(hw);
        }
        if (bc != null) {
            mTvpipeicishu.setText(bc);
        }
        if (hs != null) {
            mTvzuigaodefen.setText(hs);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52951")) {
            change.ipc$dispatch("52951", new Object[]{this, dialog});
            return;
        }
        super.onDismiss(dialog);
    }
}

/*
 * Shows PK statistics in a bottom sheet. onCreate parses a JSON string from the "args" argument
 * into four strings, read from the wp, hw, bc and hs keys. onViewCreated writes each one into its
 * text view with the shared typeface. The back icon posts ShowPkMainPanelEvent and dismisses,
 * while the record button only posts RecordBtnClickEvent.
 */
package com.youku.laifeng.livestudio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.PkEvents;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.livestudio.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收获
 */

public class PkMyGainsPanel extends BottomSheetDialogFragment {

    private TextView winRateView;
    private TextView streakView;
    private TextView matchView;
    private TextView highScoreView;
    private TextView recordButton;

    private String winPercent;
    private String streakCount;
    private String matchCount;
    private String highScore;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * are set on the instance afterwards.
     */
    public PkMyGainsPanel() {

    }

    public static PkMyGainsPanel newInstance() {
        return new PkMyGainsPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        final String s = bundle.getString("args");
        // A missing "args" string reaches parse as null and leaves every statistic null.
        parse(s);
        setStyle(STYLE_NORMAL, R.style.LF_bottomsheetstyle);
    }

    private void parse(String text) {
        // With no text, every statistic stays null and the views keep their layout text.
        if(text == null) {
            return;
        }
        try {
            // Malformed JSON throws here, before any field is assigned, so all four stay null.
            // optString returns an empty string for a missing key, so after a successful parse
            // none of the fields is null.
            JSONObject jsonObject = new JSONObject(text);
            winPercent = jsonObject.optString("wp");
            streakCount = jsonObject.optString("hw");
            matchCount = jsonObject.optString("bc");
            highScore = jsonObject.optString("hs");
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_ls_layout_my_gains, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        winRateView = (TextView) view.findViewById(R.id.shenglv);
        winRateView.setTypeface(Utils.getTypeFace());
        streakView = (TextView) view.findViewById(R.id.lianshengcishu);
        streakView.setTypeface(Utils.getTypeFace());
        matchView = (TextView) view.findViewById(R.id.pipeicishu);
        matchView.setTypeface(Utils.getTypeFace());
        highScoreView = (TextView) view.findViewById(R.id.zuigaodefen);
        recordButton = (TextView) view.findViewById(R.id.btrecord);
        highScoreView.setTypeface(Utils.getTypeFace());
        view.findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PkEvents.ShowPkMainPanelEvent());
                // dismissAllowingStateLoss lets the sheet close even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
            }
        });
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PkEvents.RecordBtnClickEvent());
            }
        });
        // Each value is written only if parsing set it. The win rate gets a percent sign, so wp
        // "65" shows "65%".
        if (winPercent != null) {
            winRateView.setText(winPercent + "%");
        }
        if (streakCount != null) {
            streakView.setText(streakCount);
        }
        if (matchCount != null) {
            matchView.setText(matchCount);
        }
        if (highScore != null) {
            highScoreView.setText(highScore);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

/*
 * Shows four stats from a JSON string passed in the arguments under "args", in a bottom-sheet
 * dialog. onCreate parses the JSON into four string fields before any view exists. onViewCreated
 * later copies those fields into text views and appends a percent sign to the first. The two
 * buttons reach the rest of the room only through EventBus: the back icon posts an event to reopen
 * the main PK panel and then dismisses this sheet, while the record button only posts its event
 * and leaves the sheet open.
 */
package com.youku.laifeng.module.room.livehouse.pk.dialog;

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
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战绩面板
 */
public class MyGainsBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private TextView winRateView;
    private TextView streakView;
    private TextView matchCountView;
    private TextView maxScoreView;
    private TextView recordButton;

    private String winRate;
    private String streakCount;
    private String matchCount;
    private String maxScore;

    /**
     * Takes no data, so the caller must attach an arguments Bundle holding the "args" string
     * before the fragment is created, because onCreate reads getArguments() without a null check.
     */
    public static MyGainsBottomSheetDialogFragment newInstance(){
        return new MyGainsBottomSheetDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonString = getArguments().getString("args");
        parse(jsonString);
        setStyle(STYLE_NORMAL, R.style.lf_bottomsheetstyle);
    }

    /**
     * optString returns an empty string, not null, for a missing key, so after a successful parse
     * all four fields are non-null.
     */
    private void parse(String jsonString){
        if(jsonString==null){
            return;
        }
        // Only the JSONObject constructor can throw here, so on malformed input none of the four
        // fields is assigned and all stay null.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            winRate = jsonObject.optString("wp");
            streakCount = jsonObject.optString("hw");
            matchCount = jsonObject.optString("bc");
            maxScore = jsonObject.optString("hs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lf_layout_my_gains, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four stat views get the shared typeface from Utils, and these lookups repeat each
        // time the view is recreated.
        winRateView = (TextView) view.findViewById(R.id.shenglv);
        winRateView.setTypeface(Utils.getTypeFace());

        streakView = (TextView) view.findViewById(R.id.lianshengcishu);
        streakView.setTypeface(Utils.getTypeFace());

        matchCountView = (TextView) view.findViewById(R.id.pipeicishu);
        matchCountView.setTypeface(Utils.getTypeFace());

        maxScoreView = (TextView) view.findViewById(R.id.zuigaodefen);
        recordButton = (TextView) view.findViewById(R.id.btrecord);

        maxScoreView.setTypeface(Utils.getTypeFace());

        view.findViewById(R.id.backicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main-panel event is posted before the dismiss. dismissAllowingStateLoss lets
                // the click close the sheet even after the host has saved its state.
                EventBus.getDefault().post(new PkEvents.ShowPkMainPanelEvent());
                MyGainsBottomSheetDialogFragment.this.dismissAllowingStateLoss();
            }
        });

         recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new PkEvents.RecordBtnClickEvent());
            }
        });

        // Each null check keeps the layout's default text when parsing did not run or failed; for
        // example, a "wp" value of 65 displays as 65%.
        if(winRate!=null){
            winRateView.setText(winRate+"%");
        }
        if(streakCount!=null){
            streakView.setText(streakCount);

        }
        if(matchCount!=null){
            matchCountView.setText(matchCount);

        }
        if(maxScore!=null){
            maxScoreView.setText(maxScore);

        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

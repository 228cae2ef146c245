/*
 * Shows a frameless guide dialog that closes when the guide_sop view is tapped, the only click
 * handler it sets.
 */
package com.youku.crazytogether.app.modules.multibroadcast.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.GuideManager;

public class GuideDialogFragment extends DialogFragment implements View.OnClickListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.guide_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_broadcast_guide, container, false);
        view.findViewById(R.id.guide_sop).setOnClickListener(this);
        // The flag is cleared as soon as the view is built, so the guide counts as shown even if
        // the user never taps it.
        GuideManager.getInstance().setShowGuide(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}

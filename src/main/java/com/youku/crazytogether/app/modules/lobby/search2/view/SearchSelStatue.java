/*
 * Shows a vertical radio group and reports each change of the checked button to an optional
 * SelectedListener, as index 0 or 1.
 */
package com.youku.crazytogether.app.modules.lobby.search2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SearchSelStatue extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.id_rg)
    RadioGroup mRadioGroup;

    private SelectedListener selectedListener;

    public SearchSelStatue(Context context) {
        this(context, null);
    }

    public SearchSelStatue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSelStatue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        layoutInflater.inflate(R.layout.search2_sel_live_s_layout, this);
        // Binding must follow inflation, and the listener set below needs the mRadioGroup that
        // binding fills in.
        ButterKnife.bind(this);

        mRadioGroup.setOnCheckedChangeListener(this);

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if(selectedListener != null){
            // id_rb_0 maps to 0 and every other id maps to 1. That includes -1, which RadioGroup
            // reports when the check is cleared.
            selectedListener.onSelected( checkedId == R.id.id_rb_0 ? 0:1);
        }
    }

    public void setOnSelectedListener(SelectedListener l){
        selectedListener = l;
    }

    public interface SelectedListener{
        void onSelected(int position);
    }
}

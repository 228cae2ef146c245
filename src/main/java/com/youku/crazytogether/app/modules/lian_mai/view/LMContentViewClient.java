/*
 * Vertical container like the anchor view, plus a button that the constructor looks up but gives
 * no handler. After wiring a horizontal RecyclerView to a new LMRecycleViewAdapter, it fills the
 * adapter with thirty entries, so the list is populated as soon as the view is built.
 */
package com.youku.crazytogether.app.modules.lian_mai.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lian_mai.adapter.LMRecycleViewAdapter;
import com.youku.crazytogether.app.modules.lian_mai.bean.LMWaitBean;
import com.youku.laifeng.core.R;

import java.util.ArrayList;
import java.util.List;

public class LMContentViewClient extends LinearLayout {


    TextView mTextViewTitle;
    Button mButtonOpt;
    RecyclerView mRecyclerView;
    private LMRecycleViewAdapter lmRecycleViewAdapter;

    private LMRecycleViewAdapter.OnItemOnClickListener mOnItemOnClickListener = new LMRecycleViewAdapter.OnItemOnClickListener() {
        @Override
        public void onItemClickListener(View view, int position, LMWaitBean lmWaitBean) {

        }
    };

    public LMContentViewClient(Context context) {
        this(context, null);
    }

    public LMContentViewClient(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, passing null attributes and a zero default style.
     */
    public LMContentViewClient(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lf_lm_client_content_view, this);

        mTextViewTitle = (TextView) findViewById(R.id.id_tv_title_id);
        mButtonOpt = (Button) findViewById(R.id.id_btn_id);

        mRecyclerView = (RecyclerView) findViewById(R.id.id_rv_id);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        lmRecycleViewAdapter = new LMRecycleViewAdapter();
        mRecyclerView.setAdapter(lmRecycleViewAdapter);
        // This is set before items are added, but the adapter only reads the listener at tap time,
        // so the order here is not required.
        lmRecycleViewAdapter.setOnItemOnClickListener(mOnItemOnClickListener);


        // Builds thirty beans named "0" through "29" with no URL, so each row shows its index and
        // the image loader gets a null address. addAll then appends them and refreshes the list.
        List<LMWaitBean> list = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            LMWaitBean bean = new LMWaitBean();
            bean.name = "" +i;
            list.add(bean);
        }
        lmRecycleViewAdapter.addAll(list);


    }
}

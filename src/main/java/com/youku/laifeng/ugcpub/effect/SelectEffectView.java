/*
 * Shows a horizontal list of four playback effects, a confirm button and a frame-strip scrubber
 * for one video. Clicking an item records its position and type and passes the type to the
 * listener. Progress from dragging the frame picker is forwarded to the listener unchanged. The
 * confirm button hides the view, which releases the picker, and then notifies the listener. show
 * loads frames into the picker, and release or hide frees them.
 */
package com.youku.laifeng.ugcpub.effect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.effect.adapter.SelectEffectAdapter;
import com.youku.laifeng.ugcpub.effect.adapter.SelectEffectViewHolder;
import com.youku.laifeng.ugcpub.effect.bean.EffectBean;
import com.youku.laifeng.ugcpub.filter.FilterItemDecoration;
import com.youku.laifeng.ugcpub.widget.VideoEffectFramePicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectEffectView extends LinearLayout implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Adapter position of the last clicked effect, used by onAttachedToWindow to redraw its
     * highlight; starts at 0, the item createEffectList marks selected.
     */
    private int mSelectPosition = 0;
    /**
     * Type of the last clicked effect as returned by getSelectType; stays 0 until an item is
     * clicked.
     */
    private int selectType = 0;
    private SelectEffectAdapter effectAdapter = null;
    private WeakReference<RecyclerView> recyclerViewRef = null;
    private ImageView sureButton;
    private TextView tipView;
    private VideoEffectFramePicker framePicker;

    public SelectEffectView(Context context) {
        this(context,null);
    }

    public SelectEffectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init inflates the child layout, so every findViewById lookup depends on running it here.
        init();
    }

    private EffectViewListener effectViewListener;


    private void init() {
        // attachToRoot is true, so the layout's children become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.lf_ugc_publish_record_select_effect, this, true);
        mRecyclerView = findViewById(R.id.recyclerViewEffect);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Item spacing is given in dp and converted to pixels for the decoration.
        mRecyclerView.addItemDecoration(new FilterItemDecoration(UIUtil.dip2px(15), UIUtil.dip2px(20)));
        recyclerViewRef = new WeakReference<RecyclerView>(mRecyclerView);
        effectAdapter = new SelectEffectAdapter(getContext(), createEffectList(), recyclerViewRef.get());
        effectAdapter.setOnItemClickListener(new SelectEffectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, EffectBean item, int position) {
                // Only position and type are stored here; the listener receives just the type.
                mSelectPosition = position;
                selectType = item.type;
                if(effectViewListener!=null){
                    effectViewListener.onEffectSelected(item.type);
                }
            }
        });
        mRecyclerView.setAdapter(effectAdapter);
        sureButton = findViewById(R.id.btnSure);
        sureButton.setOnClickListener(this);
        tipView = findViewById(R.id.textViewEffectTip);
        framePicker = findViewById(R.id.framePicker);
        // The picker reports a percentage of the video duration when a drag ends, and it is
        // relayed as is.
        framePicker.setPickProgressListener(new VideoEffectFramePicker.ProgressListener() {
            @Override
            public void onProgressChanged(int position) {
                if(effectViewListener!=null){
                    effectViewListener.onFrameProgress(position);
                }
            }
        });
        // INVISIBLE keeps the strip's space in the layout while hidden; showFramePicker and
        // hideFramePicker toggle it.
        framePicker.setVisibility(INVISIBLE);
    }

    public void hide(){
        // Acting only when visible keeps repeated hide calls from releasing the picker again.
        if(getVisibility() == VISIBLE){
            setVisibility(GONE);
            framePicker.release();
        }
    }

    private String videoPath = "";

    public void show(String videoUrl){
        // Only a GONE view is shown; calling this while already visible or INVISIBLE changes
        // nothing.
        if(getVisibility() == GONE){
            setVisibility(VISIBLE);
            // The frame strip is only loaded for the first video shown
            if (TextUtils.isEmpty(videoPath)) {
                videoPath = videoUrl;
                framePicker.setVideoPath(videoPath);
            }
        }
    }

    /**
     * Pairs types[i] with strings[i] by index, so both arrays must keep the same length and order;
     * the type values match the VideoEffect constants and only the first item starts selected.
     */
    private List<EffectBean> createEffectList() {
        final int[] types = new int[] {
                0,1,2,3
        };
        final String[] strings = new String[] {
           "无","反复","时光倒流","慢动作"
        };
        List<EffectBean> data = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            EffectBean item = new EffectBean();
            item.type = types[i];
            item.name = strings[i];
            if(i==0){
                item.isSelected = true;
            }else{
                item.isSelected = false;
            }
            data.add(item);
        }
        return data;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.getVisibility() == VISIBLE) {
            // If the selected item is laid out, its foreground is set directly: position 0 gets
            // the "none" background with empty text, any other position gets the "on" background
            // and the select-on label.
            SelectEffectViewHolder holder = (SelectEffectViewHolder) mRecyclerView.findViewHolderForLayoutPosition(mSelectPosition);
            if (holder != null) {
                if(mSelectPosition==0) {
                    holder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_none);
                    holder.textViewFore.setText("");
                }else{
                    holder.textViewFore.setBackgroundResource(R.drawable.lf_ugc_publish_fg_effect_gif_on);
                    holder.textViewFore.setText(AppContext.getContext().getText(R.string.lf_ugc_record_effect_select_on));
                }
            } else {
                // When the holder is not laid out yet, the adapter is asked to rebind that item
                // instead.
                effectAdapter.notifyItemChanged(mSelectPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        hide();
        if(effectViewListener!=null){
            effectViewListener.onSureClicked();
        }
    }

    public void setEffectViewListener(EffectViewListener effectViewListener) {
        this.effectViewListener = effectViewListener;
    }

    public void release(){
        if(framePicker!=null){
            framePicker.release();
        }
    }

    /**
     * Takes a percentage and moves the picker's selector to it without notifying the progress
     * listener.
     */
    public void setSeekProgress(int progress){
        framePicker.setProgress(progress);
    }

    public void hideFramePicker(){
        framePicker.setVisibility(INVISIBLE);
    }

    public void showFramePicker(){
        framePicker.setVisibility(VISIBLE);
    }

    public int getSelectType() {
        return selectType;
    }

    public interface EffectViewListener{
        void onSureClicked();
        void onEffectSelected(int effectType);
        void onFrameProgress(int position);
    }
}

/*
 * Shows the avatars of followed streamers in a horizontal list under a line stating how many there
 * are, then pages through those avatars on a timer and reports when paging ends or the view is
 * tapped. addData stores the models, sets both text lines and hands at most four models to the
 * TipsAdapter. startScroll must come after it, since it does nothing while visibleCount is 0. A
 * java.util.Timer thread produces indices, the Handler turns them into scrolls on the view's
 * thread, and TipsEndCallBack and TipClickListener carry the end and tap events to the caller.
 */
package com.youku.crazytogether.app.widgets.attentiontips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.widgets.attentiontips.model.TipsModel;
import com.youku.crazytogether.app.widgets.recycler.BaseRecyclerAdapter;
import com.youku.crazytogether.app.widgets.recycler.RecyclerLayoutHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.core.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unchecked")
public class AttentionTipsView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private TextView mTipText;
    private List<TipsModel> mDatas;
    private TextView countText;


    /**
     * Created with no Looper argument, so it runs on the thread that built the view; the Timer
     * thread only queues message codes here, and the scroll itself runs on this thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("rawtypes")
        @Override
        public void handleMessage(Message msg) {
           // Code 0 is the first tick, which startScroll sends at once; it is skipped so the first
           // avatar stays in view for a full 4000 ms period.
           if(msg.what!=0){
               // Scrolls by one page, which is the width minus left and right padding: a 300 px
               // wide list with 10 px padding on each side moves 280 px.
               mRecyclerView.smoothScrollBy(mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView
                       .getPaddingRight(), 0);
               if(mDatas!=null){
                   int size = mDatas.size();
               }
           }
        }
    };
    /**
     * Number of avatars handed to the adapter, from 0 to 4; the timer stops once the index reaches
     * it.
     */
    private int visibleCount;

    /**
     * Written on the Timer thread and read by getCurrentIndex; each call to startScroll resets it
     * to 0.
     */
    private int currentIndex = 0;

    public AttentionTipsView(Context context) {
        this(context, null);
    }

    public AttentionTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as parent and attaching returns this view itself, so mRootView is
        // this layout and taps anywhere on it reach onClick below.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.lf_tips_container, this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.lf_attention_tips_recycler);
        mTipText = (TextView) mRootView.findViewById(R.id.lf_attention_tips_text);
        countText = (TextView) mRootView.findViewById(R.id.numTv);
        mRecyclerView.setLayoutManager(RecyclerLayoutHelper.getHorizontalLayout(mContext));
        adapter = new TipsAdapter(mContext);
        mRecyclerView.setAdapter(adapter);
        mRootView.setOnClickListener(this);
    }

    private void setTipText(int size) {
        String text = String.format("关注的主播有%1$s人", String.valueOf(size));
        // The fixed prefix before the placeholder is six characters, so the count starts at index
        // 6, and the span ends before the last character. For size 12 the text has 9 characters
        // and the white span covers indices 6 to 7, exactly the digits.
        int endIndex = text.length() - 1;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(0xffffffff);
        ssb.setSpan(whiteSpan, 6, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTipText.setText(ssb);
    }


    private TipsAdapter adapter;

    private TipsEndCallBack endCallBack;

    public void setTipsEndCallBack(TipsEndCallBack endCallBack) {
        this.endCallBack = endCallBack;
    }

    /**
     * Empty or null input is ignored and leaves earlier data in place. The full list is kept in
     * mDatas and sets the count text, while only the first four models go to the adapter: 7 models
     * give a count of 7, four avatars and visibleCount 4.
     */
    public void addData(List<TipsModel> models) {
        if (models == null || models.size() == 0)
            return;
        this.mDatas = models;
        setTipText(models.size());
        countText.setText("正在直播");
        int size = models.size();
        if (size > 4) {
            // subList is a view backed by the caller's list, not a copy.
            models = models.subList(0, 4);
        }
        visibleCount = models.size();
        adapter.addAll(models);

    }

    /**
     * Does nothing until addData has shown at least one model. The first tick runs at once, then
     * every 4000 ms on the Timer's own thread. Each tick sends currentIndex and then increments
     * it, starting from 0 on each call. The tick that sends visibleCount or more cancels the timer and calls onTipsEnd on that
     * background thread, but still sends its scroll. With visibleCount 3, indices 0 to 3 are sent
     * and three scrolls happen.
     */
    public void startScroll() {
        if (visibleCount > 0) {
            currentIndex = 0;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (currentIndex >= visibleCount) {
                        timer.cancel();
                        if (endCallBack != null)
                            endCallBack.onTipsEnd();
                    }
                    handler.sendEmptyMessage(currentIndex++);
                }
            }, 0, 4000);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public interface TipsEndCallBack {
        void onTipsEnd();
    }

    public interface TipClickListener {
        void onTipClick(View view);
    }


    /**
     * Builds each item in code rather than from a layout, so every item is one 34 dp square
     * ImageView that is also its holder's view.
     */
    public static class TipsAdapter extends BaseRecyclerAdapter<TipsModel, RecyclerView.ViewHolder> {

        public TipsAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(UIUtil.dip2px(34), UIUtil.dip2px(34)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            TipsModel model = getItem(position);
            // Loads faceUrl through the shared ImageLoader with the round avatar options. The cast
            // above holds because onCreateViewHolder only creates ImageViewHolder.
            ImageLoader.getInstance().displayImage(model.faceUrl,
                    imageViewHolder.imageView,
                    LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());

        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView;
            }
        }
    }

    private TipClickListener tipsClickListener;

    public TipClickListener getOnTipsClickListener() {
        return tipsClickListener;
    }

    public void setOnTipsClickListener(TipClickListener tipsClickListener) {
        this.tipsClickListener = tipsClickListener;
    }

    @Override
    public void onClick(View view) {
        // Only taps on the whole container are forwarded, and nothing happens if no
        // TipClickListener has been set.
        if (view == mRootView) {
            Logger.i("AttentionTipsView", "onPopClick");
            if (tipsClickListener != null) {
                tipsClickListener.onTipClick(view);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops scroll messages still queued on the Handler so that none of them run against the
        // detached view.
        handler.removeCallbacksAndMessages(null);
    }
}

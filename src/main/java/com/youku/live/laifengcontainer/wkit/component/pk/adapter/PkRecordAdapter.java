/*
 * Fills a ListView with PK history. Each PkRecordBean shows both sides' avatars, names and points,
 * a win or lose icon, and point colors that mark the higher score. Rows are recycled through a
 * ViewHolder stored as the view's tag. The list passed to the constructor is used directly, and a
 * null list gives an empty view.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.PkRecordBean;
import com.youku.live.laifengcontainer.wkit.component.pk.view.AdjustTextView;

import java.util.List;

public class PkRecordAdapter extends BaseAdapter {
    private Context mContext;
    private List<PkRecordBean> mRecordList;

    public PkRecordAdapter(Context context, List<PkRecordBean> recordList) {
        mContext = context;
        mRecordList = recordList;
    }

    @Override
    public int getCount() {
        return mRecordList == null ? 0 : mRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no recycled view; a recycled view gets its holder
        // back from the tag, so the setTag below is needed for later reuse.
        if(convertView == null) {
            convertView = View.inflate(mContext, R.layout.lfcontainer_dialog_item_pk_record,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PkRecordBean pkRecordBean = mRecordList.get(position);
        viewHolder.aNameTv.setText(pkRecordBean.atn);
        // Points go through NumberUtil to become display text; the A side uses the me* views and
        // the B side the rival* views.
        viewHolder.aPointTv.setText(NumberUtil.valueOf(Integer.valueOf(pkRecordBean.aq)));
        viewHolder.bNameTv.setText(pkRecordBean.btn);
        viewHolder.bPointTv.setText(NumberUtil.valueOf(Integer.valueOf(pkRecordBean.bq)));
        // Both avatars are skipped when no image service is registered.
        if (ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(pkRecordBean.atu, viewHolder.aIv);
            ServiceLocator.getService(IImageFacotry.class).displayRound(pkRecordBean.btu, viewHolder.bIv);
        }
        // A w of 0 shows the win icon, and any other value shows the lose icon.
        viewHolder.pkStatusIv.setImageResource(pkRecordBean.w == 0 ? R.drawable.lfcontainer_pk_win : R.drawable.lfcontainer_pk_lose);
        // Each branch sets both colors, so a recycled row drops the colors of its last record. For
        // example, aq 120 and bq 80 give A lf_CT02 and B lf_CTB05.
        if (pkRecordBean.aq == pkRecordBean.bq) {//平局
            viewHolder.aPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
            viewHolder.bPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
        } else if (pkRecordBean.aq > pkRecordBean.bq) {//主播A赢
            viewHolder.aPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CT02));
            viewHolder.bPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
        } else if (pkRecordBean.aq < pkRecordBean.bq) {//主播B赢
            viewHolder.aPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CTB05));
            viewHolder.bPointTv.setTextColor(ContextCompat.getColor(mContext, R.color.lf_CT02));
        }
        return convertView;
    }

    /**
     * Created once for each inflated row, so lookups and the point typeface are done once per row
     * and not on every bind.
     */
    public static class ViewHolder{
        public View rootView;
        public ImageView aIv;
        public ImageView bIv;
        public ImageView pkStatusIv;
        public AdjustTextView aPointTv;
        public TextView aNameTv;
        public AdjustTextView bPointTv;
        public TextView bNameTv;

        public ViewHolder(View rootView){
            this.rootView = rootView;
            this.aIv = rootView.findViewById(R.id.meIv);
            this.bIv = rootView.findViewById(R.id.rivalIv);
            this.pkStatusIv = rootView.findViewById(R.id.pkStatusIv);

            this.aPointTv = rootView.findViewById(R.id.mePointTv);
            aPointTv.setTypeface(Utils.getTypeFace());

            this.aNameTv = rootView.findViewById(R.id.meNameTv);

            this.bPointTv = rootView.findViewById(R.id.rivalPointTv);
            bPointTv.setTypeface(Utils.getTypeFace());


            this.bNameTv = rootView.findViewById(R.id.rivalNameTv);
        }
    }
}

/*
 * Fills list rows that each show up to two city-wide entries side by side, taken from a LocalInfo
 * item's mCityWideDatas list. getView inflates or recycles the row, stores its holder in the
 * viewHolder field, then binds the first entry to the left slot and any second entry to the right.
 * Both bind methods read viewHolder instead of taking a parameter, so they are only correct when
 * called from getView after it sets that field.
 */
package com.youku.crazytogether.home.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.db.CategoryDatabase;
import com.youku.crazytogether.app.modules.lobby.model.CityWideData;
import com.youku.crazytogether.app.modules.lobby.recommend.model.LocalInfo;
import com.youku.laifeng.catogory.model.CatogoryInfo;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.sword.utils.ViewUtil;

import java.sql.SQLException;
import java.util.List;

public class CityWideFragmentAdapter extends BaseListAdapter {
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it refers to the row currently being bound and to
     * nothing stable beyond that call.
     */
    private CityWideFragmentAdapter$CityWideViewHolder viewHolder;
    Context context;

    public CityWideFragmentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalInfo item = (LocalInfo)getItem(position);


        // A new row is inflated without attaching it to parent, and its holder goes into the
        // view's tag so recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fragment_common_item, parent, false);

            viewHolder = new CityWideFragmentAdapter$CityWideViewHolder(convertView);
            convertView.setTag(viewHolder);

        }  else {
            viewHolder = (CityWideFragmentAdapter$CityWideViewHolder)convertView.getTag();
        }

        // Processing AnchorInfo Data
        List<CityWideData> cityWideDatas = item.mCityWideDatas;
        // mCityWideDatas must hold at least one entry; an empty list throws
        // IndexOutOfBoundsException here.
        bindLeftItem(cityWideDatas.get(0));
        // The right slot is set in both branches because a recycled row keeps whatever visibility
        // its previous item left. Entries past the second are never shown.
        if(cityWideDatas.size() == 1) {// Only one item: hide the second slot
            ViewUtil.setInvisible(viewHolder.cityWidetwo, true);
        } else {
            ViewUtil.setGone(viewHolder.cityWidetwo, false);
            bindRightItem(cityWideDatas.get(1));
        }

        return convertView;
    }

    /**
     * Bind Left Item Data
     * @param cityWideData
     */
    private void bindLeftItem(CityWideData cityWideData){
        // Label
        String cname = cityWideData.cname;
        if (TextUtils.isEmpty(cname)) { //没有标签 默认隐藏
            ViewUtil.setGone(viewHolder.localLabelTvOne, true);
        } else { //设置显示标签
            ViewUtil.setGone(viewHolder.localLabelTvOne, false);
            viewHolder.localLabelTvOne.setText(cname);
            // 类型 标签背景颜色
            int cid = cityWideData.cid;
            // On a failed lookup the label keeps its text, but its background stays as the
            // recycled view last had it. Color.parseColor throws IllegalArgumentException for a
            // colour string it cannot read.
            try {
                CatogoryInfo.CatogoryItem catogoryItem = CategoryDatabase.getInstance().getCategoryById(cid);
                if (catogoryItem != null) {
                    String color = catogoryItem.getColor();
                    viewHolder.localLabelTvOne.setBackgroundColor(Color.parseColor(color));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // AnchorImage
        String cl = cityWideData.cl;
        final String url = cityWideData.link;
        // The tag holds the last URL loaded into this image. A recycled row with tag a and a new
        // cl of a skips displayImage, while a new cl of b loads b and retags the view.
        if (viewHolder.cityWideAnchorOne.getTag() == null || (!cl.equals(viewHolder.cityWideAnchorOne.getTag()))) {
            viewHolder.cityWideAnchorOne.setTag(cl);
            ImageLoader.getInstance().displayImage(cl, viewHolder.cityWideAnchorOne, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
        }
        // A fresh listener carrying this adapter and the entry's link replaces the previous item's
        // listener on every bind.
        viewHolder.cityWideOne.setOnClickListener(new CityWideOneClickListener(this,url));

        // AnchorName
        String nn = cityWideData.nn;
        ViewUtil.setText(viewHolder.localAnchorNameOne,nn);
        // 在线人数
        if(cityWideData.type == 0){
            int online = cityWideData.online;
            if (online > 0) {
                ViewUtil.setGone(viewHolder.localPeopleNumOne,false);
                viewHolder.localPeopleNumOne.setText(String.format(context.getString(R.string.online_num), online));
            }else {
                ViewUtil.setGone(viewHolder.localPeopleNumOne,true);
            }
        }else {
            ViewUtil.setGone(viewHolder.localPeopleNumOne, true);
        }
    }

    /**
     * Bind Right Item Data
     * @param cityWideData
     */
    private void bindRightItem(CityWideData cityWideData){
        // Label
        String cname = cityWideData.cname;
        if (TextUtils.isEmpty(cname)) { //没有标签 默认隐藏
            ViewUtil.setGone(viewHolder.localLabelTvTwo, true);
        } else { //设置显示标签
            ViewUtil.setGone(viewHolder.localLabelTvTwo, false);
            viewHolder.localLabelTvTwo.setText(cname);
            // 类型 标签背景颜色
            int cid = cityWideData.cid;
            try {
                CatogoryInfo.CatogoryItem catogoryItem = CategoryDatabase.getInstance().getCategoryById(cid);
                if (catogoryItem != null) {
                    String color = catogoryItem.getColor();
                    viewHolder.localLabelTvTwo.setBackgroundColor(Color.parseColor(color));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // AnchorImage
        String cl = cityWideData.cl;
        final String url = cityWideData.link;
        // Same tag-based skipping as the left image, applied to the right image view.
        if (viewHolder.cityWideAnchorTwo.getTag() == null || (!cl.equals(viewHolder.cityWideAnchorTwo.getTag()))) {
            viewHolder.cityWideAnchorTwo.setTag(cl);
            ImageLoader.getInstance().displayImage(cl, viewHolder.cityWideAnchorTwo, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
        }

        // AnchorName
        String nn = cityWideData.nn;
        ViewUtil.setText(viewHolder.localAnchorNameTwo,nn);
        viewHolder.cityWidetwo.setOnClickListener(new CityWideTwoClickListener(this,url));

        // 在线人数
        if(cityWideData.type == 0){
            int online = cityWideData.online;
            if (online > 0) {
                ViewUtil.setGone(viewHolder.localpeopleNumTwo,false);
                viewHolder.localpeopleNumTwo.setText(String.format(context.getString(R.string.online_num),online));
            }else {
                ViewUtil.setGone(viewHolder.localpeopleNumTwo,true);
            }
        }else {
            ViewUtil.setGone(viewHolder.localpeopleNumTwo, true);
        }
    }
}

/*
 * Lists sign-in entries in a list adapter whose rows are built in code and reused through the view
 * tag. The place shown comes from the position alone, so the order of the list is the ranking; the
 * right column is the sign-in count when built for a month and the HH:mm of lastTime otherwise.
 * setRankData replaces the content in place and refreshes.
 */
package com.youku.laifeng.lib.someonepagewidget.SingCalendar.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.ugc.model.FansWallSignInObject;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The sign-in ranking of a day or of a month: place, avatar and name of each user, with the time
 * of the sign-in on the day list and the number of sign-ins on the month list.
 */
public class SignTableRankAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FansWallSignInObject.SignInfo> mRankData;
    private final boolean mIsMonth;

    public SignTableRankAdapter(Context context, List<FansWallSignInObject.SignInfo> rankData, boolean isMonth) {
        mContext = context;
        // A null list becomes an empty one so later calls never meet null; a list passed in is
        // kept and is later emptied and refilled by setRankData.
        mRankData = rankData == null ? new ArrayList<FansWallSignInObject.SignInfo>() : rankData;
        mIsMonth = isMonth;
    }

    public void setRankData(List<FansWallSignInObject.SignInfo> rankData) {
        // Refills the same list because the field is final; a null argument leaves the ranking
        // empty.
        mRankData.clear();
        if (rankData != null) {
            mRankData.addAll(rankData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRankData.size();
    }

    @Override
    public FansWallSignInObject.SignInfo getItem(int position) {
        return mRankData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        // A new Row is built only when there is no view to reuse; the Row kept as tag gives a
        // reused view's children without lookups.
        if (convertView == null) {
            row = new Row(mContext);
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        FansWallSignInObject.SignInfo info = getItem(position);
        row.rank.setText(String.valueOf(position + 1));
        row.name.setText(info.userName);
        if (mIsMonth) {
            row.value.setText(String.valueOf(info.checkCount));
        } else {
            // lastTime is read as epoch milliseconds and shown as hour and minute in the device's
            // time zone, such as 21:05; the date part is dropped.
            row.value.setText(new SimpleDateFormat("HH:mm").format(new Date(info.lastTime)));
        }
        ServiceLocator.getService(IImageFacotry.class).displayRound(info.faceUrl, row.avatar);
        return convertView;
    }

    private static class Row {
        final LinearLayout root;
        final TextView rank;
        final ImageView avatar;
        final TextView name;
        final TextView value;

        Row(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int pad = UIUtil.dip2px(10);
            // Vertical padding is half the horizontal one: 10dp at the sides, 5dp above and below.
            root.setPadding(pad, pad / 2, pad, pad / 2);
            rank = new TextView(context);
            root.addView(rank, new LinearLayout.LayoutParams(UIUtil.dip2px(30), ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new ImageView(context);
            int size = UIUtil.dip2px(36);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setSingleLine(true);
            // Zero width with weight 1 makes the name take all the space left between the avatar
            // and the value column.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            nameParams.leftMargin = pad;
            root.addView(name, nameParams);
            value = new TextView(context);
            root.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}

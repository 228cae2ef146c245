/*
 * Shows one module's rooms in a three-column, non-scrolling grid built in code, with spacing read
 * from the CustomEntranceModuleLayout styled attributes. The grid's ModuleInfoAdapter shares one
 * list that generateLabelLayout refills in place. Tapping an item with a non-empty link logs an
 * analytics event and enters the room through RoomLauncher.enterRoomFrom.
 */
package com.youku.crazytogether.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.RoomLauncher;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.crazytogether.app.modules.lobby.model.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomEveryModulCloumnThreeLayout extends LinearLayout implements AdapterView.OnItemClickListener {

    private static final String TAG = CustomEveryModulCloumnThreeLayout.class.getName();
    private static final int columnCount = 3;

    private Context context;

    ModuleInfoAdapter adapter;

    private List<HomeInfo> homeInfos;

    private int horizontalSpacing;
    private int verticalSpacing;

    public CustomEveryModulCloumnThreeLayout(Context context) {
        this(context, null);
    }

    public CustomEveryModulCloumnThreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Both spacings fall back to 5 px when the attribute is missing, and the TypedArray is
        // recycled straight after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.youku.crazytogether.R.styleable.CustomEntranceModuleLayout);
        horizontalSpacing = typedArray.getDimensionPixelSize(com.youku.crazytogether.R.styleable.CustomEntranceModuleLayout_horizontalSpacing, 5);
        verticalSpacing = typedArray.getDimensionPixelSize(com.youku.crazytogether.R.styleable.CustomEntranceModuleLayout_verticalSpacing, 5);
        typedArray.recycle();

        LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        NoScrollGridView gridView = new NoScrollGridView(this.context);
        gridView.setNumColumns(columnCount);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setLayoutParams(layoutParams);
        gridView.setOnItemClickListener(this);

        homeInfos = new ArrayList<HomeInfo>();
        // The adapter is given the grid itself as well as the list.
        adapter = new ModuleInfoAdapter(this, homeInfos, gridView, this.context);
        gridView.setAdapter(adapter);

        this.addView(gridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes homeInfos, the list shared with the adapter.
        HomeInfo homeInfo = homeInfos.get(position);
        String roomId = null;
        if(null != homeInfo) {
            roomId = homeInfo.link;
        }
        // Items with a null or empty link are ignored, and nothing is logged for them.
        if (!TextUtils.isEmpty(roomId)) {
            MobclickAgent.onEvent(context, "home_enter_room_from_category");
            RoomLauncher.enterRoomFrom(context, roomId, 0);
        }
    }

    /** Shows these rooms. */
    public void generateLabelLayout(List<HomeInfo> infos) {
        // Refilled in place rather than replaced, because the adapter holds this list instance.
        homeInfos.clear();
        homeInfos.addAll(infos);
        adapter.notifyDataSetChanged();
    }
}

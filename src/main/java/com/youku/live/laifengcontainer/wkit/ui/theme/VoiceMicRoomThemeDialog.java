/*
 * Shows a bottom sheet with a three-column grid of room themes, fetched page by page for the room
 * given to setLiveId, and saves the chosen theme when the sheet closes. show loads the first page,
 * and the scroll listener asks for the next one once the grid comes to rest on its last item.
 * getThemeListData shares mPageNo and mIsLoadingData with its network callback: the flag blocks
 * overlapping requests and, after a page shorter than PAGE_SIZE, stays set so no more pages are
 * asked for. dismiss reads the adapter's selection and sends it through saveTheme.
 */
package com.youku.live.laifengcontainer.wkit.ui.theme;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.laifengcontainer.R;

import java.util.HashMap;
import java.util.Map;

public class VoiceMicRoomThemeDialog extends LFBottomSheetDialog {
    private static transient IpChange $ipChange;
    private RecyclerView mRecyclerView;
    private VoiceMicThemeAdapter mAdapter;

    private Context mContext;
    private String mLiveId;
    /**
     * Page to request next; starts at 1 and advances only after a page has been added to the
     * adapter.
     */
    private int mPageNo = 1;
    /**
     * Set while a request is in flight; also left set for good once the last page has arrived.
     */
    private boolean mIsLoadingData = false;
    private final int PAGE_SIZE = 10;

    public VoiceMicRoomThemeDialog(Context context) {
        super(context);
        mContext = context;
        initDefaultWidthAndHeight();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The grid and adapter exist from construction, so the scroll listener and dismiss can
        // rely on mAdapter.
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42492")) {
            ipChange.ipc$dispatch("42492", new Object[]{this});
            return;
        }
        setContentView(R.layout.lfcontainer_voice_mic_room_theme);

        mRecyclerView = (RecyclerView)findViewById(R.id.theme_rlv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42571")) {
                    ipChange.ipc$dispatch("42571", new Object[]{this, recyclerView, newState});
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                // Loads more only when scrolling has stopped, the last item is visible and the
                // grid has children. Example: with 10 items, findLastVisibleItemPosition returning
                // 9 triggers a load, while 8 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1) && visibleItemCount > 0) {
                    getThemeListData();
                }
            }
        });

        mAdapter = new VoiceMicThemeAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Must be called before show, since show sends the first request with mLiveId.
     */
    public void setLiveId(String liveId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42497")) {
            ipChange.ipc$dispatch("42497", new Object[]{this, liveId});
            return;
        }
        mLiveId = liveId;
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42501")) {
            ipChange.ipc$dispatch("42501", new Object[]{this});
            return;
        }
        super.show();
        // Showing the dialog again does not reset mPageNo, so a later show requests the page after
        // the last one loaded.
        getThemeListData();
    }

    private void getThemeListData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42506")) {
            ipChange.ipc$dispatch("42506", new Object[]{this});
            return;
        }
        // Drops the call while a request is pending or after the last page, so repeated idle
        // scroll events send nothing extra.
        if (mIsLoadingData) {
            return;
        }
        mIsLoadingData = true;
        INetClient client = Dsl.getService(INetClient.class);
        Map<String, String> params = new HashMap<>(3);
        params.put("liveId", mLiveId);
        params.put("pageNo", String.valueOf(mPageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        client.createRequestWithMTop(VoiceThemeListResponseInfo.API, VoiceThemeListResponseInfo.VER, params, true, false).async(new INetCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(INetResponse iNetResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42591")) {
                    ipChange.ipc$dispatch("42591", new Object[]{this, iNetResponse});
                    return;
                }
                // Cleared before the checks, so a failed or unparsable reply lets the next scroll
                // to the bottom retry the same page.
                mIsLoadingData = false;
                if(iNetResponse == null || !iNetResponse.isSuccess()){
                    return;
                }
                final IDeserialize deserialize = Dsl.getService(IDeserialize.class);
                final VoiceThemeListResponseInfo themeListResponseInfo = deserialize.deserialize(iNetResponse.getSource(), VoiceThemeListResponseInfo.class);
                if (themeListResponseInfo != null && themeListResponseInfo.data != null && themeListResponseInfo.data.result != null ) {
                    if (mAdapter != null) {
                        mAdapter.addData(themeListResponseInfo.data.result);
                        // The page number moves on only after results were added; a reply without
                        // data.result keeps the same page.
                        mPageNo ++;
                        // a short page is the last one, so stop further loading
                        if (themeListResponseInfo.data.result.size() < PAGE_SIZE) {
                            // Example: 7 themes against PAGE_SIZE 10 leave the flag set, so every
                            // later getThemeListData returns at once.
                            mIsLoadingData = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42513")) {
            ipChange.ipc$dispatch("42513", new Object[]{this});
            return;
        }
        // The selection is saved after the dialog closes; a selection made in an earlier showing
        // is saved again, since the adapter keeps it.
        super.dismiss();
        if (mAdapter != null && mAdapter.getSelectedData() != null) {
            saveTheme(mAdapter.getSelectedData());
        }
    }

    private void saveTheme(final VoiceThemeModel data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42521")) {
            ipChange.ipc$dispatch("42521", new Object[]{this, data});
            return;
        }
        INetClient client = Dsl.getService(INetClient.class);
        Map<String, String> params = new HashMap<>(3);
        params.put("liveId", mLiveId);
        params.put("themeId", String.valueOf(data.id));
        params.put("imgUrl", data.imgUrl);

        // Sent with no callback, so the outcome of the save is not checked.
        client.createRequestWithMTop("mtop.youku.garbeto.room.manege.theme.set", "1.0", params, true, false).async(null);
    }
}

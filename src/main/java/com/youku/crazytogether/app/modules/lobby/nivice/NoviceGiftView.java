/*
 * Shows a clickable image entrance for a novice gift offer and opens a gift dialog from a
 * requested gift list. bind stores the room and tracking context, starts the image load and, for
 * the first few binds counted by BaseCommentModel, requests the list on its own. Clicks request it
 * again and track the click. The image callbacks set mImageLoaded, which showEntrance reads to
 * choose between showing and hiding the view. Each successful response goes to showDialog, which
 * reuses one dialog and rebinds it with the stored context.
 */
package com.youku.crazytogether.app.modules.lobby.nivice;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.crazytogether.app.modules.dialog.DialogManager;
import com.youku.live.laifengcontainer.wkit.widget.novice.NoviceGiftModel;
import com.youku.live.laifengcontainer.wkit.widget.novice.NoviceGiftMtopHelper;
import com.youku.live.laifengcontainer.wkit.widget.novice.OnNoviceGiftRequestListener;

public class NoviceGiftView extends FrameLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private ImageView mEntranceImage;
    /**
     * Starts true, so showEntrance called before any load result makes the view visible. Only the
     * fail listener sets it false, and a later success sets it true again.
     */
    private boolean mImageLoaded = true;

    private String mBucketId;
    private String mFromType;
    private String mCategoryId;
    private String mRoomId;
    private String mFromSource;
    private String mScreenId;

    /**
     * Created on the first successful response and reused after that, so later responses rebind
     * the same instance.
     */
    private NoviceGiftDialogV2 mGiftDialog;

    public NoviceGiftView(@NonNull Context context) {
        this(context, null);
    }

    public NoviceGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoviceGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // When AndroidInstantRuntime supports the key, the call and its arguments go to the
        // IpChange dispatcher and the body below is skipped. The same check opens every method in
        // this class, including those of the anonymous listeners.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14649")) {
            change.ipc$dispatch("14649", new Object[]{this, context});
            return;
        }
        // The image fills the whole frame and is the click target, so a tap anywhere on the
        // entrance reaches onClick.
        mEntranceImage = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mEntranceImage.setOnClickListener(this);
        addView(mEntranceImage, layoutParams);
    }

    private void loadUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14650")) {
            change.ipc$dispatch("14650", new Object[]{this, url});
            return;
        }
        // Neither listener changes visibility. A failed load only clears the flag, and the
        // entrance is hidden the next time showEntrance runs.
        Phenix.instance().load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14598")) {
                            return (Boolean) change.ipc$dispatch("14598", new Object[]{this, succPhenixEvent});
                        }
                        BitmapDrawable drawable = succPhenixEvent.getDrawable();
                        mEntranceImage.setImageDrawable(drawable);
                        NoviceGiftView.this.mImageLoaded = true;
                        return false;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14641")) {
                            return (Boolean) change.ipc$dispatch("14641", new Object[]{this, failPhenixEvent});
                        }
                        NoviceGiftView.this.mImageLoaded = false;
                        return false;
                    }
                }).fetch();
    }

    public void showEntrance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14651")) {
            change.ipc$dispatch("14651", new Object[]{this});
            return;
        }
        // A failed last load turns a show request into a hide. The exposure is tracked only when
        // the view is made visible, and again on every call that does so.
        if (mImageLoaded) {
            setVisibility(VISIBLE);
            GiftTracker2.trackEntranceExposure(mRoomId, mScreenId);
        } else {
            hideEntrance();
        }
    }

    public void hideEntrance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14653")) {
            change.ipc$dispatch("14653", new Object[]{this});
            return;
        }
        setVisibility(GONE);
    }

    /**
     * Reports the load flag, not the view's visibility, so it is true before any load result even
     * while the view is GONE.
     */
    public boolean getEntranceStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14654")) {
            return (Boolean) change.ipc$dispatch("14654", new Object[]{this});
        }
        return mImageLoaded;
    }

    public void bind(String url, String bucketId, String categoryId, String roomId, String fromSource, String fromType, String screenId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14656")) {
            change.ipc$dispatch("14656", new Object[]{this, url, bucketId, categoryId, roomId, fromSource, fromType, screenId});
            return;
        }
        // The load is started before the context fields are stored. The listeners read only
        // mEntranceImage and the flag, so this order does not affect them.
        loadUrl(url);
        mBucketId = bucketId;
        mCategoryId = categoryId;
        mRoomId = roomId;
        mFromSource = fromSource;
        mFromType = fromType;
        mScreenId = screenId;
        //加载3次内，自动弹出礼物框
        if (BaseCommentModel.getShowCount() <= 2) {
            BaseCommentModel.increaseShowCount();
            // Automatic requests pass false for both flags. Clicks pass true.
            requestGiftList(false, false);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14658")) {
            change.ipc$dispatch("14658", new Object[]{this, v});
            return;
        }
        // Passes true for both flags, so a tap asks for the dialog and the minute cache is
        // ignored, unlike the automatic request in bind.
        requestGiftList(true, true);
        GiftTracker2.trackEntranceClick(mRoomId, mScreenId);
    }

    private void requestGiftList(boolean showDialog, boolean ignoreMinuteCached) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14661")) {
            change.ipc$dispatch("14661", new Object[]{this, showDialog, ignoreMinuteCached});
            return;
        }
        // Both flags and mCategoryId go to the shared helper. Whatever it delivers to onSuccess is
        // shown through showDialog, whichever flags were used.
        NoviceGiftMtopHelper.getInstance().requestNoviceGiftList(showDialog, ignoreMinuteCached, mCategoryId,
                new OnNoviceGiftRequestListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(NoviceGiftModel data) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "14634")) {
                            change.ipc$dispatch("14634", new Object[]{this, data});
                            return;
                        }
                        NoviceGiftView.this.showDialog(data);
                    }
                });
    }

    private void showDialog(NoviceGiftModel data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14663")) {
            change.ipc$dispatch("14663", new Object[]{this, data});
            return;
        }
        if (mGiftDialog == null) {
            mGiftDialog = new NoviceGiftDialogV2(getContext());
        }
        // The model and context are rebound on every response, even when the dialog is already
        // open, so an open dialog shows the latest data.
        mGiftDialog.bindModel(data, mRoomId, mFromType, mCategoryId, mBucketId, mScreenId);
        // An already showing dialog is not handed to DialogManager again, which keeps repeated
        // responses from queuing the same dialog twice.
        if (mGiftDialog.isShowing()) return;
        DialogManager.getInstance().showDialog(mGiftDialog);
    }
}

/*
 * Notice for a big-gift broadcast. It inflates its own banner layout, shows the gift's icon looked
 * up in LiveGiftsCache, runs a ScanningLinearLayout effect while shown, and downloads a nine-patch
 * background from BG_URL with Phenix. The scanning effect starts when the view is inflated and
 * stops either when BaseNoticeView reports the animation end or when the view is detached. Tapping
 * the notice posts an enter-room protocol event on EventBus only when the notice names a room
 * other than the current one and the viewer is not the actor.
 */
package com.youku.live.laifengcontainer.wkit.component.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.model.gift.LiveGiftBean;
import com.youku.live.dago.model.gift.LiveGiftsCache;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class BigGiftGlobeNotice extends BaseNoticeView {
    /**
     * Remote nine-patch image shown behind the banner in mIvBg; loadNinePic clears its cache entry
     * before each fetch.
     */
    private static String BG_URL = "https://images.cdn.example/image/2F45B3980B054AAA857BE48F1CC51DD3";
    private static transient IpChange $ipChange;
    private ImageView mIvBg;
    private ScanningLinearLayout mScanningLinearLayout;
    /**
     * Counts loadNinePic calls, retries included; no fetch is started once it passes 2.
     */
    private int tryCount = 0;
    private String mCurrentRoomId;

    /**
     * The layout is already inflated by the super constructor, so findViewById finds the icon view
     * here. A gift id absent from LiveGiftsCache leaves the icon unset.
     */
    public BigGiftGlobeNotice(@NonNull Context context, @NonNull NoticeBean noticeBean) {
        super(context, noticeBean);
        if (noticeBean != null) {
            this.mCurrentRoomId = noticeBean.extra.get("currentRoomId");
            LiveGiftBean gift = LiveGiftsCache.getInstance().getGift(noticeBean.extra.get("giftId"));
            ImageView mIvLeft = (ImageView) findViewById(R.id.iv_biggift_barrage_icon);
            if (gift != null) {
                Phenix.instance().load(gift.icon120).into(mIvLeft);
            }
        }
    }

    @Override
    protected View initContentView() {
        if (AndroidInstantRuntime.support($ipChange, "41007")) {
            return (View) $ipChange.ipc$dispatch("41007", new Object[]{this});
        }
        // Inflating with this FrameLayout as root attaches the layout to it, so the returned view
        // is this container rather than the layout's own root.
        return LayoutInflater.from(getContext()).inflate(R.layout.lfcontainer_view_big_gift_globe_barrage, this);
    }

    @Override
    protected void onViewInflated() {
        if (AndroidInstantRuntime.support($ipChange, "41008")) {
            $ipChange.ipc$dispatch("41008", new Object[]{this});
            return;
        }
        // The listener set here is what stops the scanning effect when the notice finishes; a
        // later setOnAnimationStateListener call would replace it.
        mScanningLinearLayout = (ScanningLinearLayout) findViewById(R.id.scanning_layout);
        mScanningLinearLayout.start();
        setOnAnimationStateListener(new BaseNoticeView.OnAnimationStateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimtionStart() {
                if (AndroidInstantRuntime.support($ipChange, "40937")) {
                    $ipChange.ipc$dispatch("40937", new Object[]{this});
                }
            }

            @Override
            public void oAnimtionnEnd() {
                if (AndroidInstantRuntime.support($ipChange, "40940")) {
                    $ipChange.ipc$dispatch("40940", new Object[]{this});
                } else if (mScanningLinearLayout != null) {
                    mScanningLinearLayout.stop();
                }
            }
        });
        mIvBg = (ImageView) findViewById(R.id.iv_biggift_barrage_bg);
        loadNinePic(BG_URL);
    }

    @Override
    protected TextView getTextView() {
        if (AndroidInstantRuntime.support($ipChange, "41009")) {
            return (TextView) $ipChange.ipc$dispatch("41009", new Object[]{this});
        }
        // Looked up on every call; the base class calls this several times while filling in the
        // text.
        return (TextView) findViewById(R.id.msgTv);
    }

    @Override
    protected void doAction() {
        if (!AndroidInstantRuntime.support($ipChange, "41011")) {
            String roomId = getRoomId();
            // Example: with current room "100", notice room "200" and a viewer who is not the
            // actor, the enter-room protocol for "200" is posted. Equal ids, a missing id or an
            // actor viewer make the click do nothing beyond the tracking done in onClick.
            if (mCurrentRoomId != null && roomId != null && !TextUtils.equals(mCurrentRoomId, roomId) && !isActor()) {
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), LFProtocolUtil.getEnterRoomProtocol(roomId)));
            }
        } else {
            $ipChange.ipc$dispatch("41011", new Object[]{this});
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "41012")) {
            $ipChange.ipc$dispatch("41012", new Object[]{this});
            return;
        }
        // Stopping here too covers a view removed from the window before its animation set reaches
        // its end.
        super.onDetachedFromWindow();
        if (mScanningLinearLayout != null) {
            mScanningLinearLayout.stop();
        }
    }

    private void loadNinePic(final String url) {
        if (AndroidInstantRuntime.support($ipChange, "41014")) {
            $ipChange.ipc$dispatch("41014", new Object[]{this, url});
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Clearing the cache before every attempt makes each retry download again instead of
            // reusing a cached bad result.
            Phenix.instance().clearCache(url);
            this.tryCount++;
            if (this.tryCount <= 2) {
                Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        if (AndroidInstantRuntime.support($ipChange, "40975")) {
                            return ((Boolean) $ipChange.ipc$dispatch("40975", new Object[]{this, succPhenixEvent})).booleanValue();
                        }
                        try {
                            // A null or intermediate result counts as a failure: an alarm is
                            // committed and loadNinePic is called again, which uses up another
                            // try.
                            if (succPhenixEvent.getDrawable() == null || succPhenixEvent.isIntermediate()) {
                                GarbetoInvoker.alarm().commitFail("LFGame_Atmosphere", "9图加载失败", "类型出错");
                                BigGiftGlobeNotice.this.loadNinePic(url);
                            } else {
                                Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                                // A bitmap without a nine-patch chunk cannot be stretched as a
                                // nine-patch, so it is rejected and retried; a valid one becomes a
                                // NinePatchDrawable with empty padding.
                                byte[] chunk = bitmap.getNinePatchChunk();
                                if (NinePatch.isNinePatchChunk(chunk)) {
                                    NinePatchDrawable bg = new NinePatchDrawable(BigGiftGlobeNotice.this.getContext().getResources(), bitmap, chunk, new Rect(), null);
                                    if (mIvBg != null) {
                                        mIvBg.setBackground(bg);
                                    }
                                } else {
                                    GarbetoInvoker.alarm().commitFail("LFGame_Atmosphere", "9图加载失败", "状态出错");
                                    BigGiftGlobeNotice.this.loadNinePic(url);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while building the drawable is reported as a crash
                            // alarm and also retried.
                            e.printStackTrace();
                            GarbetoInvoker.alarm().commitFail("LFGame_Atmosphere", "9图加载崩溃", "类型出错");
                            BigGiftGlobeNotice.this.loadNinePic(url);
                        }
                        return true;
                    }
                }).failListener(new IPhenixListener<FailPhenixEvent>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        if (AndroidInstantRuntime.support($ipChange, "41044")) {
                            return ((Boolean) $ipChange.ipc$dispatch("41044", new Object[]{this, failPhenixEvent})).booleanValue();
                        }
                        // A failed load follows the same path: an alarm, then another attempt
                        // while tryCount allows.
                        GarbetoInvoker.alarm().commitFail("LFGame_Atmosphere", "9图加载失败", "接口出错");
                        BigGiftGlobeNotice.this.loadNinePic(url);
                        return false;
                    }
                }).fetch();
            }
        }
    }
}

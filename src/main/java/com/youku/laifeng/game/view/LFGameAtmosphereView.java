/*
 * Decorates a game room with six corner and edge images plus a nine-patch border used as its
 * background. applyResources loads the decorations straight into their ImageViews through Phenix,
 * then resets tryCount and calls loadNinePic. loadNinePic fetches the border bitmap itself so it
 * can turn the bitmap's nine-patch chunk into a NinePatchDrawable. Each bad result reports a
 * failure through GarbetoInvoker.alarm() and calls loadNinePic again, and the shared tryCount caps
 * the chain at two fetches.
 */
package com.youku.laifeng.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.game.R;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

/**
 * description: 游戏氛围View
 */
public class LFGameAtmosphereView extends FrameLayout
{
	private static transient IpChange $ipChange;

	private Context mContext;

	private ImageView bgView;
	private ImageView arrowTopLeft;
	private ImageView arrowTopRight;
	private ImageView arrowBottomLeft;
	private ImageView arrowBottomRight;
	private ImageView mLogoView;
	private ImageView bottomView;
	/**
	 * Counts border fetch attempts for the current applyResources call; applyResources resets it
	 * and each fetch increments it first.
	 */
	private int tryCount = 0;

	public LFGameAtmosphereView(@NonNull Context context) {
		super(context);

		init(context);
	}

	public LFGameAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public LFGameAtmosphereView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		IpChange $ipChange = LFGameAtmosphereView.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "12006")) {
			$ipChange.ipc$dispatch("12006", new Object[] { this, context });
			return;
		}
		mContext = context;
		// Inflating with this as root attaches the layout's views directly to this FrameLayout, so
		// the findViewById calls below find them here.
		LayoutInflater.from(context).inflate(R.layout.lf_game_atmosphere_view, this);

		arrowTopLeft = findViewById(R.id.game_atmosphere_arrow_top_left);
		arrowTopRight = findViewById(R.id.game_atmosphere_arrow_top_right);
		arrowBottomLeft = findViewById(R.id.game_atmosphere_arrow_bottom_left);
		arrowBottomRight = findViewById(R.id.game_atmosphere_arrow_bottom_right);
		mLogoView = findViewById(R.id.game_atmosphere_logo);
		bottomView = findViewById(R.id.game_atmosphere_bottom);
		bgView = findViewById(R.id.game_atmosphere_bg);

	}

	/**
	 * 设置资源链接
	 */
	public void applyResources(LFGameAtmosphereResourceModel roomInfo) {
		IpChange $ipChange = LFGameAtmosphereView.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "12012")) {
			$ipChange.ipc$dispatch("12012", new Object[] { this, roomInfo });
			return;
		}
		// A null model or room leaves every image unchanged.
		if (roomInfo == null || roomInfo.room == null){
			return;
		}
		//设置其他资源
		Phenix.instance()
				.load(roomInfo.room.bottomCenterDecoration)
				.into(bottomView);

		Phenix.instance()
				.load(roomInfo.room.topCenterDecoration)
				.into(mLogoView);

		Phenix.instance()
				.load(roomInfo.room.topLeftCornerDecoration)
				.into(arrowTopLeft);

		Phenix.instance()
				.load(roomInfo.room.topRightCornerDecoration)
				.into(arrowTopRight);

		Phenix.instance()
				.load(roomInfo.room.bottomLeftCornerDecoration)
				.into(arrowBottomLeft);

		Phenix.instance()
				.load(roomInfo.room.bottomRightCornerDecoration)
				.into(arrowBottomRight);

		//加载点九边框图作为背景
		tryCount = 0;
		// tryCount is reset just before this call so the new border URL gets its full two
		// attempts.
		loadNinePic(roomInfo.room.borderPointNine);

	}

	private void loadNinePic(String url){
		IpChange $ipChange = LFGameAtmosphereView.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "12019")) {
			$ipChange.ipc$dispatch("12019", new Object[] { this, url });
			return;
		}
		// An empty URL returns before counting, so no attempt is used and no failure is reported.
		if (TextUtils.isEmpty(url)){
			return;
		}
		// The cached entry for the URL is cleared on every call, including the one that then gives
		// up.
		Phenix.instance().clearCache(url);
		tryCount++;
		// Trace: the first call sets 1 and fetches, a retry sets 2 and fetches, and the next retry
		// sets 3 and returns, so at most two fetches happen.
		if (tryCount > 2) {
			return;
		}
		Phenix.instance().load(url)
				.succListener(new IPhenixListener<SuccPhenixEvent>() {
					private static transient IpChange $ipChange;

					@Override
					public boolean onHappen(SuccPhenixEvent succEvent) {
						IpChange $ipChange2 = $ipChange;
						if (AndroidInstantRuntime.support($ipChange2, "11988")) {
							return (Boolean)$ipChange2.ipc$dispatch("11988", new Object[] { this, succEvent });
						}
						try {
							// Only a final, non-null drawable is inspected; an intermediate or
							// missing one goes to the retry branch below.
							if (succEvent.getDrawable() != null && !succEvent.isIntermediate()) {
								Bitmap bitmap = succEvent.getDrawable().getBitmap();
								byte[] chunk = bitmap.getNinePatchChunk();
								// The border is applied only when the bitmap carries a valid
								// nine-patch chunk; a plain bitmap counts as a failure and is
								// retried.
								if (NinePatch.isNinePatchChunk(chunk)) {
									NinePatchDrawable myDrawable = new NinePatchDrawable(getContext().getResources(), bitmap, chunk, new Rect(), null);
									if (bgView != null) {
										bgView.setBackground(myDrawable);
									}
								} else {
									GarbetoInvoker.alarm().commitFail(
											"LFGame_Atmosphere", "9图加载失败", "状态出错");
									loadNinePic(url);
								}

							} else {
								GarbetoInvoker.alarm().commitFail(
										"LFGame_Atmosphere", "9图加载失败", "类型出错");
								loadNinePic(url);
							}
						} catch (Exception e) {
							// Any exception while reading the bitmap is reported and retried in
							// the same way as a bad chunk.
							e.printStackTrace();
							GarbetoInvoker.alarm().commitFail(
									"LFGame_Atmosphere", "9图加载崩溃", "类型出错");
							loadNinePic(url);
						}
						return true;
					}
				})
				.failListener(new IPhenixListener<FailPhenixEvent>() {
					private static transient IpChange $ipChange;

					@Override
					public boolean onHappen(FailPhenixEvent failEvent) {
						IpChange $ipChange2 = $ipChange;
						if (AndroidInstantRuntime.support($ipChange2, "12054")) {
							return (Boolean)$ipChange2.ipc$dispatch("12054", new Object[] { this, failEvent });
						}
						// A failed load reports an interface error and retries under the same
						// two-fetch cap.
						GarbetoInvoker.alarm().commitFail(
								"LFGame_Atmosphere", "9图加载失败", "接口出错");
						loadNinePic(url);
						return false;
					}
				})
				.fetch();
	}
}

/*
 * A card view that fetches one recommendation for a user and shows it: background, frame and
 * overlay images, the origin user's avatar and name, and either a muted looping video or a still
 * image. The constructor inflates one of two layouts, wires up clicks and sends the request right
 * away. A successful response is parsed into FateCardViewModel, bound to the views and reported to
 * the request listener; the failure paths show a toast instead. Clicking the card opens the fate
 * card page, and the close button dismisses the card; both report the stored ids to their
 * listeners.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.crazytogether.app.modules.lobby.fatecard.model.FateCardViewModel;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;
import com.youku.laifeng.laifenginterface.utils.GarbetoLogUtil;
import com.youku.laifeng.uikit.video.LaifengVideoPlayer;
import com.youku.laifeng.uikit.video.LaifengVideoScaleType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * The fate card view
 */

public class FateCardView extends FrameLayout implements View.OnClickListener {
    private FrameLayout layoutView;
    private ImageView backgroundImage;
    private ImageView closeButton;
    private TextView anchorNameText;
    private FrameLayout contentLayout;
    private LaifengVideoPlayer videoPlayer;
    private ImageView contentImage;
    private ImageView contentFrame;
    private ImageView elementImage;
    private FrameLayout anchorAvatarLayout;
    private CircleImageView anchorAvatar;
    private View anchorAvatarBorder;

    /**
     * These are optional and null-checked before use. requestListener is read inside the response
     * callback, so it takes effect only if it is set before the response is handled.
     */
    private FateCardViewClickListener clickListener;
    private FateCardViewRequestListener requestListener;
    private FateCardViewCloseListener closeListener;

    /**
     * Set from the model's targetYtid and originYid in bindModel. They stay null until a model is
     * bound and are passed on unchanged to the listeners and the navigation extras.
     */
    private String mAnchorId;
    private String mUserId;

    /**
     * Stops requestData from sending a second request. The response callbacks leave it set; only
     * resetLoading, which dismiss also calls, clears it.
     */
    private boolean loading;

    public FateCardView(@NonNull Context context, boolean forDialog, String userId) {
        this(context, null, forDialog, userId);
    }

    public FateCardView(@NonNull Context context, @Nullable AttributeSet attrs, boolean forDialog, String userId) {
        this(context, attrs, 0, forDialog, userId);
    }

    /**
     * Order matters: the views must be found before setupView touches them, and both must happen
     * before the request, whose success binds data into those views.
     */
    public FateCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean forDialog, String userId) {
        super(context, attrs, defStyleAttr);

        inflateView(forDialog);

        setupView(forDialog);

        requestData(userId);
    }

    private void inflateView(boolean forDialog) {
        if (forDialog) {
            inflate(getContext(), R.layout.lf_fate_card_dialog_view, this);
        } else {
            inflate(getContext(), R.layout.lf_fate_card_view, this);
        }

        layoutView = (FrameLayout) findViewById(R.id.lf_fate_card_view_layout);
        backgroundImage = (ImageView) findViewById(R.id.lf_fate_card_view_bg);
        closeButton = (ImageView) findViewById(R.id.lf_fate_card_view_close_button);
        anchorNameText = (TextView) findViewById(R.id.lf_fate_card_view_anchor_name);
        contentLayout = (FrameLayout) findViewById(R.id.lf_fate_card_view_content_layout);
        videoPlayer = (LaifengVideoPlayer) findViewById(R.id.lf_fate_card_view_content_video);
        contentImage = (ImageView) findViewById(R.id.lf_fate_card_view_content_image);
        contentFrame = (ImageView) findViewById(R.id.lf_fate_card_view_content_frame);
        elementImage = (ImageView) findViewById(R.id.lf_fate_card_view_element);
        anchorAvatarLayout = (FrameLayout) findViewById(R.id.lf_fate_card_view_anchor_avatar_layout);
        anchorAvatar = (CircleImageView) findViewById(R.id.lf_fate_card_view_anchor_avatar);
        anchorAvatarBorder = findViewById(R.id.lf_fate_card_view_anchor_avatar_border);
    }

    private void setupView(boolean forDialog) {
        closeButton.setOnClickListener(this);
        // In dialog mode the close button is hidden, which leaves only the card click.
        closeButton.setVisibility(forDialog ? GONE : VISIBLE);
        videoPlayer.setScalableType(LaifengVideoScaleType.CENTER_CROP);
        // Because the card itself is registered, any click other than on the close button takes
        // the navigation branch in onClick.
        setOnClickListener(this);
    }

    /**
     * Binds in stages and stops at the first missing part: the ids are stored even without layout
     * material, and the images and name are set even without content material.
     */
    private void bindModel(FateCardViewModel model) {
        if (model == null) {
            return;
        }

        mAnchorId = model.targetYtid;
        mUserId = model.originYid;

        FateCardViewModel.StyleMaterial styleMaterial = model.layoutMaterial;
        if (styleMaterial == null) {
            return;
        }

        // Of the images loaded here, only the avatar gets a placeholder for loading and errors.
        Phenix.instance().load(styleMaterial.backgroundImgUrl).into(backgroundImage);
        Phenix.instance().load(styleMaterial.frameUrl).into(contentFrame);
        Phenix.instance().load(styleMaterial.upLayerUrl).into(elementImage);

        Phenix.instance().load(model.originFaceUrl).placeholder(R.drawable.lf_fate_card_image_placeholder)
                .error(R.drawable.lf_fate_card_image_placeholder).into(anchorAvatar);

        String anchorName = model.originNickName;
        // The length counts trimmed characters, but the cut is made on the raw string: an
        // eight-character name such as "ABCDEFGH" becomes "ABCDE...", while names of six or fewer
        // are kept whole.
        int anchorNameLength = TextUtils.isEmpty(anchorName) ? 0 : TextUtils.getTrimmedLength(anchorName);
        if (anchorNameLength > 6) {
            anchorName = String.format("%s%s", anchorName.substring(0, 5), "...");
        }
        anchorNameText.setText(anchorName);

        FateCardViewModel.ContentMaterial contentMaterial = model.contextMaterial;
        if (contentMaterial == null) {
            return;
        }

        setupContent(contentMaterial);
    }

    private void setupContent(FateCardViewModel.ContentMaterial contentMaterial) {
        // With a video, the label image serves as a cover in contentImage until the player is
        // prepared; without one, the player is hidden and contentImage shows the still image.
        if (!TextUtils.isEmpty(contentMaterial.videoUrl)) {
            Phenix.instance().load(contentMaterial.videoLabelUrl).into(contentImage);

            videoPlayer.setVisibility(VISIBLE);

            try {
                videoPlayer.setDataSource(contentMaterial.videoUrl);

                videoPlayer.setLooping(true);

                videoPlayer.prepare(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The cover is hidden only here, so it stays on screen until playback can
                        // begin; if an IOException is thrown, the cover remains.
                        contentImage.setVisibility(GONE);

                        // Muted, so the looping preview plays without sound.
                        mp.setVolume(0, 0);

                        videoPlayer.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            videoPlayer.setVisibility(GONE);

            Phenix.instance().load(contentMaterial.imgUrl).into(contentImage);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lf_fate_card_view_close_button) {
            // dismiss runs before the close listener, so the listener sees the card already
            // removed or hidden.
            dismiss();

            if (closeListener != null) {
                closeListener.onClose(mAnchorId, mUserId);
            }
        } else {
            // Only the anchor id goes to the fate card page; the user id reaches clickListener
            // alone.
            Bundle bundle = new Bundle();
            bundle.putString("anchorId", mAnchorId);

            GarbetoInvoker.nav().from(getContext()).withExtras(bundle).toUri(GarbetoNavUri.page("fate_card"));

            if (clickListener != null) {
                clickListener.onCardClick(mAnchorId, mUserId);
            }
        }
    }

    /**
     * With a FrameLayout, LinearLayout or RelativeLayout parent, this clears every child of that
     * parent, not just this card; with any other parent it only hides the card with GONE. With no
     * parent it returns before resetting the loading flag.
     */
    public void dismiss() {
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }

        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeAllViews();
        } else if (parent instanceof LinearLayout) {
            ((LinearLayout) parent).removeAllViews();
        } else if (parent instanceof RelativeLayout) {
            ((RelativeLayout) parent).removeAllViews();
        } else {
            setVisibility(GONE);
        }

        resetLoading();
    }

    public String getAnchorId() {
        return mAnchorId;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Clears the flag set by requestData so that another request can be sent.
     */
    public void resetLoading() {
        loading = false;
    }

    private void requestData(String userId) {
        // While the flag is set, a call returns without sending anything.
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        // Three callbacks: onSuccess still checks isApiSuccess, while onError and onSystemError
        // both toast the server's message.
        LFMtopHttpHelper
                .getInstance()
                .doRequest("mtop.youku.laifeng.rec.luck.pop.get", map, false, new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        // A null response is dropped without a toast or a log entry.
                        if (mtopResponse == null) {
                            return;
                        }

                        try {
                            String retCode = mtopResponse.getRetCode();
                            String retMsg = mtopResponse.getRetMsg();

                            GarbetoLogUtil.logi("FateCardView", "onSuccess -> retCode: " + retCode + ", retMsg: " + retMsg);

                            // Success path: data object, then the FastJsonTools model, then
                            // bindModel, then the request listener. A null data object or a null
                            // model shows the generic data-error toast.
                            if (mtopResponse.isApiSuccess()) {
                                JSONObject dataJsonObject = mtopResponse.getDataJsonObject();

                                if (dataJsonObject != null) {
                                    FateCardViewModel model = FastJsonTools.deserialize(dataJsonObject.toString(), FateCardViewModel.class);

                                    if (model != null) {
                                        bindModel(model);

                                        if (requestListener != null) {
                                            requestListener.onDataLoaded(model.targetYtid, model.originYid);
                                        }
                                    } else {
                                        ToastUtil.showCenterToast(getContext(), "数据异常，请稍后重试~");
                                    }
                                } else {
                                    ToastUtil.showCenterToast(getContext(), "数据异常，请稍后重试~");
                                }
                            } else {
                                // An API-level failure shows the server's own message.
                                ToastUtil.showCenterToast(getContext(), retMsg);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or binding, including one thrown inside
                            // bindModel, ends in the generic data-error toast.
                            ToastUtil.showCenterToast(getContext(), "数据异常，请稍后重试~");
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        if (mtopResponse == null) {
                            return;
                        }

                        String retCode = mtopResponse.getRetCode();
                        String retMsg = mtopResponse.getRetMsg();

                        GarbetoLogUtil.logi("FateCardView", "onError -> retCode: " + retCode + ", retMsg: " + retMsg);

                        // Shows the server's message; the loading flag stays set.
                        ToastUtil.showCenterToast(getContext(), retMsg);
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        if (mtopResponse == null) {
                            return;
                        }

                        String retCode = mtopResponse.getRetCode();
                        String retMsg = mtopResponse.getRetMsg();

                        GarbetoLogUtil.logi("FateCardView", "onSystemError -> retCode: " + retCode + ", retMsg: " + retMsg);

                        ToastUtil.showCenterToast(getContext(), retMsg);
                    }
                });
    }

    public void setOnFateCardViewClickListener(FateCardViewClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnFateCardViewRequestListener(FateCardViewRequestListener listener) {
        this.requestListener = listener;
    }

    public void setOnFateCardViewCloseListener(FateCardViewCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * targetId and originId carry mAnchorId and mUserId, which come from the model's targetYtid
     * and originYid.
     */
    public interface FateCardViewClickListener {
        void onCardClick(String targetId, String originId);
    }

    /**
     * Called after bindModel with the ids of the freshly parsed model, which at that point match
     * getAnchorId and getUserId.
     */
    public interface FateCardViewRequestListener {
        void onDataLoaded(String targetId, String originId);
    }

    /**
     * Called only after dismiss has already run.
     */
    public interface FateCardViewCloseListener {
        void onClose(String targetId, String originId);
    }
}

/*
 * Shows an anchor's tags in a single row next to an add button, and lets the user vote for a tag.
 * setAnchorData stores the anchor, room and screen ids together with the tags, then calls
 * renderTags. renderTags fills the row while tryReserveWidth finds space left in remainingWidth.
 * Tapping an unselected tag sends it to the server through submitTag. A successful response goes
 * through updateFromJson, which replaces the tags with the returned tagList and renders again. The
 * add button opens AnchorImpressionActivity for a result. Both taps also report to FateCardTracker
 * with the stored room and screen ids, so setAnchorData should run before the user can tap.
 */
package com.youku.crazytogether.app.modules.lobby.fatecard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.crazytogether.app.modules.lobby.fatecard.model.FateCardModel;
import com.youku.crazytogether.app.modules.lobby.fatecard.track.FateCardTracker;
import com.youku.crazytogether.app.modules.user.activity.AnchorImpressionActivity;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.uikit.alibabafont.scans.AlibabaScansTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FateCardAnchorImpressionView extends LinearLayout {
    private static transient IpChange $ipChange;
    /**
     * Current tag list, replaced both by setAnchorData and by a successful submission; may be
     * null.
     */
    private List<FateCardModel.FateCardAnchorTag> tags;
    /**
     * Ids of the tags actually placed in the row during the last render; cleared at the start of
     * each render.
     */
    private List<String> tagIds = new ArrayList<>();
    private LinearLayout containerLayout;
    private LinearLayout addButton;
    private ImageView addIcon;
    private String mAnchorId;
    private String mRoomId;
    private String mScreenId;

    /**
     * Pixels still free in the row during renderTags; each tag that fits subtracts its width.
     */
    private int remainingWidth;

    public FateCardAnchorImpressionView(@NonNull Context context) {
        this(context, null);
    }

    public FateCardAnchorImpressionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FateCardAnchorImpressionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView must run first, because setupView uses addIcon and addButton, which initView
        // finds.
        initView();
        setupView(context);
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "14441")) {
            $ipChange.ipc$dispatch("14441", new Object[]{this});
            return;
        }

        // Passing this as the root attaches the inflated layout directly inside this LinearLayout.
        inflate(getContext(), R.layout.lf_component_fate_card_impression, this);
        containerLayout = findViewById(R.id.lf_component_fate_card_anchor_impression_container);
        addButton = findViewById(R.id.lf_component_fate_card_anchor_impression_add_button);
        addIcon = findViewById(R.id.lf_component_fate_card_anchor_impression_add_icon);
    }

    private void setupView(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "14444")) {
            $ipChange.ipc$dispatch("14444", new Object[]{this, context});
            return;
        }

        addIcon.setColorFilter(Color.parseColor("#1F2129"));
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "14390")) {
                    $ipChange.ipc$dispatch("14390", new Object[]{this, v});
                    return;
                }

                // The view must be created with an Activity context, because the cast below fails
                // for any other Context. The result arrives in that Activity's onActivityResult
                // under request code 2022. mAnchorId is null here if setAnchorData has not run
                // yet.
                Intent intent = new Intent(context, AnchorImpressionActivity.class);
                intent.putExtra("aid", mAnchorId);
                ((Activity) context).startActivityForResult(intent, 2022);
                FateCardTracker.getsInstance().trackFateCardImpressionAddClick(mRoomId, mScreenId);
            }
        });
    }

    public void setAnchorData(String anchorId, String roomId, String screenId, List<FateCardModel.FateCardAnchorTag> tags) {
        if (AndroidInstantRuntime.support($ipChange, "14447")) {
            $ipChange.ipc$dispatch("14447", new Object[]{this, anchorId, roomId, screenId, tags});
            return;
        }

        // Only the tags are rendered immediately; the ids are read later, by click handlers and
        // submitTag.
        this.mAnchorId = anchorId;
        this.tags = tags;
        this.mRoomId = roomId;
        this.mScreenId = screenId;
        renderTags();
    }

    public void updateFromJson(String json) {
        if (AndroidInstantRuntime.support($ipChange, "14450")) {
            $ipChange.ipc$dispatch("14450", new Object[]{this, json});
            return;
        }

        // Only tagList is taken from the parsed model, and the ids set by setAnchorData are kept.
        // An unparseable result (null) leaves the row unchanged, while a model with no tagList
        // clears the row.
        FateCardModel model = FastJsonTools.deserialize(json, FateCardModel.class);

        if (model == null) return;

        tags = model.tagList;

        renderTags();
    }

    private void renderTags() {
        if (AndroidInstantRuntime.support($ipChange, "14452")) {
            $ipChange.ipc$dispatch("14452", new Object[]{this});
            return;
        }

        // The tags already shown are cleared first, so a null or empty list leaves the row empty.
        containerLayout.removeAllViews();
        tagIds.clear();
        if (tags != null && tags.size() > 0) {
            // Usable width is the screen width less 26 dp, the add button's natural width and 16
            // dp. For example, a 1080 px screen with dip2px(26)=78, an add button of 200 px and
            // dip2px(16)=48 leaves 1080-78-200-48 = 754 px.
            remainingWidth = UIUtil.getScreenWidth(getContext()) - UIUtil.dip2px(26) - measureWidth(addButton) - UIUtil.dip2px(16);

            for (int i = 0; i < tags.size(); i++) {
                FateCardModel.FateCardAnchorTag tag = tags.get(i);
                // A null entry is skipped, but i still advances, so the position given to later
                // tags keeps their index in the full list.
                if (tag == null) continue;

                View tagItemView = createTagView(i, tag);
                // stop at the first tag that no longer fits in one line
                if (!tryReserveWidth(tagItemView)) break;

                // Only tags that fit are recorded and added; the tags after the first one that
                // does not fit are dropped rather than wrapped.
                tagIds.add(tag.id);

                containerLayout.addView(tagItemView);
            }
        }
    }

    /**
     * position is the tag's index in tags and is used only for tracking.
     */
    private View createTagView(final int position, final FateCardModel.FateCardAnchorTag tag) {
        if (AndroidInstantRuntime.support($ipChange, "14455")) {
            return (View) $ipChange.ipc$dispatch("14455", new Object[]{this, position, tag});
        }

        View view = inflate(getContext(), R.layout.lf_component_fate_card_impression_item, null);
        TextView name = view.findViewById(R.id.lf_component_fate_card_impression_item_name);
        View divider = view.findViewById(R.id.lf_component_fate_card_impression_item_split_line);
        AlibabaScansTextView number = view.findViewById(R.id.lf_component_fate_card_impression_item_number);

        name.setText(tag.name);

        // A count of 0 or below hides the number and divider; the number text is still set, so it
        // is ready if the view becomes visible.
        divider.setVisibility(tag.count > 0 ? VISIBLE : GONE);
        number.setVisibility(tag.count > 0 ? VISIBLE : GONE);
        number.setText(String.valueOf(tag.count));

        if (tag.isSelected) {
            number.setTextColor(Color.parseColor("#EB465A"));
        } else {
            number.setTextColor(Color.parseColor("#1F2129"));
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "14521")) {
                    $ipChange.ipc$dispatch("14521", new Object[]{this, v});
                    return;
                }

                // A selected tag ignores taps, so the same tag is not submitted twice from this
                // view. Otherwise the request is sent first and the click is tracked right after,
                // without waiting for the response.
                if (tag.isSelected) return;

                submitTag(tag.id);
                FateCardTracker.getsInstance().trackFateCardImpressionItemClick(mRoomId, mScreenId, position, tag.name, tag.id);
            }
        });

        return view;
    }

    /**
     * A tag fits only if its width is strictly less than the space left. For example, with 754 px
     * left, a 300 px tag leaves 454 px, and a following tag of exactly 454 px is rejected. Width
     * is subtracted only on success.
     */
    private boolean tryReserveWidth(View view) {
        if (AndroidInstantRuntime.support($ipChange, "14460")) {
            return (Boolean) $ipChange.ipc$dispatch("14460", new Object[]{this, view});
        }

        int measureWidth = measureWidth(view);
        if (measureWidth < remainingWidth) {
            remainingWidth = remainingWidth - measureWidth;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Measuring with UNSPECIFIED specs gives the view's natural width with no parent limit; this
     * works even before the view is attached. Static, and used for both the add button and the
     * tags.
     */
    public static int measureWidth(View view) {
        if (AndroidInstantRuntime.support($ipChange, "14463")) {
            return (Integer) $ipChange.ipc$dispatch("14463", new Object[]{view});
        }

        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    private void submitTag(String id) {
        if (AndroidInstantRuntime.support($ipChange, "14467")) {
            $ipChange.ipc$dispatch("14467", new Object[]{this, id});
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The request sends a single tag id under "tags" for the anchor set by setAnchorData.
        params.put("anchorId", mAnchorId);
        params.put("tags", id);

        LFMtopHttpHelper.getInstance().doRequest(
                "mtop.youku.laifeng.anchor.tag.tag.single",
                params,
                false,
                new IRemoteBaseListener() {
                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                        if (AndroidInstantRuntime.support($ipChange, "14497")) {
                            $ipChange.ipc$dispatch("14497", new Object[]{this, requestType, mtopResponse, context});
                            return;
                        }

                        // System errors and ordinary errors are handled the same way: the server's
                        // message is shown, or a generic message when there is no response.
                        if (mtopResponse == null) {
                            ToastUtil.showCenterToast(getContext(), "请求异常~");
                        } else {
                            ToastUtil.showCenterToast(getContext(), mtopResponse.getRetMsg());
                        }
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                        if (AndroidInstantRuntime.support($ipChange, "14502")) {
                            $ipChange.ipc$dispatch("14502", new Object[]{this, requestType, mtopResponse, baseOutDo, context});
                            return;
                        }

                        if (mtopResponse == null) {
                            ToastUtil.showCenterToast(getContext(), "请求异常~");
                            return;
                        }

                        // The row re-renders only when the API reports success and returns a data
                        // object. A failed API shows the server message, and success without data
                        // changes nothing.
                        if (mtopResponse.isApiSuccess()) {
                            if (mtopResponse.getDataJsonObject() != null) {
                                updateFromJson(mtopResponse.getDataJsonObject().toString());
                            }
                        } else {
                            ToastUtil.showCenterToast(getContext(), mtopResponse.getRetMsg());
                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                        if (AndroidInstantRuntime.support($ipChange, "14505")) {
                            $ipChange.ipc$dispatch("14505", new Object[]{this, requestType, mtopResponse, context});
                            return;
                        }

                        if (mtopResponse == null) {
                            ToastUtil.showCenterToast(getContext(), "请求异常~");
                        } else {
                            ToastUtil.showCenterToast(getContext(), mtopResponse.getRetMsg());
                        }
                    }
                });
    }
}

/*
 * Builds and maintains the comment block under a fan-wall post: a right-aligned arrow row, then
 * one vertical container tagged "comment" that holds comment TextViews separated by divider rows.
 * generateCommentsLayout must run first, because addCommentItem and removeCommentItem look that
 * container up by its tag. Each comment view is tagged with its ID, and the divider below it with
 * the ID plus "diver"; removal uses these tags to find both views. Tapping a comment either posts
 * a reply request on EventBus or opens a delete dialog for the viewer's own comment. The text
 * itself is assembled from colored spans by setCommentContentText.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.widget.ShowOperateCommantDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomFansWallCommentLayout extends LinearLayout {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Read when a comment is tapped, not when its view is built, so a later setCommentType call
     * also affects listeners already attached; it stays 0 until set.
     */
    private int commentType;

    public CustomFansWallCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public CustomFansWallCommentLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    /**
     * The type that a tap on another user's comment sends with its reply request (the tag that
     * the page's comment input listens for).
     */
    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    private void init(Context context) {
        // Vertical, so the arrow row sits above the comment container; the 5 dp bottom padding
        // separates the block from what follows it.
        setOrientation(VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        setPadding(0, 0, 0, Utils.DpToPx(5));
    }


    /**
     * Inserts one new comment into the container built by generateCommentsLayout; without that
     * call findViewWithTag finds no container. The first comment added to an empty container also
     * brings back the arrow row, at index 0 of this layout, so it sits above the container. Later
     * comments go on top, newest first, each followed by its own divider.
     */
    public void addCommentItem(final CommentInfo commentInfo, final FansWallGraphicObject fansWallGraphicObject) {

        LinearLayout linearLayout = (LinearLayout) findViewWithTag("comment");
        int childCount = linearLayout.getChildCount();
        // Empty container: a single comment needs no divider, so it is added alone.
        if (childCount == 0) {
            addTriangleIcon(0);
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
            textView.setPadding(0, Utils.DpToPx(5), 0, Utils.DpToPx(5));
            textView.setClickable(true);
            // removeCommentItem finds this view by this ID tag.
            textView.setTag(String.valueOf(commentInfo.ID));
            textView.setBackgroundResource(R.drawable.lf_background_fans_wall_comment_item_bg);
            if (commentInfo != null) {
                setCommentContentText(textView, commentInfo);
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a logged-in user or a commenter id. Tapping another
                    // user's comment starts a reply addressed to that user; tapping the viewer's
                    // own comment offers deletion instead.
                    BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
                    if (userinfo == null || TextUtils.isEmpty(commentInfo.uID)) {
                        return;
                    }

                    if (!userinfo.getId().equals(commentInfo.uID)) {
                        DynamicDetailCommentEventObj commentEventObj = new DynamicDetailCommentEventObj();
                        commentEventObj.anchorId = fansWallGraphicObject.anchorId;
                        commentEventObj.bid = fansWallGraphicObject.getBid();
                        commentEventObj.key = fansWallGraphicObject.getUniqueKey();
                        commentEventObj.type = fansWallGraphicObject.getType();
                        commentEventObj.userId = commentInfo.uID;
                        commentEventObj.nickname = commentInfo.nn;
                        commentEventObj.tag = commentType;
                        EventBus.getDefault().post(commentEventObj);
                    } else {
                        new ShowOperateCommantDialog(mContext, commentInfo, fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()).showDelDialog();
                    }

                }
            });
            // The long-press handler receives the same comment and post identifiers as the delete
            // dialog.
            textView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, commentInfo, fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));
            linearLayout.addView(textView);

        } else {
            // Eleven children are six comments with five dividers between them. The oldest comment
            // (index 10) and the divider above it (index 9, tagged by the comment at 8) are
            // dropped, so after the two views added below the count is eleven again.
            if (childCount == 11) {
                //移除最底下那条评论和evider
                linearLayout.removeViewAt(10);
                // Index 10 is removed first; removing 9 first would shift the last comment down to
                // 9, and the second call would remove the wrong view.
                linearLayout.removeViewAt(9);
            }

            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            textView.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
            textView.setPadding(0, Utils.DpToPx(5), 0, Utils.DpToPx(5));
            textView.setClickable(true);
            textView.setTag(String.valueOf(commentInfo.ID));
            textView.setBackgroundResource(R.drawable.lf_background_fans_wall_comment_item_bg);
            if (commentInfo != null) {
                setCommentContentText(textView, commentInfo);
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
                    if (userinfo == null || TextUtils.isEmpty(commentInfo.uID)) {
                        return;
                    }

                    if (!userinfo.getId().equals(commentInfo.uID)) {
                        DynamicDetailCommentEventObj commentEventObj = new DynamicDetailCommentEventObj();
                        commentEventObj.anchorId = fansWallGraphicObject.anchorId;
                        commentEventObj.bid = fansWallGraphicObject.getBid();
                        commentEventObj.key = fansWallGraphicObject.getUniqueKey();
                        commentEventObj.type = fansWallGraphicObject.getType();
                        commentEventObj.userId = commentInfo.uID;
                        commentEventObj.nickname = commentInfo.nn;
                        commentEventObj.tag = commentType;
                        EventBus.getDefault().post(commentEventObj);
                    } else {
                        new ShowOperateCommantDialog(mContext, commentInfo, fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()).showDelDialog();
                    }

                }
            });

            textView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, commentInfo, fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));
            // Index 0 puts the newest comment at the top. Its divider goes at index 1, between it
            // and the previous newest comment, and carries the new ID, so both are removed
            // together later.
            linearLayout.addView(textView, 0);

            String diverTag = commentInfo.ID + "diver";
            addDiverImageDrawable(linearLayout, 1, diverTag);
        }


    }

    /**
     * Removes the comment view tagged with id and the divider tagged id + "diver" that sits under
     * it. An id that matches no comment view leaves the comments as they were; only the
     * trailing-divider check below still runs.
     */
    public void removeCommentItem(long id) {
        LinearLayout linearLayout = (LinearLayout) findViewWithTag("comment");
        String idTag = String.valueOf(id);
        String diverTag = idTag + "diver";

        View itemView = null;
        itemView = linearLayout.findViewWithTag(idTag);
        if (itemView != null) {
            linearLayout.removeView(itemView);
        }

        View itemDiverView = null;
        itemDiverView = linearLayout.findViewWithTag(diverTag);
        if (itemView != null) {
            linearLayout.removeView(itemDiverView);
        }

        //移除最后一个可能存在的diver
        int childCount = linearLayout.getChildCount();
        // The last comment owns no divider. Removing it leaves the previous comment's divider at
        // the bottom, so that divider is dropped here. Once the container is empty, the arrow row
        // is cleared and the empty container is kept for later additions.
        if (childCount > 1) {
            View lastView = linearLayout.getChildAt(childCount - 1);
            // Comment views also carry String tags, so only a tag containing "diver" marks a
            // divider. Example: removing the bottom comment B from [A, divA, B] leaves [A, divA],
            // and divA is removed here.
            String tag = (String) lastView.getTag();
            if (tag != null && tag.contains("diver")) {
                linearLayout.removeView(lastView);
            }

        } else if (childCount == 0) {
            //删除小三角
            this.removeAllViews();
            // removeAllViews also detaches the container, so it is added back as the only child.
            this.addView(linearLayout);
        }
    }


    //添加小三角形
    private void addTriangleIcon(int pos) {

        // Builds the arrow row: an 18x9 dp image pinned to the right edge, with a 21 dp right
        // margin, inside a full-width row.
        RelativeLayout imageViewLayout = new RelativeLayout(mContext);

        LayoutParams relativeParam = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        imageViewLayout.setLayoutParams(relativeParam);

        android.widget.RelativeLayout.LayoutParams imageviewParam = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);


        ImageView imageView = new ImageView(mContext);
        imageviewParam.width = Utils.DpToPx(18);
        imageviewParam.height = Utils.DpToPx(9);
        imageviewParam.rightMargin = Utils.DpToPx(21);
        imageviewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(imageviewParam);
        imageView.setImageResource(R.drawable.lf_fans_comment_trigon);
        imageViewLayout.addView(imageView);
        // generateCommentsLayout passes -1 before it adds the container, so appending still places
        // the row first. addCommentItem passes 0 because the container is already present.
        if (pos > -1) {
            addView(imageViewLayout, pos);
        } else {
            addView(imageViewLayout);
        }

    }

    /**
     * Builds one divider row: a grey full-width band with 5 dp side padding, holding a 2 dp high
     * image whose bitmap background repeats across the width. The row, not the image, carries the
     * tag that removeCommentItem and its trailing-divider check look for. A negative pos appends
     * the row; otherwise it is inserted at pos.
     */
    private void addDiverImageDrawable(final LinearLayout parentView, final int pos, String tag) {

        RelativeLayout diverimageViewLayout = new RelativeLayout(mContext);
        diverimageViewLayout.setPadding(Utils.DpToPx(5), 0, Utils.DpToPx(5), 0);
        diverimageViewLayout.setBackgroundColor(Color.parseColor("#e6e6e6"));

        LayoutParams diverimageViewParam = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        diverimageViewLayout.setLayoutParams(diverimageViewParam);

        android.widget.RelativeLayout.LayoutParams imageviewDiverParam = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        ImageView diverimageView = new ImageView(mContext);
        diverimageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageviewDiverParam.width = android.widget.RelativeLayout.LayoutParams.FILL_PARENT;
        imageviewDiverParam.height = Utils.DpToPx(2);
        imageviewDiverParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        diverimageView.setLayoutParams(imageviewDiverParam);

        BitmapDrawable repeatdrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.lf_vote_item_divider_background);
        // Repeating along x tiles the bitmap across the full width instead of stretching one copy.
        repeatdrawable.setTileModeX(Shader.TileMode.REPEAT);
        diverimageView.setBackgroundDrawable(repeatdrawable);

        diverimageViewLayout.addView(diverimageView);
        diverimageViewLayout.setTag(tag);

        if (pos < 0) {
            parentView.addView(diverimageViewLayout);
        } else {
            parentView.addView(diverimageViewLayout, pos);
        }
    }

    /**
     * Rebuilds the whole block from commentInfos and drops every view this layout held before. At
     * most fansWallGraphicObject.UI_show_cn comments are shown, in list order. A null or empty
     * list still adds the empty tagged container, with no arrow row, so later addCommentItem calls
     * have somewhere to go.
     */
    public void generateCommentsLayout(List<CommentInfo> commentInfos, final FansWallGraphicObject fansWallGraphicObject) {
        this.removeAllViews();


        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setTag("comment");
        linearLayout.setPadding(Utils.DpToPx(5), 0, Utils.DpToPx(5), 0);
        linearLayout.setBackgroundResource(R.drawable.lf_fanswall_comment_total_one);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);

        if (commentInfos != null && commentInfos.size() > 0) {
            int num = commentInfos.size();
            //绘制小箭头
            addTriangleIcon(-1);

            // Example: 8 comments with UI_show_cn of 3 show only the first three.
            if (num > fansWallGraphicObject.UI_show_cn) {
                num = fansWallGraphicObject.UI_show_cn;
            }

            for (int i = 0; i < num; i++) {
                TextView textView = new TextView(mContext);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(mContext.getResources().getColor(R.color.lf_color_828282));
                textView.setPadding(0, Utils.DpToPx(5), 0, Utils.DpToPx(5));
                textView.setClickable(true);
                textView.setBackgroundResource(R.drawable.lf_background_fans_wall_comment_item_bg);
                final CommentInfo commentInfo = commentInfos.get(i);
                // A null entry is skipped and gets no view.
                if (commentInfo == null) {
                    continue;
                }
                setCommentContentText(textView, commentInfo);
                textView.setTag(String.valueOf(commentInfo.ID));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BeanUserInfo userinfo = UserInfo.getInstance().getUserInfo();
                        if (userinfo == null || TextUtils.isEmpty(commentInfo.uID)) {
                            return;
                        }

                        if (!userinfo.getId().equals(commentInfo.uID)) {
                            DynamicDetailCommentEventObj commentEventObj = new DynamicDetailCommentEventObj();
                            commentEventObj.anchorId = fansWallGraphicObject.anchorId;
                            commentEventObj.bid = fansWallGraphicObject.getBid();
                            commentEventObj.key = fansWallGraphicObject.getUniqueKey();
                            commentEventObj.type = fansWallGraphicObject.getType();
                            commentEventObj.userId = commentInfo.uID;
                            commentEventObj.nickname = commentInfo.nn;
                            commentEventObj.tag = commentType;
                            EventBus.getDefault().post(commentEventObj);
                        } else {
                            new ShowOperateCommantDialog(mContext, commentInfo, fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()).showDelDialog();
                        }

                    }
                });

                textView.setOnLongClickListener(new FansWallSignalViewLongClickUtil(mContext, commentInfo, fansWallGraphicObject.anchorId, fansWallGraphicObject.getUniqueKey()));
                linearLayout.addView(textView);
                // Dividers go only between comments: with num 3, dividers follow the first and
                // second comments and none follows the third. Each divider is tagged with the ID
                // of the comment above it.
                if (i < num - 1) {
                    String diverTag = commentInfo.ID + "diver";
                    addDiverImageDrawable(linearLayout, -1, diverTag);
                }
            }

        }

        this.addView(linearLayout);
    }

    //设置评论内容
    private void setCommentContentText(TextView tv, CommentInfo commentInfo) {
        // Appends to the TextView's current text, so it expects a fresh view. In order it adds: an
        // optional role icon, the commenter name, an optional reply marker and target name, then
        // the content, each colored by its own span. Example: nn "A", no tnn, content "hi" gives "
        // A : hi"; with tnn "B" it gives " A", then the reply string, then "B : hi".
        String blank = " ";
        int role = (int) commentInfo.role;
        // A result of -1 from getMaxRoleDrawable means the role has no icon, so no span is added.
        if (RoleAndAuthorityUtil.getMaxRoleDrawable(role) != -1) {
            addRoleSpan(tv, role);
        }
        String nn = commentInfo.nn;
        String tnn = commentInfo.tnn;
        String sayContent = commentInfo.getContent();
        String content_separator = " : ";
        String show_nn;
        // Without a reply target the separator follows the commenter's name; with one, it follows
        // the target's name instead.
        if (TextUtils.isEmpty(tnn)) {
            show_nn = blank + nn + content_separator;
        } else {
            show_nn = blank + nn;
        }
        SpannableStringBuilder nameSb = new SpannableStringBuilder(
                show_nn);
        nameSb.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.lf_color_828282)), 0,
                show_nn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(nameSb);
        if (!TextUtils.isEmpty(tnn)) {
            String replayStr = mContext.getString(R.string.fans_wall_replay);
            SpannableStringBuilder atSb = new SpannableStringBuilder(replayStr);
            atSb.setSpan(new ForegroundColorSpan(mContext.getResources()
                            .getColor(R.color.lf_color_0babd1)), 0,
                    replayStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(atSb);

            SpannableStringBuilder toNameSb = new SpannableStringBuilder(
                    tnn + content_separator);
            toNameSb.setSpan(new ForegroundColorSpan(mContext.getResources()
                            .getColor(R.color.lf_color_828282)), 0,
                    tnn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(toNameSb);
        }
        SpannableString contentSb;
        // Commenters with ul above 9 get a different conversion and a pattern that also matches
        // the g-prefixed codes. At 9 or below, only the f-prefixed codes match.
        if (commentInfo.ul > 9) {
            contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealName(sayContent), "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
        } else {
            contentSb = RegularExpressionUtil.getExpressionString(ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(sayContent), "f0[0-9]{2}|f10[0-7]", null);
        }
        // Covers the whole converted content, so the content shows in a different color from the
        // name.
        contentSb.setSpan(new ForegroundColorSpan(mContext.getResources()
                        .getColor(R.color.lf_color_414141)), 0,
                contentSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(contentSb);
    }

    /**
     * A single space carries the ImageSpan, so the icon takes one character slot. The drawable is
     * sized to 17x17 dp and aligned to the text bottom. The caller has already checked that this
     * role has a drawable.
     */
    private void addRoleSpan(TextView textView, int role) {
        SpannableString spanString = new SpannableString(" ");
        Drawable d = mContext.getResources().getDrawable(RoleAndAuthorityUtil.getMaxRoleDrawable(role));
        d.setBounds(0, 0, Utils.DpToPx(17), Utils.DpToPx(17));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spanString);
    }

}

/*
 * Renders a card's comment rows as a tagged "comment" container of one-line TextViews, built in
 * Java rather than from XML. setComments rebuilds the container from a list and keeps at most
 * three rows. addComment creates the container if it is missing and puts a new row on top,
 * dropping the third row when three are already shown. removeComment finds a row by its ID tag and
 * clears the whole layout once no rows remain. Every row's text comes from bindCommentText: the
 * nickname, an optional role icon, an optional reply target, and then the content with expression
 * codes turned into images.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.util.AccessRightAndRoleUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.CommentLongClickListener;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.libcuteroom.model.data.ExpressionDataManager;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.libcuteroom.utils.ExpressionUtil;
import com.youku.laifeng.libcuteroom.widget.DrawableImageSpan;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.DimenIds;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.sword.view.ViewUtil;

import java.util.List;

public class CustomDynamicAttentionCommentLayout extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    AccessRightAndRoleUtil accessRightUtil;
    int commentType;

    /**
     * Both constructors store context before calling initView, because initView reads this.context
     * for the padding dimensions and for the Activity cast.
     */
    public CustomDynamicAttentionCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    public CustomDynamicAttentionCommentLayout(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }


    public void setCommentType(int commentType){
        this.commentType = commentType;
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
        // Left and right padding come from one dp dimension resource converted to pixels; top
        // padding is 0 and bottom padding is 5 dp.
        setPadding(DensityUtil.dip2px(DensityUtil.getDimenDp(this.context,DimenIds.dynamic_attentation_padding)),0, DensityUtil.dip2px(
                DensityUtil.getDimenDp(this.context,DimenIds.dynamic_attentation_padding)) ,DensityUtil.dip2px(5.0f));

        // The context must be an Activity, or the cast throws ClassCastException while the view is
        // being constructed.
        accessRightUtil = new AccessRightAndRoleUtil((Activity) this.context,5);
    }

    /**
     * Adds one freshly posted comment on top of the rows already shown. A first row gets
     * CommentClickListener; later rows get LeadingCommentClickListener and are inserted at index
     * 0.
     */
    public void addComment(CommentInfo commentInfo, FansWallGraphicObject fansWallGraphicObject){
        ViewUtil.configure(this, false);

        // The container is found by its "comment" tag. It may be missing if this layout was never
        // filled or if removeComment cleared it.
        LinearLayout ll = (LinearLayout) findViewWithTag("comment");
        if(ll == null) {
            ll = new LinearLayout(this.context);
            ll.setTag("comment");
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            addView(ll);
        }
        int childCount = ll.getChildCount();

        if(childCount == 0){
            TextView tv = new TextView(this.context);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setTextColor(this.context.getResources().getColor(ColorIds.color_828282));
            tv.setPadding(0,DensityUtil.dip2px(2),0, DensityUtil.dip2px(2));
            tv.setClickable(true);
            // Each row is tagged with String.valueOf(ID), which is the key removeComment searches
            // for.
            tv.setTag(String.valueOf(commentInfo.ID));
            tv.setBackgroundResource(DrawableIds.background_fans_wall_comment_item_bg);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getDimenDp(this.context, DimenIds.textsize_dp_medium));
            if(commentInfo != null){
                bindCommentText(tv, commentInfo);
            }
            tv.setOnClickListener(new CommentClickListener(this,commentInfo,fansWallGraphicObject));
            tv.setOnLongClickListener(new CommentLongClickListener(this.context, commentInfo, fansWallGraphicObject.aID,fansWallGraphicObject.getUniqueKey(), true));
            ll.addView(tv);
        } else {
            // Keeps the count at three or fewer. For example, rows [A, B, C] lose C, and after the
            // insert at index 0 they read [D, A, B]. With two rows the new one simply makes three.
            if(childCount == 3){
                ll.removeViewAt(2);
            }
            TextView tv = new TextView(this.context);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setTextColor(this.context.getResources().getColor(ColorIds.color_828282));
            tv.setPadding(0, DensityUtil.dip2px(2), 0, DensityUtil.dip2px(2));
            tv.setClickable(true);
            tv.setTag(String.valueOf(commentInfo.ID));
            tv.setBackgroundResource(DrawableIds.background_fans_wall_comment_item_bg);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getDimenDp(this.context, DimenIds.textsize_dp_medium));
            if(commentInfo != null){
                bindCommentText(tv, commentInfo);
            }
            tv.setOnClickListener(new LeadingCommentClickListener(this,commentInfo,fansWallGraphicObject));
            tv.setOnLongClickListener(new CommentLongClickListener(this.context, commentInfo, fansWallGraphicObject.aID, fansWallGraphicObject.getUniqueKey(), true));
            ll.addView(tv,0);
        }
    }

    /**
     * Removes the row tagged with this ID, if present. A missing container or an unknown ID leaves
     * the layout unchanged.
     */
    public void removeComment(long id){
        LinearLayout ll = (LinearLayout) findViewWithTag("comment");
        if(ll == null) {
            return;
        }
        View tv = ll.findViewWithTag(String.valueOf(id));
        if(tv != null){
            ll.removeView(tv);
        }
        // removeAllViews also drops the empty container, so the next addComment builds a new one.
        if(ll.getChildCount()==0){
            this.removeAllViews();
        }
    }

    /**
     * Replaces everything shown with rows built from the list. The container is re-added even when
     * the list is null or empty, which leaves an empty container in place.
     */
    public void setComments(List<CommentInfo> list, FansWallGraphicObject fansWallGraphicObject){
        this.removeAllViews();

        LinearLayout ll = new LinearLayout(context);
        ll.setTag("comment");
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if(list != null && list.size() > 0 ){

            int listSize = list.size();
            int maxComment = 3;
            // Caps the row count at three: a list of 5 gives 3 rows and a list of 2 gives 2.
            int length = listSize > maxComment ? maxComment : listSize;

            for(int i = 0; i < length; i ++){
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                tv.setTextColor(context.getResources().getColor(ColorIds.color_828282));
                tv.setPadding(0, DensityUtil.dip2px(2), 0, DensityUtil.dip2px(2));
                tv.setClickable(true);
                tv.setBackgroundResource(DrawableIds.background_fans_wall_comment_item_bg);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getDimenDp(context, DimenIds.textsize_dp_medium));

                CommentInfo commentInfo = list.get(i);
                if(commentInfo != null){
                    bindCommentText(tv, commentInfo);
                }

                // 增加Tag
                tv.setTag(String.valueOf(commentInfo.ID));
                // Rows from a full list get CommentListClickListener, unlike rows added through
                // addComment.
                tv.setOnClickListener(new CommentListClickListener(this,commentInfo,fansWallGraphicObject));
                tv.setOnLongClickListener(new CommentLongClickListener(context, commentInfo, fansWallGraphicObject.aID, fansWallGraphicObject.getUniqueKey(), true));

                ll.addView(tv);
            }

        }


        addView(ll);
    }

    /**
     * Appends the spans in a fixed order: "nn " in grey, the role icon, then either the reply word
     * plus "tnn : " or just " : ", then the content in dark text. It appends rather than sets, so
     * it expects a new, empty TextView.
     */
    private void bindCommentText(TextView commentTextView, CommentInfo commentInfo) {
        int role = commentInfo.role;//角色
        String nn = commentInfo.nn;//昵称
        String tnn = commentInfo.tnn;//被评论者昵称
        String content = commentInfo.getContent();
        //昵称
        String nickStr = nn + " ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(nickStr);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_828282)), 0
                , nickStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        commentTextView.append(ssb);

        //角色图标
        if (RoleIconUtil.getRoleIconRes(role) != -1) {
            appendRoleIcon(commentTextView, role);
        }


        if (!TextUtils.isEmpty(tnn)) {
            //回复
            String strReplay = context.getString(StringIds.fans_wall_replay);

            ssb = new SpannableStringBuilder(strReplay);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_2d2d2d)), 0
                    , strReplay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            commentTextView.append(ssb);

            //被回复者昵称
            String str2 = tnn + " : ";
            ssb = new SpannableStringBuilder(str2);

            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_828282)), 0
                    , str2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTextView.append(ssb);
        } else {
            String str3 = " : ";

            ssb = new SpannableStringBuilder(str3);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_828282)), 0
                    , str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentTextView.append(ssb);
        }
        //话内容
        SpannableString expressionContentstr = null;
        int userLevel = commentInfo.ul;
        // Users above level 9 get both code sets, f000–f107 and g000–g107, turned into images.
        // Everyone else only gets f000–f107. For example, "g005" stays plain text for a level-9
        // user.
        if (userLevel > 9) {
            expressionContentstr = ExpressionUtil.getExpressionByPattern(ExpressionDataManager.getInstance().replaceAllExpressions(content),
                    "f0[0-9]{2}|f10[0-7]|g0[0-9]{2}|g10[0-7]", null);
        } else {
            expressionContentstr = ExpressionUtil.getExpressionByPattern(ExpressionDataManager.getInstance().replaceBasicExpressions(content),
                    "f0[0-9]{2}|f10[0-7]", null);

        }
        // The dark colour is set over the whole content span, so the content stands apart from the
        // grey name parts.
        expressionContentstr.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorIds.color_2d2d2d)), 0, expressionContentstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentTextView.append(expressionContentstr);
    }


    /**
     * Places the role drawable as an image span over a single space character, so the icon sits
     * inline with the text.
     */
    private void appendRoleIcon(TextView commentTextView, int role) {
        SpannableString spannableString = new SpannableString(" ");
        Drawable roleDrawable = context.getResources().getDrawable(RoleIconUtil.getRoleIconRes(role));
        // The icon is fixed at 17 dp square whatever its intrinsic size, so it fits the line
        // height set by the medium text size.
        roleDrawable.setBounds(0, 0, DensityUtil.dip2px(17), DensityUtil.dip2px(17));
        DrawableImageSpan imageSpan = new DrawableImageSpan(roleDrawable);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentTextView.append(spannableString);
    }
}

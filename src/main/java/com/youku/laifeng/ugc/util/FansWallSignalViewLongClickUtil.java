/*
 * One listener type opens the operation dialog for either a wall entry or a comment. The
 * constructor fixes an integer type that selects the dialog and how it is shown. onLongClick
 * dispatches on that type, and onClick and performClick run the same dispatch. The constructors
 * taking a boolean leave type at 0 when it is false, and then no dialog opens.
 */
package com.youku.laifeng.ugc.util;

import android.content.Context;
import android.view.View;

import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;
import com.youku.laifeng.ugc.widget.ShowOperateCommantDialog;

public class FansWallSignalViewLongClickUtil implements View.OnLongClickListener, View.OnClickListener {

    private Context context;
    private BaseFansWallInfo baseFansWallInfo;
    /**
     * Set only by the comment constructors; the entry constructors leave it null.
     */
    private CommentInfo commentInfo;
    private String anchorId;
    private String mUniqueKey;
    /**
     * 1 shows the entry dialog, 2 the comment dialog, 3 and 4 the self-click variants for comment
     * and entry, and 5 the detail comment dialog; 0 does nothing.
     */
    private int type;
    /**
     * Read only for type 5, where it is passed to the detail dialog.
     */
    private int right;

    /**
     * 长按弹出动态操作框
     */
    public FansWallSignalViewLongClickUtil(Context context, BaseFansWallInfo baseFansWallInfo) {
        this.context = context;
        this.baseFansWallInfo = baseFansWallInfo;
        type = 1;
    }

    /**
     * isFromDynamicComment :是否是来自动态评论的
     */
    public FansWallSignalViewLongClickUtil(Context context, BaseFansWallInfo baseFansWallInfo, boolean isFromDynamicComment) {
        this.context = context;
        this.baseFansWallInfo = baseFansWallInfo;

        // When false, type stays 0 and long presses do nothing.
        if (isFromDynamicComment) {
            type = 4;
        }
    }

    /***
     * The constructor for the comment operate dialog
     *
     * @param context
     * @param commentInfo
     * @param anchorId
     * @param activityUniqueKey
     */
    public FansWallSignalViewLongClickUtil(Context context, CommentInfo commentInfo, String anchorId, String activityUniqueKey) {
        this.context = context;
        this.commentInfo = commentInfo;
        this.anchorId = anchorId;
        this.mUniqueKey = activityUniqueKey;
        type = 2;
    }

    public FansWallSignalViewLongClickUtil(Context context, CommentInfo commentInfo, String anchorId, String activityUniqueKey, boolean isFromeDynamicComment) {
        this.context = context;
        this.commentInfo = commentInfo;
        this.anchorId = anchorId;
        this.mUniqueKey = activityUniqueKey;

        // When false, type stays 0 and no dialog is shown.
        if (isFromeDynamicComment) {
            type = 3;
        }
    }

    /**
     * 动态详情界面的评论操作
     *
     * @param context
     * @param commentInfo
     * @param anchorId
     * @param mUniqueKey
     * @param right
     */
    public FansWallSignalViewLongClickUtil(Context context, CommentInfo commentInfo, String anchorId, String mUniqueKey, int right) {
        this.context = context;
        this.commentInfo = commentInfo;
        this.anchorId = anchorId;
        this.mUniqueKey = mUniqueKey;
        this.right = right;
        type = 5;
    }

    @Override
    public boolean onLongClick(View v) {

        switch (type) {
            case 1:
                // Entries with datasource 17 get no dialog, the same rule the grid long-click
                // listener applies.
                if(baseFansWallInfo.getDatasource() != 17)
                {
                    new ShowOperateBodyDialog(context, baseFansWallInfo).show();
                }
                break;
            case 2:
                new ShowOperateCommantDialog(context, commentInfo, anchorId, mUniqueKey).show();
                break;
            case 3:
                new ShowOperateCommantDialog(context, commentInfo, anchorId, mUniqueKey).showDynamicDialogForSelfClick();
                break;
            case 4:
                new ShowOperateBodyDialog(context, baseFansWallInfo).showDynamicDialogForSelfClick();
                break;
            case 5:
                new ShowOperateCommantDialog(context, commentInfo, anchorId, mUniqueKey).showForDynamicDetail(right);
                break;
            default:
                break;
        }
        // Returning false leaves the long press marked as not consumed, even after a dialog opens.
        return false;
    }

    // A tap on the "more" button opens the same sheet as a long press.
    @Override
    public void onClick(View v) {
        onLongClick(v);
    }

    // Opens the sheet without a view, as the cards' own long-press handlers do.
    public void performClick() {
        // The dispatch never reads its view argument, so passing null is accepted.
        onLongClick(null);
    }
}

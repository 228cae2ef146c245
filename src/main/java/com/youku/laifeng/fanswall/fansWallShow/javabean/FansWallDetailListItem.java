/*
 * Keeps one process-wide cache of a post's detail rows as a flat list of BaseFansWallDetailInfo,
 * with header rows first and comment rows after them. initItem clears the list and builds the
 * header from a FansWallGraphicObject according to its type. The addCommentInfos overloads then
 * append comment rows, count them and record the id of the last one. addNewComment and
 * deleteComment edit the list around the header and move isFirstItem to whichever comment leads.
 * setDataSource must be called before initItem, because initItem reads the source to decide
 * whether to add the comment-button row.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.text.TextUtils;

import com.youku.laifeng.baselib.event.ugc.BaseFansWallDetailInfo;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 封装了一个动态页面的全部信息, 本类是一个广场页面数据缓存的 全部放到这里 单例
 *
 */
public class FansWallDetailListItem {
    /**
     * The single instance; it is created on the first getInstance call and never cleared.
     */
    private static FansWallDetailListItem singleTon = null;// 对象

    // 静态界面效果
    public static final int TYPE_SHARED_PHOTOS = 0;
    public static final int TYPE_SHARED_TEXT = 1;
    public static final int TYPE_SHARED_MOOD_INFO = 3;
    public static final int TYPE_SHARED_COMMENT_BUTTON_ITEM = 4;

    // 评论item项 添加多个为可以显示N条数据
    public static final int TYPE_COMMENT_ITEM = 2;

    /**
     * Static, and changed only by this class: each appended comment from either addCommentInfos
     * overload increments it, and initItem, clean and cleanComments reset it. addNewComment and
     * deleteComment leave it unchanged.
     */
    private static int commentCount = 0;// 默认评论条数 当前条数

    /**
     * Set by getTopSixComments to the full length of the array it received, not to the number of
     * rows it returned.
     */
    private static int mFirstPageCommentCount = 0;// 首页评论条数

    /**
     * Copied from the object's type by initItem; it is -1 until then, and clean does not reset it.
     */
    public int fansWallShowType = -1;// 当前动态的类型 1图文秀, 4心情秀

    /**
     * The id of the last element in the latest non-empty addCommentInfos batch; it is -1 after
     * clean or cleanComments, and an empty batch leaves it unchanged.
     */
    private long mLastCommentId = -1;// 最后一条评论的id
    /**
     * Starts at 0; initItem compares it with TYPE_DATA_SOURCE_DATABASE to decide whether to add a
     * comment-button row.
     */
    private int mDataSource = 0;// 数据来源

    /**
     * Header items come first and comments follow; addNewComment and deleteComment find a graphic
     * show's comments after its header items, and a mood show's by the header's fixed size.
     */
    public List<BaseFansWallDetailInfo> list = new ArrayList<BaseFansWallDetailInfo>();
    /**
     * Cleared by clean; nothing else in this class reads or writes it.
     */
    public Map<String, BaseFansWallDetailInfo> map = new HashMap<String, BaseFansWallDetailInfo>();

    private FansWallDetailListItem() {// 私有化构造函数
    }

    // 获取单例
    public static FansWallDetailListItem getInstance() {// 给外界返回实例
        if (singleTon == null) {
            synchronized (FansWallDetailListItem.class) {
                singleTon = new FansWallDetailListItem();
            }
        }

        return singleTon;
    }

    /**
     * 如果这个实体类包含多个item的信息,需要在 声明一个常量,之后把所有的项目信息都放到这个实体类,再次设置为itemType类型 填充数据
     * 每次执行之前,先把list的数据给清空
     */
    public void initItem(FansWallGraphicObject fansWallGraphicObject) {
        // Header rows and comment rows are both dropped and commentCount restarts at 0, so
        // comments must be added again after this call.
        list.clear();
        commentCount = 0;

        // With null input the list stays empty and fansWallShowType keeps its previous value; any
        // type other than graphic or mood also leaves the list empty.
        if (fansWallGraphicObject != null) {
            fansWallShowType = fansWallGraphicObject.getType();

            // The graphic header is pictures (only when non-empty), then text, then the comment
            // button unless the data came from the database, so it has 1 to 3 rows.
            if (fansWallShowType == FansWallConstant.TYPE_GRAPHIC_SHOW) {// 图文秀
                // pic---content

                if (null != fansWallGraphicObject.pictures
                        && !fansWallGraphicObject.pictures.isEmpty()) {
                    FansWallDetailPicList picItem = new FansWallDetailPicList();
                    picItem.pictureInfos.addAll(
                            fansWallGraphicObject.pictures);
                    picItem.detail_type = TYPE_SHARED_PHOTOS;// 图片项目类型
                    list.add(picItem);// 添加项目
                }

                FansWallDetailSay sayItem = new FansWallDetailSay();
                sayItem.content = fansWallGraphicObject.getContent();
                sayItem.detail_type = TYPE_SHARED_TEXT;// 文本item类型 放置内容
                list.add(sayItem);
                // This reads the value set by setDataSource, so that call must come before
                // initItem.
                if ( mDataSource != FansWallConstant.TYPE_DATA_SOURCE_DATABASE){
                    FanWallDetailCommentButton commentButton = new FanWallDetailCommentButton();
                    commentButton.detail_type = TYPE_SHARED_COMMENT_BUTTON_ITEM;
                    list.add(commentButton);
                }
            } else if (fansWallShowType == FansWallConstant.TYPE_MOOD_SHOW) {// 心情秀
                // moodInfo===content

                if (null != fansWallGraphicObject.moodInfo) {
                    MoodInfo moodInfo = new MoodInfo(fansWallGraphicObject.moodInfo);
                    moodInfo.detail_type = TYPE_SHARED_MOOD_INFO;
                    list.add(moodInfo);
                }
                if ( mDataSource != FansWallConstant.TYPE_DATA_SOURCE_DATABASE){
                    // 加入评论按钮选项
                    FanWallDetailCommentButton commentButton = new FanWallDetailCommentButton();
                    commentButton.detail_type = TYPE_SHARED_COMMENT_BUTTON_ITEM;// 评论按钮项目类型
                    list.add(commentButton);
                }
            }

        }

    }

    /**
     * 动态的评论条数
     */
    public void addCommentInfos(JSONArray itemArray) {

        // Numbering continues from commentCount, so only the first comment since the last reset is
        // marked isFirstItem. For example, a batch of 5 after 10 earlier comments gets counts 11
        // to 15, all false. itemArray must not be null.
        int length = itemArray.length();

        for (int i = 0; i < length; i++) {
            CommentInfo feedCommentInfo = new CommentInfo(itemArray.optJSONObject(i));// 实体类对象
            commentCount++;
            feedCommentInfo.detail_type = TYPE_COMMENT_ITEM;// 设置类型
            if (commentCount == 1) {// 第一条评论处理
                feedCommentInfo.isFirstItem = true;
            } else {
                feedCommentInfo.isFirstItem = false;
            }
            // 找到最后的id
            if ((i + 1) == length) {
                // Only the batch's last element reaches this line.
                mLastCommentId = feedCommentInfo.ID;
            }
            list.add(feedCommentInfo);// 添加到组件列表中
        }
    }

    /**
     * Keeps the same bookkeeping as the JSON overload, but sets detail_type and isFirstItem on the
     * caller's own objects and stores those objects in the list.
     */
    public void addCommentInfos(List<CommentInfo> commentInfoList) {
        int num = commentInfoList.size() ;
        for (int i = 0; i < num; i ++) {
            CommentInfo commentInfo = commentInfoList.get(i);
            commentCount++;
            commentInfo.detail_type = TYPE_COMMENT_ITEM;// 设置类型
            if (commentCount == 1) {// 第一条评论处理
                commentInfo.isFirstItem = true;
            } else {
                commentInfo.isFirstItem = false;
            }

            if (i + 1 == num) {
                mLastCommentId = commentInfo.ID;
            }
            list.add(commentInfo);
        }
    }

    // 设置数据来源
    public void setDataSource(int dataSource) {
        // clean resets this back to 0.
        this.mDataSource = dataSource;
    }

    public int getDataSource() {
        return mDataSource;
    }

    /**
     * 处理前六条评论数据
     */
    public List<CommentInfo> getTopSixComments(JSONArray itemArray) {
        List<CommentInfo> commentInfoList = new ArrayList<CommentInfo>();
        // The full array length is recorded before the cap is applied; neither list, commentCount
        // nor mLastCommentId is touched.
        mFirstPageCommentCount = itemArray.length();
        // The cap is SHOW_DYNAMIC_COMMENT_NUM + 3 = 6, so 10 entries give 6 rows and 4 entries
        // give 4 rows. In each branch, only index 0 is marked isFirstItem.
        if (mFirstPageCommentCount > FansWallConstant.SHOW_DYNAMIC_COMMENT_NUM + 3) {// 只要拿6条
            for (int i = 0; i < FansWallConstant.SHOW_DYNAMIC_COMMENT_NUM + 3; i++) {
                CommentInfo feedCommentInfo = new CommentInfo(itemArray.optJSONObject(i));// 实体类对象
                feedCommentInfo.detail_type = TYPE_COMMENT_ITEM;// 设置类型
                if (i == 0) {// 第一条评论处理
                    feedCommentInfo.isFirstItem = true;
                } else {
                    feedCommentInfo.isFirstItem = false;
                }
                commentInfoList.add(feedCommentInfo);// 添加到组件列表中
            }
        } else {
            for (int i = 0; i < mFirstPageCommentCount; i++) {
                CommentInfo feedCommentInfo = new CommentInfo(itemArray.optJSONObject(i));// 实体类对象
                feedCommentInfo.detail_type = TYPE_COMMENT_ITEM;// 设置类型
                if (i == 0) {// 第一条评论处理
                    feedCommentInfo.isFirstItem = true;
                } else {
                    feedCommentInfo.isFirstItem = false;
                }
                commentInfoList.add(feedCommentInfo);// 添加到组件列表中
            }
        }
        return commentInfoList;
    }

    public int getFirstPageCommentCount() {
        return mFirstPageCommentCount;
    }

    // 列表关闭后 调用清空方法
    public void clean() {
        // Resets everything except fansWallShowType and mFirstPageCommentCount.
        list.clear();// 清空队列
        map.clear();
        commentCount = 0;
        mLastCommentId = -1;
        mDataSource = 0;
    }

    public void cleanComments() {
        // Header rows are kept, comment rows are removed wherever they sit, and mDataSource and
        // map are left as they are.
        commentCount = 0;
        mLastCommentId = -1;
        // Iterator.remove lets rows be dropped during the scan without a
        // ConcurrentModificationException.
        Iterator<BaseFansWallDetailInfo> i = list.iterator();
        while (i.hasNext()) {
            BaseFansWallDetailInfo b = i.next();
            if (b.getDetail_type() == TYPE_COMMENT_ITEM) {
                i.remove();
            }
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getLastCommentId() {
        return mLastCommentId;
    }

    private int getHeaderCount() {
        // Counts leading rows up to the first comment and returns list.size() when there is none.
        // For example, [pics, text, button] gives 3, and [text, button, c1] gives 2.
        int n = 0;
        while (n < list.size() && list.get(n).getDetail_type() != TYPE_COMMENT_ITEM) {
            n++;
        }
        return n;
    }

    public CommentInfo addNewComment(int role, String content, String nickName,
                                     long commentId) {
        // The author's nickname and id come from LibAppApplication's user info, not from the
        // arguments. nickName goes into tnn only when it is non-empty, and commentCount is not
        // incremented.
        CommentInfo feedCommentInfo = new CommentInfo();
        feedCommentInfo.nn = LibAppApplication.getInstance().getUserInfo().getNickName();
        feedCommentInfo.uID = LibAppApplication.getInstance().getUserInfo().getId();
        feedCommentInfo.ID = commentId;
        feedCommentInfo.role = role;
        feedCommentInfo.detail_type = TYPE_COMMENT_ITEM;
        feedCommentInfo.isFirstItem = true;
        if (!TextUtils.isEmpty(nickName)) {
            feedCommentInfo.tnn = nickName;
        }
        feedCommentInfo.setContent(content);
        int length = list.size();
        // Except for a graphic show, with two items or fewer, the comment is simply appended at
        // the end.
        if (length > 2 || fansWallShowType == FansWallConstant.TYPE_GRAPHIC_SHOW) {
            List<BaseFansWallDetailInfo> newList = new ArrayList<BaseFansWallDetailInfo>();
            int i = 0;
            // 图文秀
            if (fansWallShowType == FansWallConstant.TYPE_GRAPHIC_SHOW) {
                // The new comment goes straight after the header. For example, with 3 header rows
                // and 2 comments, rows 0 to 2 are copied, the new comment lands at 3, and the old
                // comments move to 4 and 5.
                int headerCount = getHeaderCount();
                for (; i < headerCount; i++) {
                    newList.add(list.get(i));
                }

                newList.add(feedCommentInfo);

                for (; i < length; i++) {
                    // The cast holds because getHeaderCount stops at the first comment. When there
                    // is no comment, headerCount equals length and this loop never runs.
                    if (i == headerCount) {
                        ((CommentInfo) list.get(i)).isFirstItem = false;
                    }
                    newList.add(list.get(i));
                }
                // 心情秀
            } else if (fansWallShowType == FansWallConstant.TYPE_MOOD_SHOW) {
                // The mood insert point is fixed at SHOW_COMMENT_NUM - 1 = 2, which assumes a
                // two-row header. For example, [mood, button, c1] becomes [mood, button, new, c1].
                for (; i < FansWallConstant.SHOW_COMMENT_NUM - 1; i++) {
                    newList.add(list.get(i));
                }

                newList.add(feedCommentInfo);

                for (; i < length; i++) {
                    // This branch runs only when length > 2, so index 2 exists; the row that was
                    // there loses isFirstItem.
                    if (i == FansWallConstant.SHOW_COMMENT_NUM - 1) {
                        ((CommentInfo) list.get(i)).isFirstItem = false;
                    }
                    newList.add(list.get(i));
                }
            }
            // The field now points to a new list, so anyone holding the old list object does not
            // see the insertion.
            list = newList;
        } else {
            // 所有都直接添加
            list.add(feedCommentInfo);
        }
        // Returns the same object that was put into the list.
        return feedCommentInfo;
    }

    /**
     * Removes only the first comment with a matching ID, scanning after the header: from the first
     * comment for a graphic show, from 2 for a mood show.
     */
    public void deleteComment(long commentId) {
        // Types other than graphic and mood leave the list unchanged; an ID with no match removes
        // nothing.
        if (fansWallShowType == FansWallConstant.TYPE_GRAPHIC_SHOW) {
            int headerCount = getHeaderCount();
            for (int i = headerCount; i < list.size(); i++) {
                CommentInfo comment = (CommentInfo) list.get(i);
                if (comment.ID == commentId) {
                    list.remove(i);
                    break;
                }
            }
            // Marks whichever comment now leads, which covers deleting the first one. For example,
            // removing c1 from [.., c1, c2] promotes c2.
            if (list.size() > headerCount) {
                CommentInfo comment = (CommentInfo) list.get(headerCount);
                comment.isFirstItem = true;
            }
        } else if (fansWallShowType == FansWallConstant.TYPE_MOOD_SHOW) {
            for (int i = 2; i < list.size(); i++) {
                CommentInfo comment = (CommentInfo) list.get(i);
                if (comment.ID == commentId) {
                    list.remove(i);
                    break;
                }
            }
            // Any row remaining at index 2 becomes the first comment.
            if (list.size() > 2) {
                CommentInfo comment = (CommentInfo) list.get(2);
                comment.isFirstItem = true;
            }
        }
    }
}

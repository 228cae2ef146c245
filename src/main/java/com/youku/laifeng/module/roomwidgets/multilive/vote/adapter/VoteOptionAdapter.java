/*
 * Shows one vote's options in a RecyclerView, with an optional title row at position 0 that shifts
 * every option row down by one. Each bind sets visibility from the template, the bar from the
 * pushed share or the counts, and the button from canVote. A click posts one vote for that option;
 * on success it counts the vote locally, floats a score and rebinds all rows. Pushed messages,
 * closeVote and onVoteStatusChanged change the shared counts or status and then rebind everything,
 * so rows always read the adapter's current fields.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.vote.message.VoteMessage;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.model.VoteOptionBean;
import com.youku.laifeng.module.roomwidgets.multilive.vote.view.MultiVoteAnimationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of one vote: each row shows the option (text, picture or both, by the vote's
 * template), its share of the votes and a vote button. A vote is sent for one option at a time;
 * a free vote takes one vote per user, a paid one can be repeated. Pushed vote messages update
 * the counts; a closed vote keeps its counts and takes no more votes. When a title is given it
 * heads the list.
 */
public class VoteOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_OPTION = 1;

    private final Context mContext;
    /**
     * The adapter's own list, filled from the caller's list so later changes to that list do not
     * reach it, though the option beans are shared. A null list gives no options.
     */
    private final List<VoteOptionBean> mOptions = new ArrayList<>();
    /**
     * Total votes, used as the divisor when an option has no pushed share. It grows by one with
     * each local vote and is replaced by any positive pushed count.
     */
    private int mTotalNum;
    private final int mIsFree;
    private final MultiVoteAnimationView[] mAnimationViews;
    private int mStatus;
    private final long mRoomId;
    private final long mUserId;
    private final long mOwnerId;
    /**
     * Whether this user has voted; for a free vote it disables every button.
     */
    private boolean mVoted;
    private final int mTemplate;
    private final String mTitle;
    /**
     * Running sum of the negated scroll distances, applied as the translation of the score views.
     */
    private float mScrollY;

    public VoteOptionAdapter(Context context, List<VoteOptionBean> options, int totalNum, int isFree,
                             MultiVoteAnimationView[] animationViews, boolean inRoomList, int status, int price,
                             long roomId, long userId, long ownerId, boolean voted, int template) {
        this(context, options, totalNum, isFree, animationViews, inRoomList, status, price, roomId, userId, ownerId,
                voted, template, false, null);
    }

    public VoteOptionAdapter(Context context, List<VoteOptionBean> options, int totalNum, int isFree,
                             MultiVoteAnimationView[] animationViews, boolean inRoomList, int status, int price,
                             long roomId, long userId, long ownerId, boolean voted, int template,
                             boolean showTitle, String title) {
        mContext = context;
        if (options != null) {
            mOptions.addAll(options);
        }
        mTotalNum = totalNum;
        mIsFree = isFree;
        mAnimationViews = animationViews;
        mStatus = status;
        mRoomId = roomId;
        mUserId = userId;
        mOwnerId = ownerId;
        mVoted = voted;
        mTemplate = template;
        // The title row exists only when showTitle is set and the title is non-empty, since
        // hasTitle tests the stored value.
        mTitle = showTitle ? title : null;
    }

    private boolean hasTitle() {
        return !TextUtils.isEmpty(mTitle);
    }

    /** Votes are taken while the vote runs, from anyone but its owner, and once only when free. */
    private boolean canVote() {
        // Example: with the vote running, user 7 and owner 9, a free vote is allowed until a
        // successful vote sets mVoted. The owner's button is never enabled.
        return mStatus == VoteBean.VOTE_STATUS_PROGRESSING && mUserId != mOwnerId
                && !(mIsFree == VoteBean.VOTE_TYPE_FREE && mVoted);
    }

    @Override
    public int getItemCount() {
        // One extra row for the title when there is one.
        return mOptions.size() + (hasTitle() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return hasTitle() && position == 0 ? TYPE_TITLE : TYPE_OPTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            TextView titleView = new TextView(parent.getContext());
            titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleHolder(titleView);
        }
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lf_item_vote_option, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            ((TextView) holder.itemView).setText(mTitle);
            return;
        }
        // Maps adapter position to option index: with a title, position 3 is option 2.
        final int index = position - (hasTitle() ? 1 : 0);
        final VoteOptionBean option = mOptions.get(index);
        OptionHolder optionHolder = (OptionHolder) holder;
        // An image template hides the text and a text template hides the picture; any other
        // template value shows both.
        boolean showText = mTemplate != VoteBean.VOTE_TEMPLATE_IMAGE;
        boolean showImage = mTemplate != VoteBean.VOTE_TEMPLATE_TEXT;
        optionHolder.descView.setVisibility(showText ? View.VISIBLE : View.GONE);
        optionHolder.descView.setText(option.description);
        optionHolder.imageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        // The picture is loaded only when the image service is registered; otherwise the view
        // keeps whatever it last showed.
        if (showImage && ServiceLocator.getService(IImageFacotry.class) != null) {
            ServiceLocator.getService(IImageFacotry.class).displayRect(option.url, optionHolder.imageView);
        }
        // A pushed share above zero wins. Otherwise the share is computed here with integer
        // division, so 3 of 12 votes gives 25. A total of zero or less keeps the stored share,
        // which avoids dividing by zero.
        int percent = option.percent > 0 || mTotalNum <= 0 ? option.percent : option.num * 100 / mTotalNum;
        optionHolder.progressBar.setProgress(percent);
        optionHolder.numView.setText(option.num + "票");
        optionHolder.voteView.setEnabled(canVote());
        optionHolder.voteView.setText(mStatus == VoteBean.VOTE_STATUS_PROGRESSING ? "投票" : "已结束");
        // canVote is checked again on click because the status or mVoted may have changed since
        // the row was bound.
        optionHolder.voteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canVote()) {
                    vote(index, option);
                }
            }
        });
    }

    private void vote(final int index, final VoteOptionBean option) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(mRoomId));
        params.put("optionId", String.valueOf(option.id));
        // Each request casts exactly one vote.
        params.put("quantity", "1");
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().USER_VOTE_POST, params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // Only a SUCCESS code counts the vote locally; a later pushed message may
                        // overwrite these counts.
                        if ("SUCCESS".equals(response.responseCode)) {
                            mVoted = true;
                            option.num++;
                            mTotalNum++;
                            if (mAnimationViews != null && mAnimationViews.length > 0) {
                                // Score views are used in turn by option index: with two views,
                                // option 3 floats its score on view 1.
                                MultiVoteAnimationView animationView = mAnimationViews[index % mAnimationViews.length];
                                if (animationView != null) {
                                    animationView.addScoreText(1);
                                }
                            }
                            // A full rebind is needed because the total, and so every share, has
                            // changed, and a free vote now disables all buttons.
                            notifyDataSetChanged();
                        } else if (!TextUtils.isEmpty(response.responseMessage)) {
                            ToastUtil.showToast(mContext, response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        // A failure shows the server's message when there is one; otherwise
                        // nothing is shown.
                        if (!TextUtils.isEmpty(response.responseMessage)) {
                            ToastUtil.showToast(mContext, response.responseMessage);
                        }
                    }
                });
    }

    /** The floating scores move with the list, so each stays by its row. */
    public void onListScrolled(int dy) {
        // Scrolling by dy 30 moves each score view up by 30 px, and the offsets add up across
        // calls.
        mScrollY -= dy;
        if (mAnimationViews != null) {
            for (MultiVoteAnimationView view : mAnimationViews) {
                if (view != null) {
                    view.setTranslationY(mScrollY);
                }
            }
        }
    }

    /** The vote has been closed: the counts stay, no more votes are taken. */
    public void closeVote() {
        mStatus = VoteBean.VOTE_STATUS_OVER;
        notifyDataSetChanged();
    }

    /** A pushed result: each option in it takes its share and count. */
    public void onVoteMessage(VoteMessage message) {
        if (message == null) {
            return;
        }
        // A pushed count of zero or less keeps the current total.
        mTotalNum = message.pi > 0 ? message.pi : mTotalNum;
        // Options are matched by id, and message options with no match are ignored. Each matching
        // option takes the pushed share and count as they are.
        for (VoteMessage.VoteMessageOption messageOption : message.options) {
            for (VoteOptionBean option : mOptions) {
                if (option.id == messageOption.oi) {
                    option.percent = messageOption.pc;
                    option.num = messageOption.q;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void onVoteStatusChanged() {
        // Rebinds every row so the buttons pick up the status and mVoted as they now stand.
        notifyDataSetChanged();
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(View itemView) {
            super(itemView);
        }
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView descView;
        final ImageView imageView;
        final ProgressBar progressBar;
        final TextView numView;
        final TextView voteView;

        /**
         * The inflated layout must contain all five ids. A missing one leaves its field null, and
         * binding then fails on it.
         */
        OptionHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.lf_rw_text_optionDesc);
            imageView = (ImageView) itemView.findViewById(R.id.lf_rw_image_option);
            progressBar = (ProgressBar) itemView.findViewById(R.id.lf_rw_progress_option);
            numView = (TextView) itemView.findViewById(R.id.lf_rw_text_optionNum);
            voteView = (TextView) itemView.findViewById(R.id.lf_rw_text_vote);
        }
    }
}

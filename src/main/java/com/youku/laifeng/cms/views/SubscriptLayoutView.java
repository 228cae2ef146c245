/*
 * Builds the badges drawn over a card from a list of LFSubscriptModel entries. setDatas filters
 * the entries by position code according to the mode, which is plain corners or impress rows, with
 * the impress row chosen by setImpressPosition. createItemView then wraps each kept entry in a
 * FrameLayout that holds text, a loaded image, or both, and places it with RelativeLayout rules.
 * Four per-corner id fields chain the badges: corner badges stack vertically and impress badges
 * line up horizontally. A separate fixed path adds one bottom-left badge built from a position-9
 * entry, or a bundled default image when no such entry exists.
 */
package com.youku.laifeng.cms.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.base.model.LFSubscriptModel;

import java.util.List;

public class SubscriptLayoutView extends RelativeLayout {
    private final String TAG = "SubscriptLayoutView";

    /**
     * Position codes compared against data.position. Codes 1 to 4 stack in the corners, 5 to 8
     * line up in the impress rows, and 9 is the fixed lower badge read only by setFixedData.
     */
    private final int TOP_LEFT = 1;
    private final int TOP_RIGHT = 2;
    private final int LOWER_LEFT = 3;
    private final int LOWER_RIGHT = 4;
    private final int TOP_LEFT_IMPRESS = 5;
    private final int TOP_RIGHT_IMPRESS = 6;
    private final int LOWER_LEFT_IMPRESS = 7;
    private final int LOWER_RIGHT_IMPRESS = 8;
    private final int LOWER = 9;

    /**
     * Values of data.type. Both item builders also handle type 4, an image with text over it, and
     * return null for any other type, so such entries add no child.
     */
    private final int TYPE_TEXT = 2;
    private final int TYPE_IMAGE = 1;

    /**
     * Left offset in dp of the 12dp mark icon inside a fixed badge. The text in a fixed type-4
     * badge starts at this value plus 14, which is 18dp, just past the mark.
     */
    private final int markLeftMargin = 4;

    /**
     * Each field holds the id of the badge last placed in its corner, so the next badge there
     * anchors to it. NONE_VIEW means nothing is placed yet, and the badge anchors to the parent
     * edge instead. A plain corner and its impress counterpart share one field, for example
     * top-left with top-left-impress.
     */
    private final int NONE_VIEW = -1;
    private int mLastTopLeftId = NONE_VIEW;
    private int mLastTopRightId = NONE_VIEW;
    private int mLastLowerLeftId = NONE_VIEW;
    private int mLastLowerRightId = NONE_VIEW;

    /**
     * Read only inside setDatas in impress mode. True keeps codes 5 and 6 (top row), false keeps
     * codes 7 and 8 (bottom row).
     */
    private boolean isImpressTop = false;

    public SubscriptLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubscriptLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscriptLayoutView(Context context) {
        super(context);
    }

    /**
     * Entries are added in list order, so in each corner the earliest entry sits at the edge and
     * later ones chain after it. Null entries and codes outside the current mode are skipped. The
     * view is made visible for any non-empty list, even one where nothing passed the filter, and
     * is set to GONE for a null or empty list.
     */
    public void setDatas(List<LFSubscriptModel> datas, boolean isImpress) {
        if (getChildCount() > 0) {
            LogUtil.i(TAG, "subscriptView has child, remove all, child count = " + getChildCount());
        }
        if (datas != null && datas.size() != 0) {
            for (int i = 0; i < datas.size(); i++) {
                LFSubscriptModel data = datas.get(i);
                if (data == null) {
                    continue;
                }
                // In impress mode only the row picked by isImpressTop is built; corner codes 1 to
                // 4 are ignored here, and in plain mode codes 5 to 9 are ignored.
                if (isImpress) {
                    if (isImpressTop) {
                        if (data.position == TOP_LEFT_IMPRESS ||
                                data.position == TOP_RIGHT_IMPRESS) {
                            addItemView(data, i);
                        }
                    } else {
                        if (data.position == LOWER_LEFT_IMPRESS ||
                                data.position == LOWER_RIGHT_IMPRESS) {
                            addItemView(data, i);
                        }
                    }
                } else {
                    if (data.position == TOP_LEFT ||
                            data.position == TOP_RIGHT ||
                            data.position == LOWER_LEFT ||
                            data.position == LOWER_RIGHT) {
                        addItemView(data, i);
                    }
                }
            }
            LogUtil.i(TAG, "after add View, subscriptView  child count = " + getChildCount());
            setVisibility(View.VISIBLE);
        } else {
            LogUtil.i(TAG, "subscriptView no data");
            setVisibility(View.GONE);
        }
    }

    /**
     * ySequence is the entry's index in the input list, which becomes part of the child's view id.
     */
    private void addItemView(LFSubscriptModel data, int ySequence) {
        LogUtil.i(TAG, "addItemView add view ");
        View itemView = createItemView(data, ySequence);
        if (itemView != null) {
            addView(itemView);
        }
    }


    /**
     * The unknown-type branch returns before any id field is touched, so a skipped entry does not
     * break a corner's chain. Width and height come from data.w and data.h in dp, and every badge
     * gets that fixed box whatever its content.
     */
    private View createItemView(LFSubscriptModel data, int ySequence) {
        FrameLayout rootView = new FrameLayout(getContext());

        int itemWidth = UIUtil.dip2px(data.w);
        int itemHeight = UIUtil.dip2px(data.h);

        LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
        if (data.type == TYPE_TEXT) {
            View contentView = createTextView(data, true);
            if (contentView != null) {
                rootView.addView(contentView);
            }
        } else if (data.type == TYPE_IMAGE) {
            // The image is sized to fill the whole item box.
            View contentView = createImageView(data.androidContent);
            if (contentView != null) {
                rootView.addView(contentView, itemWidth, itemHeight);
            }
        } else if (data.type == 4) {
            // image with text on top
            View contentView1 = createImageView(data.androidContent);
            if (contentView1 != null) {
                rootView.addView(contentView1, itemWidth, itemHeight);
            }
            // Passing false builds the text without a background. FrameLayout draws later children
            // on top, so the text lies over the image added just before.
            View contentView2 = createTextView(data, false);
            if (contentView2 != null) {
                rootView.addView(contentView2);
            }
        } else {
            return null;
        }

        // Top corners grow downward. The first top-left badge aligns to the parent top, and each
        // later one is placed BELOW the previous id, with te acting as the gap between them.
        if (data.position == TOP_LEFT) {
            if (mLastTopLeftId != NONE_VIEW) {
                lp.addRule(RelativeLayout.BELOW, mLastTopLeftId);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            lp.topMargin = UIUtil.dip2px(data.te);
            lp.leftMargin = UIUtil.dip2px(data.le);

            // The id is a base resource id plus the list index, which keeps ids in one corner
            // distinct. For example, top-left entries at indexes 0 and 2 get base+0 and base+2,
            // and the second is laid out below base+0.
            rootView.setId(R.id.subscript_top_left + ySequence);
            mLastTopLeftId = R.id.subscript_top_left + ySequence;
        } else if (data.position == TOP_RIGHT) {
            if (mLastTopRightId != NONE_VIEW) {
                lp.addRule(RelativeLayout.BELOW, mLastTopRightId);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.topMargin = UIUtil.dip2px(data.te);
            lp.rightMargin = UIUtil.dip2px(data.re);
            rootView.setId(R.id.subscript_top_right + ySequence);
            mLastTopRightId = R.id.subscript_top_right + ySequence;
        } else if (data.position == LOWER_LEFT) {
            // Lower corners grow upward: the first badge aligns to the parent bottom and later
            // ones sit ABOVE the previous id, with be as the gap.
            if (mLastLowerLeftId != NONE_VIEW) {
                lp.addRule(RelativeLayout.ABOVE, mLastLowerLeftId);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.bottomMargin = UIUtil.dip2px(data.be);
            lp.leftMargin = UIUtil.dip2px(data.le);
            rootView.setId(R.id.subscript_lower_left + ySequence);
            mLastLowerLeftId = R.id.subscript_lower_left + ySequence;
        } else if (data.position == LOWER_RIGHT) {
            if (mLastLowerRightId != NONE_VIEW) {
                lp.addRule(RelativeLayout.ABOVE, mLastLowerRightId);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.bottomMargin = UIUtil.dip2px(data.be);
            lp.rightMargin = UIUtil.dip2px(data.re);
            rootView.setId(R.id.subscript_lower_right + ySequence);
            mLastLowerRightId = R.id.subscript_lower_right + ySequence;
        } else if (data.position == TOP_LEFT_IMPRESS) {
            if (mLastTopLeftId != NONE_VIEW) {
                lp.addRule(RelativeLayout.RIGHT_OF, mLastTopLeftId);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            lp.leftMargin = UIUtil.dip2px(data.le);
            lp.rightMargin = UIUtil.dip2px(data.re);

            rootView.setId(R.id.impress_top_left + ySequence);
            mLastTopLeftId = R.id.impress_top_left + ySequence;
        } else if (data.position == TOP_RIGHT_IMPRESS) {
            // Right-side impress badges grow leftward. The first sits flush against the right edge
            // with zero right margin, and later ones sit LEFT_OF the previous id, using re as the
            // gap.
            if (mLastTopRightId != NONE_VIEW) {
                lp.addRule(RelativeLayout.LEFT_OF, mLastTopRightId);
                lp.rightMargin = UIUtil.dip2px(data.re);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = 0;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.leftMargin = UIUtil.dip2px(data.le);
            rootView.setId(R.id.impress_top_right + ySequence);
            mLastTopRightId = R.id.impress_top_right + ySequence;
        } else if (data.position == LOWER_LEFT_IMPRESS) {
            if (mLastLowerLeftId != NONE_VIEW) {
                lp.addRule(RelativeLayout.RIGHT_OF, mLastLowerLeftId);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.leftMargin = UIUtil.dip2px(data.le);
            lp.rightMargin = UIUtil.dip2px(data.re);
            rootView.setId(R.id.impress_lower_left + ySequence);
            mLastLowerLeftId = R.id.impress_lower_left + ySequence;
        } else if (data.position == LOWER_RIGHT_IMPRESS) {
            if (mLastLowerRightId != NONE_VIEW) {
                lp.addRule(RelativeLayout.LEFT_OF, mLastLowerRightId);
                lp.rightMargin = UIUtil.dip2px(data.re);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = 0;
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.leftMargin = UIUtil.dip2px(data.le);
            rootView.setId(R.id.impress_lower_right + ySequence);
            mLastLowerRightId = R.id.impress_lower_right + ySequence;
        }
        // The params carry the corner rules, so the child must keep them when addView attaches it
        // to this RelativeLayout.
        rootView.setLayoutParams(lp);
        return rootView;
    }


    /**
     * Returns null when data is null or the text is empty, and callers then skip adding it. The
     * size defaults to 10 when ts is not positive, is converted with dip2px, and is applied in
     * pixels so it is not scaled twice. The color -1 is opaque white and is kept unless getTc()
     * returns a positive value.
     */
    private View createTextView(final LFSubscriptModel data, boolean isDrawBackGround) {
        if (data != null && !TextUtils.isEmpty(data.text)) {
            int textSize = 10;
            if (data.ts > 0) {
                textSize = data.ts;
            }
            textSize = UIUtil.dip2px(textSize);

            int textColor = -1;
            if (data.getTc() > 0) {
                textColor = data.getTc();
            }

            TextView textView = new TextView(getContext());
            textView.setText(data.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            //设置是否字体加粗。
            if (data.bold) {
                textView.getPaint().setFakeBoldText(true);
            }
            // Only standalone text badges get a drawn box, with fill bc, corner radius, and a
            // border of borderSize in borderColor. They are limited to one line so the text stays
            // inside the fixed item height.
            if (isDrawBackGround) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(data.getBc());
                drawable.setCornerRadius(UIUtil.dip2px(data.cornersRadius));
                drawable.setStroke(UIUtil.dip2px(data.borderSize), data.getBorderColor());

                textView.setMaxLines(1);
                textView.setBackgroundDrawable(drawable);
            }
            return textView;
        }
        LogUtil.e(TAG, "getTextView is null");
        return null;
    }

    /**
     * Phenix loads the image asynchronously, so the view is returned empty and fills in later.
     * FIT_CENTER keeps the image's aspect ratio inside the item box.
     */
    private View createImageView(final String imageUrl) {

        ImageView imageView = new ImageView(getContext());
        Phenix.instance().load(imageUrl).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        return imageView;
    }

    /**
     * Plain-corner mode: only entries with codes 1 to 4 are placed.
     */
    public void setSubscriptInfo(List<LFSubscriptModel> datas) {
        setDatas(datas, false);
    }

    /**
     * Impress mode: which row is kept depends on the last value given to setImpressPosition.
     */
    public void setImpressInfo(List<LFSubscriptModel> datas) {
        setDatas(datas, true);
    }

    /**
     * Must be called before setImpressInfo to affect it, because the flag is read only while
     * setDatas runs.
     */
    public void setImpressPosition(boolean isImpressTop) {
        this.isImpressTop = isImpressTop;
    }

    /**
     * Height in dp of the default fixed badge that replaces a missing position-9 entry.
     */
    private final int defaultItemHeight = 18;

    public void setFixedSubscriptInfo(List<LFSubscriptModel> datas) {
        setFixedData(datas);
    }


    /**
     * Only the first non-null entry with position 9 is built, because the return ends the scan. If
     * the list has none, or is null or empty, the bundled default badge is added instead, so this
     * path adds one child per call.
     */
    private void setFixedData(List<LFSubscriptModel> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                LFSubscriptModel data = datas.get(i);
                if (data == null) {
                    continue;
                }
                if (data.position == LOWER) {
                    addFixedItemView(data);
                    return;
                }
            }
            addDefaultFixedItemView();
        } else {
            addDefaultFixedItemView();
        }
    }

    private void addFixedItemView(LFSubscriptModel data) {
        LogUtil.i(TAG, "addFixedItemView add view ");
        View itemView = createFixedItemView(data);
        if (itemView != null) {
            addView(itemView);
        }
    }


    private void addDefaultFixedItemView() {
        LogUtil.i(TAG, "addDefaultFixedItemView add view ");
        View itemView = createDefaultFixedView();
        if (itemView != null) {
            addView(itemView);
        }
    }


    /**
     * The width wraps the content and the height comes from data.h. For type 4, the scaled image
     * is the backdrop, the 12dp mark is vertically centred at 4dp, and the text starts at 18dp
     * with a 7dp right margin.
     */
    private View createFixedItemView(LFSubscriptModel data) {
        RelativeLayout rootView = new RelativeLayout(getContext());

        int itemHeight = UIUtil.dip2px(data.h);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        if (data.type == TYPE_TEXT) {
            View contentView = createTextView(data, true);
            if (contentView != null) {
                rootView.addView(contentView);
            }
        } else if (data.type == TYPE_IMAGE) {
            View contentView = createScaledImageView(data.androidContent, itemHeight);
            if (contentView != null) {
                rootView.addView(contentView);
            }
        } else if (data.type == 4) {
            View contentView = createScaledImageView(data.androidContent, itemHeight);
            if (contentView != null) {
                rootView.addView(contentView);
            }
            View markView = getMarkImageView();
            if (markView != null) {
                LayoutParams markLp = new LayoutParams(UIUtil.dip2px(12), UIUtil.dip2px(12));
                markLp.leftMargin = UIUtil.dip2px(markLeftMargin);
                markLp.addRule(RelativeLayout.CENTER_VERTICAL);
                rootView.addView(markView, markLp);
            }
            View contentView2 = createTextView(data, false);
            if (contentView2 != null) {
                LayoutParams lpText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lpText.rightMargin = UIUtil.dip2px(7);
                lpText.leftMargin = UIUtil.dip2px(markLeftMargin + 14);
                lpText.addRule(RelativeLayout.CENTER_VERTICAL);
                rootView.addView(contentView2, lpText);
            }
        } else {
            return null;
        }

        // The badge is pinned bottom-left with 9dp left and 29dp bottom margins. setFixedData
        // passes only position-9 entries, so this branch runs for each badge it builds.
        if (data.position == LOWER) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.leftMargin = UIUtil.dip2px(9);
            lp.bottomMargin = UIUtil.dip2px(29);
        }

        rootView.setLayoutParams(lp);
        return rootView;
    }


    /**
     * Uses the same placement and mark as a type-4 fixed badge, but draws a bundled drawable at
     * the default height. FIT_START pins the image to the left, under the mark.
     */
    private View createDefaultFixedView() {
        RelativeLayout rootView = new RelativeLayout(getContext());
        int itemHeight = UIUtil.dip2px(defaultItemHeight);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.lf_cms_vertical_recommend_default);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        rootView.addView(imageView, LayoutParams.WRAP_CONTENT, itemHeight);

        View markView = getMarkImageView();
        if (markView != null) {
            LayoutParams markLp = new LayoutParams(UIUtil.dip2px(12), UIUtil.dip2px(12));
            markLp.leftMargin = UIUtil.dip2px(markLeftMargin);
            markLp.addRule(RelativeLayout.CENTER_VERTICAL);
            rootView.addView(markView, markLp);
        }

        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = UIUtil.dip2px(9);
        lp.bottomMargin = UIUtil.dip2px(29);

        rootView.setLayoutParams(lp);
        LogUtil.d(TAG, "generateDefaultFixedView success");
        return rootView;
    }


    /**
     * The width is unknown until the bitmap arrives, so the listener derives it from the aspect
     * ratio at the given height. For example, a 200×50 drawable at height 36 gets width 200*36/50
     * = 144. Until then the view is empty with the params addView gave it.
     */
    private View createScaledImageView(String url, final int height) {
        final ImageView imageView = new ImageView(getContext());
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent successEvent) {
                BitmapDrawable drawable = successEvent.getDrawable();
                if (drawable != null) {
                    int drawableW = drawable.getIntrinsicWidth();
                    int drawableH = drawable.getIntrinsicHeight();

                    int width = drawableW * height / drawableH;
                    // RelativeLayout params are used because every caller adds this view to a
                    // RelativeLayout root.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageDrawable(drawable);
                }
                return true;
            }
        }).fetch();
        return imageView;
    }

    /**
     * Each call creates a new ImageView and starts a fresh load of the same fixed remote mark
     * image; callers size and place it themselves.
     */
    private View getMarkImageView() {
        final String resId = "https://static.example/subscript_mark-72-72.png";
        ImageView mMarkImageView = new ImageView(getContext());
        Phenix.instance().load(resId).into(mMarkImageView);
        return mMarkImageView;
    }
}

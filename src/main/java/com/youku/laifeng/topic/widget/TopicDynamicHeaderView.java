/*
 * Shows the header of a topic's feed page: the topic image, the "#"-prefixed name, the post and
 * view counts with a divider between them, and the description. Every constructor calls initView,
 * which builds the child views once from a layout and keeps references to them. setData later
 * fills those cached views from a TopicDynamicTopicModel, so it relies on initView having already
 * run.
 */
package com.youku.laifeng.topic.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baseutil.widget.CustomRoundCornerImageView;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.topic.model.TopicDynamicTopicModel;

/**
 * <p/>topic动态header
 */

public class TopicDynamicHeaderView extends RelativeLayout {
  /**
   * When AndroidInstantRuntime.support reports a handler for a method's id string, that method
   * passes itself and its arguments to this field's ipc$dispatch and skips its own body.
   */
  private static transient IpChange $ipChange;
  /**
   * topic图片*
   */
  private CustomRoundCornerImageView topicImageView;
  /**
   * topic名字*
   */
  private TextView topicNameView;
  /**
   * topic动态数量*
   */
  private TextView feedCountView;
  /**
   * topic浏览量*
   */
  private TextView viewCountView;
  /**
   * 分割线*
   */
  private View splitLineView;
  /**
   * topic的描述*
   */
  private TextView topicDescView;

  public TopicDynamicHeaderView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public TopicDynamicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public TopicDynamicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * 初始化视图*
   */
  private void initView(Context context) {
    if (AndroidInstantRuntime.support($ipChange, "10130")) {
      $ipChange.ipc$dispatch("10130", new Object[]{this, context});
      return;
    }

    // The two-argument inflate attaches the inflated children directly to this RelativeLayout, so
    // the findViewById calls below search inside this view.
    LayoutInflater.from(context).inflate(R.layout.lf_topic_dyc_header_view, this);

    topicImageView = (CustomRoundCornerImageView) findViewById(R.id.lf_topic_dyc_header_topic_image);
    topicNameView = (TextView) findViewById(R.id.lf_topic_dyc_header_topic_name);
    feedCountView = (TextView) findViewById(R.id.lf_topic_dyc_header_topic_dyc_count);
    viewCountView = (TextView) findViewById(R.id.lf_topic_dyc_header_topic_browser_count);
    splitLineView = findViewById(R.id.lf_topic_dyc_header_topic_dyc_splite_line);
    topicDescView = (TextView) findViewById(R.id.lf_topic_dyc_header_topic_desc);

  }

  /**
   * 填充数据*
   */
  public void setData(TopicDynamicTopicModel topicModel) {
    if (AndroidInstantRuntime.support($ipChange, "10131")) {
      $ipChange.ipc$dispatch("10131", new Object[]{this, topicModel});
      return;
    }
    // topicModel must not be null, because its fields are read directly. While the image loads,
    // the placeholder drawable is shown, and the same drawable stays if loading fails.
    Phenix.instance().load(topicModel.topicImage)
        .placeholder(R.drawable.lf_dynamics_empty_image)
        .error(R.drawable.lf_dynamics_empty_image)
        .into(topicImageView);
    // For example, a name of "music" is shown as "#music", and a null name is formatted as
    // "#null".
    topicNameView.setText(String.format("#%s", topicModel.topicName));
    feedCountView.setText(topicModel.feedNum);
    viewCountView.setText(topicModel.totalVv);
    // The divider only shows when both counts have text. With feedNum "12" and totalVv "", it is
    // hidden.
    splitLineView.setVisibility(
        TextUtils.isEmpty(topicModel.feedNum) || TextUtils.isEmpty(topicModel.totalVv) ?
            View.GONE : View.VISIBLE);
    topicDescView.setText(topicModel.topicDesc);
  }
}

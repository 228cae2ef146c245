/*
 * Binds the views of a BroadcastEndInfoView to its fields by resource id and wires its two buttons
 * to the view's onClick. Each view is looked up as required in the given source and cast to the
 * field's type. The quoted text names the field or method in any error raised for a missing view
 * or a wrong type. unbind only clears the field references; the click listeners stay on the views.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget.end;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

public class BroadcastEndInfoView$$ViewBinder<T extends BroadcastEndInfoView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mImageViewFace = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageViewFace, "field 'mImageViewFace'"), R.id.imageViewFace, "field 'mImageViewFace'");
    target.mImageViewAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imageViewAvatar, "field 'mImageViewAvatar'"), R.id.imageViewAvatar, "field 'mImageViewAvatar'");
    target.mTextViewRoomName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewRoomName, "field 'mTextViewRoomName'"), R.id.textViewRoomName, "field 'mTextViewRoomName'");
    target.mTextViewRoomTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewRoomTitle, "field 'mTextViewRoomTitle'"), R.id.textViewRoomTitle, "field 'mTextViewRoomTitle'");
    target.mTextViewBroadcastTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewBroadcastTime, "field 'mTextViewBroadcastTime'"), R.id.textViewBroadcastTime, "field 'mTextViewBroadcastTime'");
    target.mTextViewWatcherNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewWatcherNumber, "field 'mTextViewWatcherNumber'"), R.id.textViewWatcherNumber, "field 'mTextViewWatcherNumber'");
    View view;
    // The same lookup serves both the field and the click listener, so the view is kept in a local
    // variable.
    view = (View) finder.findRequiredView(source, R.id.buttonFollow, "field 'mButtonFollow' and method 'onClick'");
    target.mButtonFollow = (Button) finder.castView(view, R.id.buttonFollow, "field 'mButtonFollow'");
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to target.onClick, so
    // one fast double tap does not send two follow requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The close button is wired the same way and reaches the same onClick, which tells the buttons
    // apart by id.
    view = (View) finder.findRequiredView(source, R.id.buttonClose, "field 'mButtonClose' and method 'onClick'");
    target.mButtonClose = (Button) finder.castView(view, R.id.buttonClose, "field 'mButtonClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind so the target stops holding its views.
    target.mImageViewFace = null;
    target.mImageViewAvatar = null;
    target.mTextViewRoomName = null;
    target.mTextViewRoomTitle = null;
    target.mTextViewBroadcastTime = null;
    target.mTextViewWatcherNumber = null;
    target.mButtonFollow = null;
    target.mButtonClose = null;
  }
}

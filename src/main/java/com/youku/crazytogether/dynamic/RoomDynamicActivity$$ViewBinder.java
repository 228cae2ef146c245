/*
 * Binds the views of RoomDynamicActivity's layout to the activity's fields, wires its click
 * handlers, and clears those fields again on unbind. bind looks up each view by id through the
 * Finder. It casts the view to the field's type and stores it on the activity. The quoted
 * description names the field or method in ButterKnife's error if a required view is missing. Four
 * views get click listeners built from this binder and the activity; the add-new button gets a
 * listener but no field. unbind nulls the same thirteen fields that bind assigns, so it pairs with
 * an earlier bind on the same activity.
 */
package com.youku.crazytogether.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;

public class RoomDynamicActivity$$ViewBinder<T extends RoomDynamicActivity>
    implements ViewBinder<T>
{

    /**
     * obj is the source the Finder searches for views, which is passed separately from the target
     * whose fields are filled.
     */
    @Override
    public void bind(Finder finder, T roomdynamicactivity, Object obj)
    {
        // The sign view is both a field and a click target, so it is looked up once into obj1 and
        // reused for both the cast and the listener.
        Object obj1 = finder.findRequiredView(obj, R.id.room_dynamic_sign, "field 'mDynamicSign' and method 'signIn'");
        roomdynamicactivity.mDynamicSign = (LinearLayout)finder.castView(((View) (obj1)), R.id.room_dynamic_sign, "field 'mDynamicSign'");
        ((View) (obj1)).setOnClickListener(new SignClickListener(this, roomdynamicactivity));
        roomdynamicactivity.mRoomDynamicSignLayout = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_sign_layout, "field 'mRoomDynamicSignLayout'"), R.id.room_dynamic_sign_layout, "field 'mRoomDynamicSignLayout'");
        roomdynamicactivity.mRoomDynamicSignLabel = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_sign_label, "field 'mRoomDynamicSignLabel'"), R.id.room_dynamic_sign_label, "field 'mRoomDynamicSignLabel'");
        // The top line is kept as a plain View, so it needs no castView step.
        roomdynamicactivity.mRoomDynamicSignTopLine = (View)finder.findRequiredView(obj, R.id.room_dynamic_sign_top_line, "field 'mRoomDynamicSignTopLine'");
        roomdynamicactivity.mRoomDynamicSignIcon = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_sign_icon, "field 'mRoomDynamicSignIcon'"), R.id.room_dynamic_sign_icon, "field 'mRoomDynamicSignIcon'");
        roomdynamicactivity.mRoomDynamicSignArrow = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_sign_arrow, "field 'mRoomDynamicSignArrow'"), R.id.room_dynamic_sign_arrow, "field 'mRoomDynamicSignArrow'");
        roomdynamicactivity.mRoomDynamicTitle = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_title, "field 'mRoomDynamicTitle'"), R.id.room_dynamic_title, "field 'mRoomDynamicTitle'");
        // obj1 is reused for each view that also needs a click listener, so the listener attaches
        // to the same view that was stored in the field.
        obj1 = (View)finder.findRequiredView(obj, R.id.room_dynamic_follow, "field 'mRoomDynamicFollow' and method 'followActor'");
        roomdynamicactivity.mRoomDynamicFollow = (ImageView)finder.castView(((View) (obj1)), R.id.room_dynamic_follow, "field 'mRoomDynamicFollow'");
        ((View) (obj1)).setOnClickListener(new FollowClickListener(this, roomdynamicactivity));
        obj1 = (View)finder.findRequiredView(obj, R.id.room_dynamic_close, "field 'mRoomDynamicClose' and method 'closePage'");
        roomdynamicactivity.mRoomDynamicClose = (LinearLayout)finder.castView(((View) (obj1)), R.id.room_dynamic_close, "field 'mRoomDynamicClose'");
        ((View) (obj1)).setOnClickListener(new CloseClickListener(this, roomdynamicactivity));
        roomdynamicactivity.mRoomDynamicTitleBar = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_title_bar, "field 'mRoomDynamicTitleBar'"), R.id.room_dynamic_title_bar, "field 'mRoomDynamicTitleBar'");
        roomdynamicactivity.mInputCommentLayout = (FansWallSendLayout)finder.castView((View)finder.findRequiredView(obj, R.id.input_comment_layout, "field 'mInputCommentLayout'"), R.id.input_comment_layout, "field 'mInputCommentLayout'");
        roomdynamicactivity.mRoomDynamicBottomLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_bottom_layout, "field 'mRoomDynamicBottomLayout'"), R.id.room_dynamic_bottom_layout, "field 'mRoomDynamicBottomLayout'");
        // The layout must declare this id as a RoomDynamicListView, because the cast is to that
        // custom list type.
        roomdynamicactivity.mListView = (RoomDynamicListView)finder.castView((View)finder.findRequiredView(obj, R.id.room_dynamic_list_view, "field 'mListView'"), R.id.room_dynamic_list_view, "field 'mListView'");
        ((View)finder.findRequiredView(obj, R.id.room_dynamic_add_new, "method 'showPublishNewDialog'")).setOnClickListener(new AddNewClickListener(this, roomdynamicactivity));
    }

    /**
     * Only fields are cleared here; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T roomdynamicactivity)
    {
        roomdynamicactivity.mDynamicSign = null;
        roomdynamicactivity.mRoomDynamicSignLayout = null;
        roomdynamicactivity.mRoomDynamicSignLabel = null;
        roomdynamicactivity.mRoomDynamicSignTopLine = null;
        roomdynamicactivity.mRoomDynamicSignIcon = null;
        roomdynamicactivity.mRoomDynamicSignArrow = null;
        roomdynamicactivity.mRoomDynamicTitle = null;
        roomdynamicactivity.mRoomDynamicFollow = null;
        roomdynamicactivity.mRoomDynamicClose = null;
        roomdynamicactivity.mRoomDynamicTitleBar = null;
        roomdynamicactivity.mInputCommentLayout = null;
        roomdynamicactivity.mRoomDynamicBottomLayout = null;
        roomdynamicactivity.mListView = null;
    }
}

/*
 * Wires the views of ActorInfoCardView's inflated layout to its fields, as declared by the Bind
 * and OnClick annotations there. bind must run after the layout is in place, because every lookup
 * is required. findRequiredView throws when an id is absent from source, and castView throws when
 * the found view is not the field's type; both use the description string in the message. The
 * follow view is the one lookup that also gets a click listener. unbind clears the same sixteen
 * fields so the target stops referencing the views.
 */
package com.youku.crazytogether.dynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class ActorInfoCardView$$ViewBinder<T extends ActorInfoCardView> implements ButterKnife.ViewBinder<T> {
    /**
     * Fields are filled in a fixed order, so a failure at one id leaves the earlier fields set and
     * the later ones null.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; only the follow view's value is used beyond its own assignment.
        View view;
        view = finder.findRequiredView(source, R.id.room_dynamic_actor_avatar, "field 'mRoomDynamicActorAvatar'");
        // castView returns the view typed as the field's declared type, here an ImageView, so no
        // explicit cast is written; the same pattern repeats for every field below.
        target.mRoomDynamicActorAvatar = finder.castView(view, R.id.room_dynamic_actor_avatar, "field 'mRoomDynamicActorAvatar'");
        view = finder.findRequiredView(source, R.id.room_dynamic_actor_gender_icon, "field 'mRoomDynamicActorGenderIcon'");
        target.mRoomDynamicActorGenderIcon = finder.castView(view, R.id.room_dynamic_actor_gender_icon, "field 'mRoomDynamicActorGenderIcon'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_name, "field 'mRoomDynamicCardActorName'");
        target.mRoomDynamicCardActorName = finder.castView(view, R.id.room_dynamic_card_actor_name, "field 'mRoomDynamicCardActorName'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_level, "field 'mRoomDynamicCardActorLevel'");
        target.mRoomDynamicCardActorLevel = finder.castView(view, R.id.room_dynamic_card_actor_level, "field 'mRoomDynamicCardActorLevel'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_guizu_level, "field 'mRoomDynamicCardActorGuizuLevel'");
        target.mRoomDynamicCardActorGuizuLevel = finder.castView(view, R.id.room_dynamic_card_actor_guizu_level, "field 'mRoomDynamicCardActorGuizuLevel'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_star_progress, "field 'mRoomDynamicCardActorStarProgress'");
        target.mRoomDynamicCardActorStarProgress = finder.castView(view, R.id.room_dynamic_card_actor_star_progress, "field 'mRoomDynamicCardActorStarProgress'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_star_need, "field 'mRoomDynamicCardActorStarNeed'");
        target.mRoomDynamicCardActorStarNeed = finder.castView(view, R.id.room_dynamic_card_actor_star_need, "field 'mRoomDynamicCardActorStarNeed'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_star, "field 'mRoomDynamicCardActorStar'");
        target.mRoomDynamicCardActorStar = finder.castView(view, R.id.room_dynamic_card_actor_star, "field 'mRoomDynamicCardActorStar'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_fans, "field 'mRoomDynamicCardActorFans'");
        target.mRoomDynamicCardActorFans = finder.castView(view, R.id.room_dynamic_card_actor_fans, "field 'mRoomDynamicCardActorFans'");
        // The description names both the field and the followActor method, because this one view
        // serves both bindings and the exception message must cover either.
        view = finder.findRequiredView(source, R.id.room_dynamic_card_follow, "field 'mRoomDynamicCardFollow' and method 'followActor'");
        target.mRoomDynamicCardFollow = finder.castView(view, R.id.room_dynamic_card_follow, "field 'mRoomDynamicCardFollow'");
        // Registered on the same view just stored in mRoomDynamicCardFollow; the listener is given
        // this binder and the target.
        view.setOnClickListener(new FollowActorClickListener(this, target));
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_age, "field 'mRoomDynamicCardActorAge'");
        target.mRoomDynamicCardActorAge = finder.castView(view, R.id.room_dynamic_card_actor_age, "field 'mRoomDynamicCardActorAge'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_constellation, "field 'mRoomDynamicCardActorConstellation'");
        target.mRoomDynamicCardActorConstellation = finder.castView(view, R.id.room_dynamic_card_actor_constellation, "field 'mRoomDynamicCardActorConstellation'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_city, "field 'mRoomDynamicCardActorCity'");
        target.mRoomDynamicCardActorCity = finder.castView(view, R.id.room_dynamic_card_actor_city, "field 'mRoomDynamicCardActorCity'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_actor_announcement, "field 'mRoomDynamicCardActorAnnouncement'");
        target.mRoomDynamicCardActorAnnouncement = finder.castView(view, R.id.room_dynamic_card_actor_announcement, "field 'mRoomDynamicCardActorAnnouncement'");
        view = finder.findRequiredView(source, R.id.room_dynamic_medal_scroll_view, "field 'mRoomDynamicMedalScrollView'");
        target.mRoomDynamicMedalScrollView = finder.castView(view, R.id.room_dynamic_medal_scroll_view, "field 'mRoomDynamicMedalScrollView'");
        view = finder.findRequiredView(source, R.id.room_dynamic_card_medal_layout, "field 'mRoomDynamicCardMedalLayout'");
        target.mRoomDynamicCardMedalLayout = finder.castView(view, R.id.room_dynamic_card_medal_layout, "field 'mRoomDynamicCardMedalLayout'");
    }

    /**
     * Nulls each field bound above. The click listener set in bind stays on the follow view, since
     * only fields are cleared. Afterwards the null checks in showFollowing and showFollow turn
     * those calls into no-ops.
     */
    @Override public void unbind(T target) {
        target.mRoomDynamicActorAvatar = null;
        target.mRoomDynamicActorGenderIcon = null;
        target.mRoomDynamicCardActorName = null;
        target.mRoomDynamicCardActorLevel = null;
        target.mRoomDynamicCardActorGuizuLevel = null;
        target.mRoomDynamicCardActorStarProgress = null;
        target.mRoomDynamicCardActorStarNeed = null;
        target.mRoomDynamicCardActorStar = null;
        target.mRoomDynamicCardActorFans = null;
        target.mRoomDynamicCardFollow = null;
        target.mRoomDynamicCardActorAge = null;
        target.mRoomDynamicCardActorConstellation = null;
        target.mRoomDynamicCardActorCity = null;
        target.mRoomDynamicCardActorAnnouncement = null;
        target.mRoomDynamicMedalScrollView = null;
        target.mRoomDynamicCardMedalLayout = null;
    }
}

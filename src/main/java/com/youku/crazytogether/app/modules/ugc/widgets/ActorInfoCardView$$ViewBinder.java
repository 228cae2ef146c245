/*
 * Connects an ActorInfoCardView to the views of its inflated layout. bind looks up each required
 * id under the given source, casts the view to the field's type and stores it in the card's
 * matching package-visible field, and it also routes clicks on the follow button to the card's
 * followActor method. unbind later clears the same sixteen fields. ButterKnife.bind on the card
 * finds this class by its name and calls bind once the layout is in place, so the layout must
 * already contain every id listed here.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.youku.crazytogether.R;

/**
 * T is limited to ActorInfoCardView or a subclass so that the field writes below compile against
 * its fields. The binder has no fields of its own, so one instance can serve any number of cards.
 */
public class ActorInfoCardView$$ViewBinder<T extends ActorInfoCardView> implements ButterKnife.ViewBinder<T> {
    /**
     * In the card's init call, the card is both target and source, because it inflated the layout
     * into itself. findRequiredView throws an exception naming the quoted field when an id is
     * absent, and castView throws one when the found view's class does not match the field type.
     */
    @Override  @SuppressWarnings("unchecked")
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of lines finds a view, then casts it and
        // stores it in the target's field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_actor_avatar, "field 'mRoomDynamicActorAvatar'");
        target.mRoomDynamicActorAvatar = (ImageView) finder.castView(view, R.id.room_dynamic_actor_avatar, "field 'mRoomDynamicActorAvatar'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_actor_gender_icon, "field 'mRoomDynamicActorGenderIcon'");
        target.mRoomDynamicActorGenderIcon = (ImageView) finder.castView(view, R.id.room_dynamic_actor_gender_icon, "field 'mRoomDynamicActorGenderIcon'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_name, "field 'mRoomDynamicCardActorName'");
        target.mRoomDynamicCardActorName = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_name, "field 'mRoomDynamicCardActorName'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_level, "field 'mRoomDynamicCardActorLevel'");
        target.mRoomDynamicCardActorLevel = (ImageView) finder.castView(view, R.id.room_dynamic_card_actor_level, "field 'mRoomDynamicCardActorLevel'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_guizu_level, "field 'mRoomDynamicCardActorGuizuLevel'");
        target.mRoomDynamicCardActorGuizuLevel = (ImageView) finder.castView(view, R.id.room_dynamic_card_actor_guizu_level, "field 'mRoomDynamicCardActorGuizuLevel'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_star_progress, "field 'mRoomDynamicCardActorStarProgress'");
        target.mRoomDynamicCardActorStarProgress = (ProgressBar) finder.castView(view, R.id.room_dynamic_card_actor_star_progress, "field 'mRoomDynamicCardActorStarProgress'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_star_need, "field 'mRoomDynamicCardActorStarNeed'");
        target.mRoomDynamicCardActorStarNeed = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_star_need, "field 'mRoomDynamicCardActorStarNeed'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_star, "field 'mRoomDynamicCardActorStar'");
        target.mRoomDynamicCardActorStar = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_star, "field 'mRoomDynamicCardActorStar'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_fans, "field 'mRoomDynamicCardActorFans'");
        target.mRoomDynamicCardActorFans = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_fans, "field 'mRoomDynamicCardActorFans'");
        // This id carries both a field and a click method, so the error description names both.
        // The same found view also receives the click listener below.
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_follow, "field 'mRoomDynamicCardFollow' and method 'followActor'");
        target.mRoomDynamicCardFollow = (ImageView) finder.castView(view, R.id.room_dynamic_card_follow, "field 'mRoomDynamicCardFollow'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled. It then calls followActor on the card captured as the final target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.followActor();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_age, "field 'mRoomDynamicCardActorAge'");
        target.mRoomDynamicCardActorAge = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_age, "field 'mRoomDynamicCardActorAge'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_constellation, "field 'mRoomDynamicCardActorConstellation'");
        target.mRoomDynamicCardActorConstellation = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_constellation, "field 'mRoomDynamicCardActorConstellation'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_city, "field 'mRoomDynamicCardActorCity'");
        target.mRoomDynamicCardActorCity = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_city, "field 'mRoomDynamicCardActorCity'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_actor_announcement, "field 'mRoomDynamicCardActorAnnouncement'");
        target.mRoomDynamicCardActorAnnouncement = (TextView) finder.castView(view, R.id.room_dynamic_card_actor_announcement, "field 'mRoomDynamicCardActorAnnouncement'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_medal_scroll_view, "field 'mRoomDynamicMedalScrollView'");
        target.mRoomDynamicMedalScrollView = (HorizontalScrollView) finder.castView(view, R.id.room_dynamic_medal_scroll_view, "field 'mRoomDynamicMedalScrollView'");
        view = (View) finder.findRequiredView(source, R.id.room_dynamic_card_medal_layout, "field 'mRoomDynamicCardMedalLayout'");
        target.mRoomDynamicCardMedalLayout = (LinearLayout) finder.castView(view, R.id.room_dynamic_card_medal_layout, "field 'mRoomDynamicCardMedalLayout'");
    }

    /**
     * Only the field references are cleared here; the views and the click listener attached in
     * bind are left as they are. After this call, setFollow and setUnFollow see a null follow
     * field and do nothing.
     */
    @Override  @SuppressWarnings("unchecked")
    public void unbind(T target) {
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

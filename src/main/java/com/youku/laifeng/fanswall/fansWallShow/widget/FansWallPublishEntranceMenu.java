/*
 * A floating publish menu. The compose button toggles a Rebound spring between 0 and 1, and each
 * spring update calls updateButtonAnimation, which fades a cover view, rotates the compose button
 * up to 135 degrees and slides the mood, camera and gallery buttons up from initY in steps of
 * buttonSpacing. Picking an action button collapses the menu and posts the matching event on the
 * default EventBus, while a tap on the cover or the compose button only toggles. buttonSpacing
 * comes from the compose button's height after layout, and setButtonCounts decides whether mood
 * appears and how far the other two buttons travel.
 */
package com.youku.laifeng.fanswall.fansWallShow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.view.ViewHelper;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterCameraEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterGalleryEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.EnterMoodEvent;
import com.youku.laifeng.fanswall.photoUpload.widget.FloatActionButton;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;

import de.greenrobot.event.EventBus;

public class FansWallPublishEntranceMenu extends FrameLayout implements View.OnClickListener {

    private final Spring spring;
    /**
     * Origami-style tension and friction values, shared by every instance through one static
     * config.
     */
    private final static SpringConfig springConfig
            = SpringConfig.fromOrigamiTensionAndFriction(40, 7);

    private Context context;
    private View rootView;
    View coverView;
    ImageView composeButton;
    private FloatActionButton moodButton;
    private FloatActionButton cameraButton;
    private FloatActionButton galleryButton;

    /**
     * Stays 0 until the first global layout, so a spring update before layout leaves every button
     * at initY.
     */
    int buttonSpacing = 0;
    float initY = 0;
    /**
     * The number of spacing steps the gallery button travels; the camera button travels one step
     * fewer.
     */
    private int expandedCount = 2;

    /**
     * A value of 1 hides the mood button; any other value shows it.
     */
    private int buttonCount = 1;

    public FansWallPublishEntranceMenu(Context context) {
        this(context, null);
    }

    public FansWallPublishEntranceMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The spring is created before initViews so that clicks and the layout listener registered
     * there always find it.
     */
    public FansWallPublishEntranceMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        spring = SpringSystem.create().createSpring().setSpringConfig(springConfig).addListener(new SpringListener(this));
        initViews(this.context);
    }

    private void initViews(Context context) {
        // Inflating with attach set to true makes the layout's views children of this FrameLayout.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.view_fan_wall_publish_entrance_menu_three, this, true);

        coverView = rootView.findViewById(IdRes.entrance_menu_cover);
        composeButton = (ImageView) rootView.findViewById(IdRes.entrance_menu_compose);
        moodButton = (FloatActionButton) rootView.findViewById(IdRes.entrance_menu_mood);
        cameraButton = (FloatActionButton) rootView.findViewById(IdRes.entrance_menu_camera);
        galleryButton = (FloatActionButton) rootView.findViewById(IdRes.entrance_menu_gallery);
        cameraButton.setText(context.getString(StringIds.action_button_string_camera));
        cameraButton.setImageSource(DrawableIds.ic_fanwall_float_button_camera);
        galleryButton.setText(context.getString(StringIds.action_button_string_gallery));
        galleryButton.setImageSource(DrawableIds.ic_fanwall_float_button_gallery);
        moodButton.setText(context.getString(StringIds.action_button_string_mood));
        moodButton.setImageSource(DrawableIds.ic_fanwall_float_button_mood);

        coverView.setOnClickListener(this);
        composeButton.setOnClickListener(this);
        moodButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);

        coverView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    /**
     * The new counts take effect on the next spring update or layout pass. E.g. (1, 2) hides mood
     * and raises camera one step and gallery two steps.
     */
    public void setButtonCounts(int buttonCount, int expandedCount){
        this.expandedCount = expandedCount;
        this.buttonCount = buttonCount;
    }

    @Override
    public void onClick(View v) {
        // Every action button also toggles, which closes the menu because it is only reachable
        // while open, before its event is posted.
        if (v.getId() == composeButton.getId()){
            toggleMenu();
        } else if (v.getId() == moodButton.getId()){
            toggleMenu();
            postEvent(new EnterMoodEvent());
        } else if (v.getId() == cameraButton.getId()){
            toggleMenu();
            postEvent(new EnterCameraEvent());
        } else if (v.getId() == galleryButton.getId()){
            toggleMenu();
            postEvent(new EnterGalleryEvent());
        } else if (v.getId() == coverView.getId()){
            toggleMenu();
        }
    }

    /**
     * Decides from the current spring value, not the target. A tap while the value is still below
     * 1, even mid-close, reopens the menu. The cover is hidden as soon as closing starts.
     */
    private void toggleMenu(){
        if (spring.getCurrentValue() < 1f){
            spring.setEndValue(1f);
            coverView.setVisibility(View.VISIBLE);
        } else {
            spring.setEndValue(0f);
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Each mapping is linear from the 0..1 range with no clamping, so values outside it
     * extrapolate. E.g. a value of 0.5 with a spacing of 100, initY 0 and expandedCount 3 gives a
     * rotation of 67.5, alpha 0.5, mood at -50, camera at -100 and gallery at -150.
     */
    final void updateButtonAnimation() {
        double value = spring.getCurrentValue();
        float mappedValue = (float)SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, 1);
        ViewHelper.setAlpha(coverView, mappedValue);
        float rotationValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0, 135);
        ViewHelper.setRotation(composeButton, rotationValue);
        if (buttonCount != 1) {
            moodButton.setVisibility(View.VISIBLE);
            float moodHeight = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, initY, initY - buttonSpacing);
            ViewHelper.setTranslationY(moodButton, moodHeight);
            float moodAlpha = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0f, 1f);
            ViewHelper.setAlpha(moodButton, moodAlpha);
        } else {
            moodButton.setVisibility(View.GONE);
        }
        float cameraHeight = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, initY, initY - (expandedCount - 1 )* buttonSpacing);
        ViewHelper.setTranslationY(cameraButton, cameraHeight);
        float cameraAlpha = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0f, 1f);
        ViewHelper.setAlpha(cameraButton, cameraAlpha);

        float galleryHeight = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, initY, initY - expandedCount * buttonSpacing);
        ViewHelper.setTranslationY(galleryButton, galleryHeight);
        float galleryAlpha = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 0f, 1f);
        ViewHelper.setAlpha(galleryButton, galleryAlpha);
    }

    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Redraws the buttons at each step of the spring. */
    static class SpringListener extends com.facebook.rebound.SimpleSpringListener {
        private final FansWallPublishEntranceMenu menu;

        SpringListener(FansWallPublishEntranceMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            menu.updateButtonAnimation();
        }
    }

    /** Once laid out, the buttons step by one button's height and start collapsed. */
    static class LayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
        private final FansWallPublishEntranceMenu menu;

        LayoutListener(FansWallPublishEntranceMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onGlobalLayout() {
            // Re-read on every global layout, and the buttons snap to the spring's current value
            // right away.
            menu.buttonSpacing = menu.composeButton.getHeight();
            menu.updateButtonAnimation();
        }
    }
}

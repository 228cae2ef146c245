/*
 * Applies a remotely configured skin to the bottom tab bar. loadSkinResourceFromOrange reads a
 * JSON string from OrangeConfig, parses it into a SkinModel, asks DownloadUtils to fetch the icons
 * for its version and keeps the model in the static skinModel. updateBottomBarIcon reads only that
 * field, so it does nothing until a load has succeeded. Before touching any view it checks the
 * model's time window, the downloaded resource and ten named icon files, then gives each of the
 * four radio buttons its title, text colors and a state-list icon, and finally sets the publish
 * image.
 */
package com.youku.crazytogether.app.modules.lobby.helper;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.youku.crazytogether.app.modules.lobby.model.SkinModel;
import com.youku.crazytogether.app.modules.lobby.widgets.CustomRadioButton;
import com.youku.laifeng.baselib.utils.DateUtils;
import com.youku.laifeng.baselib.utils.DownloadUtils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.StringUtils;

import java.io.File;
import java.util.Date;

public class SkinHelper {

    private static final String TAG = "SkinHelper";

    private static final String SKIN_SERVER_NAME = "android_garbeto_skin_dynamic_resource";
    private static final String SKIN_ROOT_KEY = "skin";

    /**
     * Null until a config with a url has been fully prepared. A config that fails leaves the
     * previous model in place.
     */
    private static SkinModel skinModel;

    public static void loadSkinResourceFromOrange() {
        Log.i(TAG, "loadSkinResourceFromOrange");

        // The empty-string default means a missing config fails the blank check below and the
        // method returns without touching skinModel.
        String skinModelStr = OrangeConfig.getInstance().getConfig(SKIN_SERVER_NAME,
                SKIN_ROOT_KEY, "");
        if (StringUtils.isNotBlank(skinModelStr)) {
            Log.i(TAG, skinModelStr);
            try {
                SkinModel model = JSON.parseObject(skinModelStr, SkinModel.class);
                // A null model or a blank url leaves skinModel as it was.
                if (model != null && StringUtils.isNotBlank(model.url)) {
                    DownloadUtils.checkVersionAndDownLoad(LFFilePathUtils.getSkinDirName(),
                            model.url, model.version);
                    // The directory is the skin dir plus the version, so version 3 gives "<skin
                    // dir>/3"; updateBottomBarIcon later checks the same version through
                    // isResourceExist before using this path.
                    model.absoluteIconDirPath =
                            LFFilePathUtils.getSkinDirName() + File.separator + model.version;
                    // Assigned only after the path is set, so a stored model always has
                    // absoluteIconDirPath filled in.
                    skinModel = model;
                }
            } catch (Exception e) {
                // Failures are only logged. skinModel keeps the previous model if any step threw.
                e.printStackTrace();
            }
        }
    }

    public static void updateBottomBarIcon(CustomRadioButton radioBtnHome,
                                    CustomRadioButton radioBtnDiscovery,
                                    CustomRadioButton radioBtnMsg,
                                    CustomRadioButton radioBtnMine,
                                    ImageView imageViewPublish) {
        boolean isEnable;
        // The null check comes first and short-circuits, so the field reads after it never see a
        // null model. The current time must compare positive against beginTime and negative
        // against endTime, and the resource for this version must exist.
        isEnable = (skinModel != null
                && DateUtils.compareDate(new Date(), skinModel.beginTime, 13) > 0
                && DateUtils.compareDate(new Date(), skinModel.endTime, 13) < 0
                && DownloadUtils.isResourceExist(LFFilePathUtils.getSkinDirName(), "" + skinModel.version));

        if (!isEnable) {
            return;
        }

        File iconDir = new File(skinModel.absoluteIconDirPath);

        // The directory may be absent if the download has not produced it.
        if (!iconDir.exists() || !iconDir.isDirectory()) {
            return;
        }

        File[] iconFiles = iconDir.listFiles();
        // listFiles returns null when the path cannot be listed. Ten is the number of names in
        // groupIcons, five rows of two; this count only rules out a short directory, and the loop
        // below confirms each name.
        if (iconFiles == null || iconFiles.length < 10) {
            return;
        }

        // Rows follow the button order home, discovery, msg, mine, with the publish icons in the
        // fifth row; index 0 is the normal image and index 1 the checked or pressed one.
        String[][] groupIcons = new String[][]{
                {"lf_tab_home_unchecked", "lf_tab_home_checked"},
                {"lf_tab_discover_unchecked", "lf_tab_discover_checked"},
                {"lf_tab_msg_unchecked", "lf_tab_msg_checked"},
                {"lf_tab_mine_unchecked", "lf_tab_mine_checked"},
                {"lf_home_tab_publish_icon", "lf_home_tab_publish_icon_pressed"},
        };

        // A single missing file aborts here, before any view is changed, so the bar is never left
        // partly skinned.
        for (String[] group : groupIcons) {
            for (String filename : group) {
                File file = new File(iconDir + File.separator + filename);
                if (!file.exists()) {
                    return;
                }
            }
        }

        CustomRadioButton[] customRadioButtons =
                new CustomRadioButton[]{radioBtnHome, radioBtnDiscovery, radioBtnMsg, radioBtnMine};
        int len = customRadioButtons.length;
        // Only rows 0 to 3 are used here, one per radio button; row 4 is handled after the loop.
        for (int i = 0; i < len; i++) {
            String[] group = groupIcons[i];
            String normalIconPath = skinModel.absoluteIconDirPath + File.separator + group[0];
            String pressedIconPath = skinModel.absoluteIconDirPath + File.separator + group[1];
            CustomRadioButton button = customRadioButtons[i];
            // Text and colors are applied even when one of the titles or colors is missing, since
            // each helper skips only its own part.
            updateButtonText(button, skinModel.titles, i);
            updateButtonTextColor(button, skinModel.textColor, skinModel.textColorPressed);
            updateButtonIcon(button, normalIconPath, pressedIconPath);
        }

        //发布按钮要单独设置
        String publishNormalIconPath = skinModel.absoluteIconDirPath + File.separator + groupIcons[4][0];
        String publishPressedIconPath = skinModel.absoluteIconDirPath + File.separator + groupIcons[4][1];

         updatePublishIcon(imageViewPublish, publishNormalIconPath, publishPressedIconPath);

    }

    /**
     * Decodes both images into a StateListDrawable, which uses the first state set that matches:
     * enabled and pressed, or enabled and checked, show the pressed image, and the empty set,
     * added last, matches everything else. setCompoundDrawables uses the bounds already on the
     * drawable, so setBounds must come before it; the size is the one the button reports.
     */
    private static void updateButtonIcon(CustomRadioButton button,
                                  String normalIconPath,
                                  String pressedIconPath) {
        Bitmap normalBitmap = BitmapFactory.decodeFile(normalIconPath);
        Drawable defaultDrawable = new BitmapDrawable(UIUtil.getResources(), normalBitmap);

        Bitmap pressedBitmap = BitmapFactory.decodeFile(pressedIconPath);
        Drawable pressedDrawable = new BitmapDrawable(UIUtil.getResources(), pressedBitmap);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, pressedDrawable);
        drawable.addState(new int[]{}, defaultDrawable);

        int drawableHeight = button.getDrawableHeight();
        int drawableWidth = button.getDrawableWidth();

        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        button.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Uses the title at the button's index; a null array, an array too short for the index, or an
     * empty entry leaves the current text. For example, with two titles only the home and
     * discovery buttons are renamed.
     */
    private static void updateButtonText(CustomRadioButton button, final String[] titles, final int index) {
        if (null != titles && titles.length > index) {
            String text = titles[index];
            if (!TextUtils.isEmpty(text)) {
                button.setText(text);
            }
        }
    }

    private static void updateButtonTextColor(CustomRadioButton button,
                                       String textColor,
                                       String textColorPressed) {
        // Both colors are required, otherwise the button keeps its colors. Color.parseColor throws
        // IllegalArgumentException on a malformed string, and then the button keeps its colors.
        if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(textColorPressed)) {
            // ColorStateList also picks the first matching row, so checked and pressed both get
            // textColorPressed, and the empty row, kept last, gives textColor in every other
            // state.
            int[][] states = {
                    {android.R.attr.state_checked},
                    {android.R.attr.state_pressed},
                    {},
            };

            int[] colors;
            try {
                // All three colors are parsed before anything is applied, so one malformed string
                // leaves the button's colors unchanged.
                colors = new int[]{
                        Color.parseColor(textColorPressed),
                        Color.parseColor(textColorPressed),
                        Color.parseColor(textColor)
                };
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }

            ColorStateList colorStateList = new ColorStateList(states, colors);
            button.setTextColor(colorStateList);
        }
    }

    /**
     * Builds the same state list as updateButtonIcon, but sizes it from the ImageView's current
     * width and height, which are 0 if the view has not been laid out yet.
     */
    private static void updatePublishIcon(ImageView imageViewPublish,
                                   String publishNormalIconPath,
                                   String publishPressedIconPath) {
        Bitmap normalBitmap = BitmapFactory.decodeFile(publishNormalIconPath);
        Drawable defaultDrawable = new BitmapDrawable(UIUtil.getResources(), normalBitmap);

        Bitmap pressedBitmap = BitmapFactory.decodeFile(publishPressedIconPath);
        Drawable pressedDrawable = new BitmapDrawable(UIUtil.getResources(), pressedBitmap);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, pressedDrawable);
        drawable.addState(new int[]{}, defaultDrawable);

        int drawableHeight = imageViewPublish.getHeight();
        int drawableWidth = imageViewPublish.getWidth();

        drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        imageViewPublish.setImageDrawable(drawable);
    }


}

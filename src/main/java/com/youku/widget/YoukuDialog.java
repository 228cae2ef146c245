/*
 * Builds one of three layouts when the dialog is created, chosen by the type field: a video
 * quality picker, a plain confirm dialog, or an update dialog with a title. onCreate reads the
 * texts, colors, selected index and listeners from fields, so they have to be set before the
 * dialog is first shown; changes made later do not reach the views. In picker mode each row and
 * radio carries an integer tag, and shared click handlers use it to keep one of four quality
 * radios checked by hand. The confirm and update modes instead share bindButtonListeners for their
 * two buttons.
 */
package com.youku.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.R;
import com.youku.config.GlobalConfig;
import com.youku.plugin.PluginRegistry;
import com.youku.service.ServiceLocator;
import com.youku.service.feature.FeatureFlags;
import com.youku.service.download.DownloadSettings;
import com.youku.vo.VideoQualities;

public class YoukuDialog extends Dialog {

    /**
     * Shown as the picker title or the update title. A null or empty value keeps the text defined
     * by the layout.
     */
    private String titleText;
    private String content;
    private String positiveText;
    private String negativeText;
    private String qualityDesc;

    protected Activity mContext;

    private View positiveButtonLayout;
    private View negativeButtonLayout;

    private TextView positiveButton;
    private TextView negativeButton;

    private TextView titleView;
    private TextView contentView;

    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private RelativeLayout item3Layout;
    private RelativeLayout item4Layout;
    private RelativeLayout item5Layout;
    private RelativeLayout item1080Layout;
    
    private TextView item4Text;

    private RadioButton normalQualityRadio;
    private RadioButton highQualityRadio;
    private RadioButton superQualityRadio;

    private RadioButton superQuality1080Radio;

    /**
     * Chooses the layout in onCreate. Any value other than the three constants, including null,
     * matches no branch, so no content view is set.
     */
    public TYPE type;

    /**
     * Tag value of the picker row clicked by default: 0 normal, 1 high, 2 super, 5 the 1080 row. 3
     * and 4 click rows that check no radio, and any other value clicks nothing.
     */
    private int selectedIndex;
    /**
     * Called by the picker's positive row just before it closes. The normal and update layouts
     * call updatePositiveListener instead.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener updatePositiveListener;
    private View.OnClickListener negativeListener;
    private SelectionListener selectionListener;
    /**
     * Decides the 1080 row's final visibility in picker mode, because it is applied after the
     * feature-flag check has set it.
     */
    private boolean showItem1080;

    /**
     * Zero keeps the layout's own background and text color. These two values are applied only in
     * normal and update mode.
     */
    private int negativeButtonBackground;
    private int negativeButtonTextColor;

    /**
     * While this is non-null in update mode, onBackPressed ignores the back key.
     */
    DialogCallback callback ;
    
    public static enum TYPE {
        normal,
        picker, // title listpicker 2buttons
        update, // a long one dialog for update
    }
    
    public static interface SelectionListener {
    }
    
    public static interface DialogCallback {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (type == TYPE.picker) {
            setContentView(R.layout.youku_dialog_picker);

            positiveButtonLayout = findViewById(R.id.positive_btn_layout);
            negativeButtonLayout = findViewById(R.id.negtive_btn_layout);

            positiveButton = (TextView) findViewById(R.id.positive_btn);
            negativeButton = (TextView) findViewById(R.id.negtive_btn);

            titleView = (TextView) findViewById(R.id.picker_dialog_title);
            // A null or empty title leaves the title from the picker layout in place.
            if (titleText != null && !titleText.equals("")) {
                titleView.setText(titleText);
            }
            item1Layout = (RelativeLayout) findViewById(R.id.item1);
            item2Layout = (RelativeLayout) findViewById(R.id.item2);
            item3Layout = (RelativeLayout) findViewById(R.id.item3);
            item4Layout = (RelativeLayout) findViewById(R.id.item4);
            item5Layout = (RelativeLayout) findViewById(R.id.item5);
            item1080Layout = (RelativeLayout) findViewById(R.id.item_1080);
            // A quality row is hidden when its feature flag or config switch is off. The 1080
            // row's visibility set here is overwritten further down by showItem1080.
            if(!ServiceLocator.getService(FeatureFlags.class).isSuperQualityEnabled()){
                item3Layout.setVisibility(View.GONE);
            }
            if(!GlobalConfig.highQualityEnabled){
                item2Layout.setVisibility(View.GONE);
            }
            if (ServiceLocator.getService(FeatureFlags.class).is1080pEnabled()) {
            	item1080Layout.setVisibility(View.VISIBLE);
			}else {
				item1080Layout.setVisibility(View.GONE);
			}
            // The stored download quality index selects an entry of VideoQualities.qualities, and
            // that entry's desc labels row 4. An index outside that array throws at this point.
            int index = ServiceLocator.getService(DownloadSettings.class).getQualityIndex();
            qualityDesc = VideoQualities.qualities[index].desc;
            item4Text = (TextView) findViewById(R.id.item4_tv);
            item4Text.setText(qualityDesc);

            normalQualityRadio = (RadioButton) findViewById(R.id.normal_quality);
            highQualityRadio = (RadioButton) findViewById(R.id.high_quality);
            superQualityRadio = (RadioButton) findViewById(R.id.super_quality);
            superQuality1080Radio = (RadioButton) findViewById(R.id.super_quality_1080);

            // A row and its radio share a tag (0, 1, 2 or 5), so the handlers for both can pass it
            // to uncheckOthers. Rows 4 and 5 carry tags 3 and 4 and have no radio.
            item1Layout.setTag(0);
            item2Layout.setTag(1);
            item3Layout.setTag(2);
            
            normalQualityRadio.setTag(0);
            highQualityRadio.setTag(1);
            superQualityRadio.setTag(2);
            
            item4Layout.setTag(3);
            item5Layout.setTag(4);

            superQuality1080Radio.setTag(5);
            item1080Layout.setTag(5);
            // Listeners must be in place before the default click below, because performClick runs
            // only a listener that is already set.
            bindQualityListeners();

            // default check
            if (selectedIndex == 0) {
                // performClick runs the row's own listener, so the default choice goes through the
                // same clear-then-check steps as a real tap.
                item1Layout.performClick();
            } else if (selectedIndex == 1) {
                item2Layout.performClick();
            } else if (selectedIndex == 2) {
                item3Layout.performClick();
            } else if (selectedIndex == 3) {
                item4Layout.performClick();
            } else if(selectedIndex == 4){
                item5Layout.performClick();
            }
            else if (selectedIndex ==5) {
                item1080Layout.performClick();
			}

            // Row 5 is shown only when the plugin registry holds two or more items.
            if (PluginRegistry.getItems().size() < 2) {
                item5Layout.setVisibility(View.GONE);
            } else {
                item5Layout.setVisibility(View.VISIBLE);
            }
            
            // Placed after the flag-based check above, so showItem1080 alone decides whether the
            // 1080 row is visible.
            if (showItem1080) {
                item1080Layout.setVisibility(View.VISIBLE);
            }else {
                item1080Layout.setVisibility(View.GONE);
            }
        } else if (type == TYPE.normal) {
            setContentView(R.layout.youku_dialog_normal);

            positiveButtonLayout = findViewById(R.id.positive_btn_layout);
            negativeButtonLayout = findViewById(R.id.negtive_btn_layout);

            positiveButton = (TextView) findViewById(R.id.positive_btn);
            negativeButton = (TextView) findViewById(R.id.negtive_btn);

            if (negativeButtonBackground != 0) {
                negativeButtonLayout.setBackgroundResource(negativeButtonBackground);
            }
            if (negativeButtonTextColor != 0) {
                negativeButton.setTextColor(negativeButtonTextColor);
            }
            
            contentView = (TextView) findViewById(R.id.content);
            // Null or empty content leaves the message defined by the layout.
            if (content != null && content.length() != 0) {
                contentView.setText(content);
            }

            if (positiveText != null && positiveText.length() != 0) {
                positiveButton.setText(positiveText);
            }

            if (negativeText != null && negativeText.length() != 0) {
                negativeButton.setText(negativeText);
            }
            
            // This layout has no quality rows, so only the two buttons get listeners.
            bindButtonListeners();
        } else if (type == TYPE.update) {
            setContentView(R.layout.youku_dialog_title);

            positiveButtonLayout = findViewById(R.id.positive_btn_layout);
            negativeButtonLayout = findViewById(R.id.negtive_btn_layout);

            positiveButton = (TextView) findViewById(R.id.positive_btn);
            negativeButton = (TextView) findViewById(R.id.negtive_btn);

            if (negativeButtonBackground != 0) {
                negativeButtonLayout.setBackgroundResource(negativeButtonBackground);
            }
            if (negativeButtonTextColor != 0) {
                negativeButton.setTextColor(negativeButtonTextColor);
            }

            TextView updateText = (TextView) findViewById(R.id.dialog_title);
            if (titleText != null && titleText.length() != 0) {
                updateText.setText(titleText);
            }

            // A local variable: the contentView field is assigned only in normal mode.
            TextView contentView = (TextView) findViewById(R.id.dialog_message);
            if (content != null && content.length() != 0) {
                contentView.setText(content);
            }

            if (positiveText != null && positiveText.length() != 0) {
                positiveButton.setText(positiveText);
            }

            if (negativeText != null && negativeText.length() != 0) {
                negativeButton.setText(negativeText);
            }
            
            bindButtonListeners();
        }
    }

    @Override
    public void onBackPressed() {
        // An update dialog with a callback set cannot be closed with the back key; every other
        // case falls through to the default back handling.
        if(type == TYPE.update && callback != null){
            return;
        }

        super.onBackPressed();
    }

    protected YoukuDialog() {
        super(null);
    }

    /**
     * Clears every quality radio except the one for tag n. 0 keeps normal, 1 keeps high, 5 keeps
     * 1080, and any other value (2 from the super row) keeps super. The caller then checks the
     * kept radio, so one of the four ends up checked. Example: tapping row 2 passes tag 1, which
     * clears normal, super and 1080, and then high is checked.
     */
    private void uncheckOthers(int n){
        if(n == 0){
            highQualityRadio.setChecked(false);
            superQualityRadio.setChecked(false);
            superQuality1080Radio.setChecked(false);
        }
        else if(n == 1){
            normalQualityRadio.setChecked(false);
            superQualityRadio.setChecked(false);
            superQuality1080Radio.setChecked(false);
        }
        else if(n == 5){
            normalQualityRadio.setChecked(false);
            superQualityRadio.setChecked(false);
            highQualityRadio.setChecked(false);
        }
        else{
            normalQualityRadio.setChecked(false);
            highQualityRadio.setChecked(false);
            superQuality1080Radio.setChecked(false);
        }
    }

    private void bindQualityListeners() {

        // Each row and its radio follow the same steps: read the tag, clear the other radios,
        // check this one. The radio also gets its own handler, so a tap straight on a radio clears
        // the others too; the checked state is kept in step here by hand.
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set in onCreate. A view with no tag would throw here.
                int i = (int) v.getTag();
                uncheckOthers(i);
                normalQualityRadio.setChecked(true);
                if (selectionListener == null){
                    return;
                }
            }
        });

        normalQualityRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                uncheckOthers(i);
                normalQualityRadio.setChecked(true);
                if (selectionListener == null){
                    return;
                }
            }
        });

        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                uncheckOthers(i);
                highQualityRadio.setChecked(true);
                if (selectionListener == null){
                    return;
                }
            }
        });

        highQualityRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                uncheckOthers(i);
                highQualityRadio.setChecked(true);
                if (selectionListener == null){
                    return;
                }
            }
        });

        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                uncheckOthers(i);
                superQualityRadio.setChecked(true);
                if (selectionListener == null){
                    return;
                }
            }
        });

        superQualityRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                uncheckOthers(i);
                superQualityRadio.setChecked(true);
                if (selectionListener == null){
                    return;
                }
            }
        });
        
        item1080Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                int i = (int) v.getTag();
                uncheckOthers(i);
                superQuality1080Radio.setChecked(true);
                if (selectionListener == null) {
                    return;
                }
            }
        });
        
        superQuality1080Radio.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                uncheckOthers(i);
                superQuality1080Radio.setChecked(true);
                if (selectionListener == null) {
                    return;
                }
            }
        });

        // Row 4 reads its tag but changes no radio, so whichever quality is checked stays checked.
        item4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                if (selectionListener == null){
                    return;
                }
            }
        });
        item5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                if(selectionListener == null){
                    return;
                }
            }
        });
        // In picker mode the positive row runs positiveListener, if there is one, and closes the
        // dialog either way.
        positiveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener == null) {
                    dismiss();

                    return;
                }

                positiveListener.onClick(v);
                dismiss();
            }
        });
        // The picker's negative row only closes the dialog and calls no listener.
        negativeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shared by the normal and update layouts. The positive button runs updatePositiveListener, if
     * set, and closes the dialog either way.
     */
    private void bindButtonListeners() {
        positiveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updatePositiveListener == null) {
                    dismiss();

                    return;
                }
                updatePositiveListener.onClick(v);
                dismiss();
            }
        });
        // Unlike the picker's, this negative button does not dismiss the dialog when
        // negativeListener is set; closing it is then left to negativeListener.
        negativeButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener == null) {
                    dismiss();

                    return;
                }
                negativeListener.onClick(v);
            }
        });
    }

    @Override
    public void setTitle(int resId) {
        // Stores the text rather than setting a window title. The text reaches a view only when
        // onCreate runs, so it must be set before the dialog is shown, and mContext must already
        // be assigned when this is called.
        titleText = (String) mContext.getResources().getText(resId);

    }


}

/*
 * Shows a dialog with a prize image and text, taken from the "prizePicUrl" and "prizeContent"
 * entries of its arguments bundle. onCreate reads those entries and the image options, and
 * onCreateView inflates the layout, binds the views, loads the image and starts a pop-in
 * animation. Both fields must be set before the view is created, because onCreateView only uses
 * them. The close button just dismisses the dialog. The sure button first posts a PrizeShareEvent
 * and then dismisses.
 */
package com.youku.laifeng.module.room.livehouse.widget.prize;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

public class PrizeViewDialogFragment extends DialogFragment implements View.OnClickListener {

    ImageView mPrizeImageView;

    TextView mContentTextView;

    private Button mSureButton;

    private ImageButton mCloseImageButton;

    private DisplayImageOptions displayImageOptions;

    private String prizePicUrl;

    private String prizeContent;


    public PrizeViewDialogFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss this dialog, so the two buttons in
        // onClick are the only way to close it.
        setCancelable(false);
        // Without arguments both fields stay null, and onCreateView leaves the layout's default
        // image and text in place.
        if (getArguments() != null) {
            prizePicUrl = getArguments().getString("prizePicUrl");
            prizeContent = getArguments().getString("prizeContent");
        }
        this.displayImageOptions = LFImageLoaderTools.getInstance().getPrizeOption();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This call runs here, before the dialog's content is attached, because a window feature
        // must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lf_dialog_prize, container);

        mPrizeImageView = (ImageView) view.findViewById(R.id.imageView2);
        mContentTextView = (TextView) view.findViewById(R.id.textView2);
        mPrizeImageView.setOnClickListener(this);
        mContentTextView.setOnClickListener(this);
        mSureButton = (Button) view.findViewById(R.id.btnSure);
        mSureButton.setOnClickListener(this);
        mCloseImageButton = (ImageButton) view.findViewById(R.id.btnClose);
        mCloseImageButton.setOnClickListener(this);
        // The image is loaded only when Utils.isNull does not flag the URL. Otherwise the image
        // view keeps whatever the layout gives it.
        if (!Utils.isNull(prizePicUrl)) {
            ImageLoader.getInstance().displayImage(prizePicUrl, mPrizeImageView, displayImageOptions,
                    null);
        }
        if (!Utils.isNull(prizeContent)) {
            mContentTextView.setText(prizeContent);
        }

        //动画
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
        // Alpha and both scales go from 0 to 1 together on the root view over 300 ms. The dialog
        // grows from its centre and fades in each time the view is created.
        ObjectAnimator ani = ObjectAnimator.ofPropertyValuesHolder(view, holderAlpha, holderX, holderY);
        ani.setDuration(300).start();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the host's
        // state has been saved.
        int id = v.getId();
        if (id == R.id.btnClose) {
            this.dismissAllowingStateLoss();
        } else if (id == R.id.btnSure) {
            // The event goes to the default EventBus before dismissing, so subscribers get it
            // while the dialog closes.
            EventBus.getDefault().post(new ViewerLiveEvents.PrizeShareEvent());
            this.dismissAllowingStateLoss();
        }
    }
}

/*
 * Panel with a title, a content area and a change control that swaps in another page of rooms.
 * bindData fills the title, sets the change control from "hasNext", and inflates a layout chosen
 * at run time by template number, binding one RoomInfoButton per item. loadNextPage requests the
 * following page over HTTP with pageNo plus one, and PrivateHandler turns a response message into
 * another bindData call or a failure message. pageNo, changeType and appendMode are shared by
 * these paths; appendMode chooses between replacing the content and running the flip animation.
 */
package com.youku.crazytogether.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;
import com.youku.laifeng.baselib.support.config.UrlConfig;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiPictureChange extends FrameLayout {
    private final String tag = "MultiPictureChange";
    LinearLayout changeAreaLayout;
    LinearLayout contentLayout;
    private View rootView;
    ViewFlipper contentFlipper;
    ViewFlipper buttonFlipper;
    private TextView titleView;
    Button changeButton;
    Context context;
    private LayoutInflater inflater;
    /**
     * Each instance has its own handler, built on the constructing thread's Looper, so its
     * messages run on that thread.
     */
    PrivateHandler handler = new PrivateHandler(this);
    private final int initialState = 0;
    /**
     * Used as a ViewFlipper child index: 1 is the child shown once content is in place, and 0 is
     * the one shown at construction.
     */
    private final int loadedState = 1;
    /**
     * Stays -1 until a page has been bound; until then loadNextPage sends no page number.
     */
    private int pageNo = -1;
    /**
     * 1 selects the dark change icon and the dark list URL; 0 selects the plain URL.
     */
    int changeType = 1;
    boolean appendMode = false;
    IDataManagerServiceListener dataManagerListener = new MultiPictureDataListener(this);

    public MultiPictureChange(Context context) {
        this(context, null);
    }

    public MultiPictureChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_widget_multipicturechange, this, true);
        this.context = context;        
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleView = (TextView) rootView.findViewById(R.id.title);
        contentFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper_change);
        contentFlipper.setDisplayedChild(0);
        buttonFlipper = (ViewFlipper) rootView.findViewById(R.id.viewflipper_change_btn);
        changeAreaLayout = (LinearLayout) rootView.findViewById(R.id.changeareabtn);
        if (changeAreaLayout != null){
            // The whole change area and the button itself each get their own click listener, and
            // both listeners hold this view.
            changeAreaLayout.setOnClickListener(new SpringListener(this));
        }
        changeButton = (Button) rootView.findViewById(R.id.change);
        changeButton.setOnClickListener(new LayoutListener(this));
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
    }
    
    public void bindData(JSONObject data, int changeType) {
        try {
            this.changeType = changeType;
            if (this.changeType == 1) {
                ImageView changeImageview = (ImageView) rootView.findViewById(R.id.changeimageview);
                changeImageview.setBackgroundResource(R.drawable.changedark_btn);
            }
            if (titleView != null) {
                titleView.setText(data.optString("name"));
            }
            JSONArray content = data.optJSONArray("content");
            if (content != null && content.length() > 0) {
                JSONObject contentData = content.optJSONObject(0);
                // A missing "template" throws JSONException, which ends the bind after the title
                // is set; the catch below only prints it.
                int template = Integer.valueOf(contentData.getString("template"));
                // The template number names the layout resource: template 12 looks up layout
                // rid_type_12. If no such layout exists, getIdentifier returns 0 and no rooms are
                // drawn.
                String typeName = "rid_type_" + template;
                // A missing "pageNo" reads as 0, so the next request asks for page 1.
                pageNo = contentData.optInt("pageNo");
                // When "hasNext" is false or absent, the change controls are disabled and hidden.
                // A later bind with a next page turns them back on.
                if (!contentData.optBoolean("hasNext")){
                    changeAreaLayout.setClickable(false);
                    changeButton.setClickable(false);
                    buttonFlipper.setClickable(false);
                    buttonFlipper.setVisibility(View.INVISIBLE);
                    changeButton.setVisibility(View.INVISIBLE);
                } else {
                    changeAreaLayout.setClickable(true);
                    changeButton.setClickable(true);
                    buttonFlipper.setVisibility(View.VISIBLE);
                    changeButton.setVisibility(View.VISIBLE);
                }
                int layoutResNum = context.getResources().getIdentifier(typeName,
                        "layout", context.getPackageName());
                if (layoutResNum != 0) {
                    View roomView = inflater
                            .inflate(layoutResNum, null);

                    int roomTemplate = template % 10;
                    JSONArray items = (JSONArray) contentData.get("items");
                    // Item i binds to the view with id RoomInfoButton(i+1), so a three-item page
                    // needs RoomInfoButton1 to RoomInfoButton3 in the template layout. Each click
                    // carries the item's "link".
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = (JSONObject) items.get(i);
                        String buttonID = "RoomInfoButton" + (i + 1);
                        RoomInfoButton roomInfoButton = (RoomInfoButton) roomView
                                .findViewById(roomView.getResources().getIdentifier(buttonID, "id", context.getPackageName()));
                        String infId = item.optString("link");
                        roomInfoButton.bindRoomWithStatus(item, new RoomClickListener(this, infId), this.changeType);
                    }
                    // In append mode the new page is added beside the old one and the whole
                    // content area flips out. Otherwise the old rooms are removed and the flipper
                    // shows its loaded child.
                    if (appendMode) {
                        contentLayout.addView(roomView);
                        flipOut(contentLayout);
                    } else {
                        contentLayout.removeAllViews();
                        contentLayout.addView(roomView);
                        postInvalidate();
                        contentFlipper.setDisplayedChild(loadedState);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final int loadingState = 1;
    private final int errorState = 2;

    public static class PrivateHandler extends Handler implements Serializable {
        final MultiPictureChange owner;

        public PrivateHandler(MultiPictureChange view) {
            super();
            this.owner = view;
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 gives the kind of message: 0 carries a JSON response in obj, and 1 marks a
            // failed load. Any other value is ignored.
            switch (msg.arg1) {
            case 0:
                owner.contentFlipper.setDisplayedChild(1);
                owner.buttonFlipper.setDisplayedChild(0);
                JSONObject crazyReponse = (JSONObject) msg.obj;
                JSONObject result = crazyReponse.optJSONObject("response");
                // Only a "code" of "SUCCESS" inside "response" leads to bindData with its "data".
                // Any other code sends this handler a new message with arg1 1.
                if (result.optString("code").equals("SUCCESS")) {
                    JSONObject data = result.optJSONObject("data");
                    owner.bindData(data, owner.changeType);
                } else {
                    Message m = new Message();
                    m.arg1 = 1;
                    owner.handler.sendMessage(m);
                }
                break;
            case 1:
                owner.contentFlipper.setDisplayedChild(1);
                owner.buttonFlipper.setDisplayedChild(0);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Puts the flippers on the loaded child and the first button child before the request goes
     * out. The request URL follows changeType; any other type value leaves it empty.
     */
    final void loadNextPage() {
        contentFlipper.setDisplayedChild(loadedState);
        buttonFlipper.setDisplayedChild(0);
        String apiString = "";
        if (changeType == 0) {
            apiString = UrlConfig.getInstance().changeListUrl;
        } else if (changeType == 1) {
            apiString = UrlConfig.getInstance().changeListDarkUrl;
        }
        // The request gets this view's context as an Activity when it is one, and null otherwise.
        Activity context = null;
        if (this.context instanceof Activity){
            context = (Activity) this.context;
        }
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        if (pageNo > -1){
            // After binding page 3, for example, this asks for page 4.
            params.put("pageNo", pageNo + 1);
        }
        LFHttpClient.getInstance().getAsync(context, apiString, params.build(), new ChangeResponseCallback(this));
    }
    
    /**
     * Turns the view edge-on, taking rotationY from 0 to 90 while shrinking it to 0.6 scale over
     * 500ms with an accelerating curve. The listener is given the target view.
     */
    private void flipOut(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator viewAnimRotation = ObjectAnimator.ofFloat(targetView, "rotationY", new float[] {
                0, 90
        });
        ObjectAnimator viewAnimZoomX = ObjectAnimator.ofFloat(targetView, "scaleX", new float[] {
                1.0f, 0.6f
        });
        ObjectAnimator viewAnimZoomY = ObjectAnimator.ofFloat(targetView, "scaleY", new float[] {
                1.0f, 0.6f
        });
        animatorSet.playTogether(viewAnimRotation, viewAnimZoomX, viewAnimZoomY);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        animatorSet.setDuration(500);
        animatorSet.addListener(new FlipOutAnimatorListener(this, targetView));
        animatorSet.start();
    }
    
    /**
     * Mirror of flipOut: starts at -89 degrees and 0.6 scale and returns to face-on at full size
     * over 500ms, slowing down, so a view turned out by flipOut appears to swing back in.
     */
    final void flipIn(View targetView) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator viewAnimRotation = ObjectAnimator.ofFloat(targetView, "rotationY", new float[] {
                -89, 0
        });
        ObjectAnimator viewAnimZoomX = ObjectAnimator.ofFloat(targetView, "scaleX", new float[] {
                0.6f, 1.0f
        });
        ObjectAnimator viewAnimZoomY = ObjectAnimator.ofFloat(targetView, "scaleY", new float[] {
                0.6f, 1.0f
        });
        animatorSet.playTogether(viewAnimRotation, viewAnimZoomX, viewAnimZoomY);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new FlipInAnimatorListener(this));
        animatorSet.start();
    }

}

/*
 * Bottom-anchored, full-width dialog offering three publish choices: live, video and activity.
 * Each button forwards to the listener set through setPublishActionListener and sends a tracking
 * event built with code 2101. Every show sends three events built with code 2201. With no listener
 * set, the buttons do nothing, and they do not close the dialog either.
 */
package com.youku.crazytogether.app.modules.lobby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageSquare;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;

/**
 * 底部弹出的发布dialog
 */
public class LobbyPublishDialog extends Dialog {
    protected LobbyPublishDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_for_lobby_publish2);
        setCanceledOnTouchOutside(true);
        // Window settings are applied after the content view is set.
        setDialogWindow();
        initViews();
    }

    private void setDialogWindow() {
        Window mDialogWindow = getWindow();
        if (mDialogWindow != null) {
            mDialogWindow.setWindowAnimations(R.style.LF_AnimBottom);
            WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mDialogWindow.setAttributes(lp);
        }
    }

    private void initViews() {
        // The layout must contain all three ids, or the listener setup below fails on null.
        View btnRoom = findViewById(R.id.btn_live);
        View btnVideo = findViewById(R.id.btn_video);
        View btnDyc = findViewById(R.id.btn_dyc);

        btnRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publishListener != null) {
                    UTEntity utEntity = UTPageSquare.getInstance().getProduce2Entity(2101, HomeActivityV3.spmParams("produce_live"));
                    ServiceLocator.getService(IUTService.class).send(utEntity);
                    // Unlike the activity button, this leaves the dialog open, so closing it is up
                    // to the listener.
                    publishListener.onLiveClick();
                }
            }
        });
        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publishListener != null) {
                    //根据vlog是否可用来区分处理
                    if (publishListener.isVlogAvailable()) {
                        if (publishListener != null) {
                            UTEntity utEntity = UTPageSquare.getInstance().getProduce1Entity(2101, HomeActivityV3.spmParams("produce_vlog"));
                            ServiceLocator.getService(IUTService.class).send(utEntity);
                            publishListener.onVlogClick();
                        }
                    } else {
                        dismiss();
                    }
                }
            }
        });
        btnDyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publishListener != null) {
                    // The dialog is dismissed before the event and the callback, so the listener
                    // runs after dismissal has been requested.
                    dismiss();
                    UTEntity utEntity = UTPageSquare.getInstance().getProduce3Entity(2101, HomeActivityV3.spmParams("produce_activity"));
                    ServiceLocator.getService(IUTService.class).send(utEntity);
                    publishListener.onActivityClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Events are sent after super.show(), once per show, so reopening the dialog reports
        // again.
        uploadUT();
    }

    /**
     * 弹框上报页面
     */
    private void uploadUT() {
        UTEntity utEntity1 = UTPageSquare.getInstance().getProduce1Entity(2201, HomeActivityV3.spmParams("produce_vlog"));
        UTEntity utEntity2 = UTPageSquare.getInstance().getProduce2Entity(2201, HomeActivityV3.spmParams("produce_live"));
        UTEntity utEntity3 = UTPageSquare.getInstance().getProduce3Entity(2201, HomeActivityV3.spmParams("produce_activity"));
        ServiceLocator.getService(IUTService.class).send(utEntity1);
        ServiceLocator.getService(IUTService.class).send(utEntity2);
        ServiceLocator.getService(IUTService.class).send(utEntity3);
    }

    /**
     * Both window overrides only call super and add no behaviour.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * 监听点击事件
     */
    public interface PublishActionListener {
        void onLiveClick();

        boolean isVlogAvailable();

        void onVlogClick();

        void onActivityClick();
    }

    /**
     * Null until setPublishActionListener is called; each click handler checks it first.
     */
    private PublishActionListener publishListener;

    public void setPublishActionListener(PublishActionListener listener) {
        this.publishListener = listener;
    }
}

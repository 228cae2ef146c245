/*
 * Shows a modal dialog with a title, content text and two buttons from a layout, over a background
 * image that Phenix fetches asynchronously. onCreate configures the window and content view, then
 * initView binds the views and wires the clicks. Cancel notifies the cancel listener and
 * dismisses. Confirm sends an authorize request: only a true result calls the confirm listener and
 * dismisses, while the failure callback notifies the cancel listener, dismisses and shows a toast.
 * Each method except the constructor first asks AndroidInstantRuntime whether its id is supported
 * and, if so, hands the call to ipc$dispatch instead of running its own body.
 */
package com.youku.live.recharge.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.IRequestFactory;
import com.youku.live.dsl.network.IRequestModelCallback;
import com.youku.live.dsl.network.IResponseModel;
import com.youku.live.dsl.toast.IToast;
import com.youku.live.recharge.R;
import com.youku.live.recharge.model.ExchargeAuthorizeResult;

import java.util.HashMap;

public class ExchargeProcotolDialog extends Dialog {
  /**
   * Shared static hook read by each method; when it supports a method's id, the local body is
   * skipped.
   */
  private static transient IpChange $ipChange;

  private Button btnSure;
  private Button btnCancel;
  private View mRootView;
  private TextView textTitle;
  private TextView textContent;
  /**
   * May stay null, and every call site checks for that; it is invoked only after a true authorize
   * result arrives while the dialog is still showing.
   */
  private ConfirmListener confirmListener;
  /**
   * Called from the cancel button and from the request's failure callback, but not when the dialog
   * is closed with the back key.
   */
  private CancelListener cancelListener;
  private ImageView backgroundView;

  public interface ConfirmListener {
    void onClick();
  }

  public interface CancelListener {
    void onCancel();
  }

  /**
   * Only applies the dialog theme; views exist only after onCreate runs initView, though listeners
   * can be set before show.
   */
  public ExchargeProcotolDialog(Context context) {
    super(context, R.style.Excharge_DialogStyle);
  }

  public void setConfirmListener(ConfirmListener confirmListener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "46191")) {
      ipChange.ipc$dispatch("46191", new Object[]{this, confirmListener});
      return;
    }
    this.confirmListener = confirmListener;
  }

  public void setCancelListener(CancelListener cancelListener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "46192")) {
      ipChange.ipc$dispatch("46192", new Object[]{this, cancelListener});
      return;
    }
    this.cancelListener = cancelListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "46194")) {
      ipChange.ipc$dispatch("46194", new Object[]{this, savedInstanceState});
      return;
    }
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView, so this call has to
    // stay above it.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Outside taps do not close the dialog, but the back key still can because cancelable is true,
    // and that path skips cancelListener.
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(true);
    this.setContentView(R.layout.dago_recharge_protocal_dialog);
    // initView resolves every view by id, so it depends on the content view set just above.
    this.initView();

  }

  /**
   * Adds only the dispatch check; otherwise it passes straight to Dialog.
   */
  @Override
  public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "46195")) {
      ipChange.ipc$dispatch("46195", new Object[]{this, Boolean.valueOf(canceledOnTouchOutside)});
      return;
    }
    super.setCanceledOnTouchOutside(canceledOnTouchOutside);
  }


  private void initView() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "46197")) {
      ipChange.ipc$dispatch("46197", new Object[]{this});
      return;
    }
    this.mRootView = findViewById(R.id.excharge_protocal_root_view);
    // Consumes clicks on the dialog body
    this.mRootView.setOnClickListener(new View.OnClickListener() {
      private static transient IpChange $ipChange;

      @Override
      public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46228")) {
          ipChange.ipc$dispatch("46228", new Object[]{this, v});
        }
      }
    });

    this.textTitle = (TextView) findViewById(R.id.textTitle);
    this.textContent = (TextView) findViewById(R.id.textContent);
    this.btnCancel = (Button) findViewById(R.id.btnCancel);
    this.btnSure = (Button) findViewById(R.id.btnSure);


    this.backgroundView = (ImageView) findViewById(R.id.iv_background);
    String url = "https://img.alicdn.com/tfs/TB1yax6iQcx_u4jSZFlXXXnUFXa-534-422.png";
    // Only a success listener is registered, so if the load fails the image view keeps whatever
    // background the layout gives it.
    Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
      private static transient IpChange $ipChange;

      @Override
      public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46170")) {
          return (Boolean) ipChange.ipc$dispatch("46170", new Object[]{this, succPhenixEvent});
        }
        // Progressive intermediate frames are skipped; only the final drawable is applied, and it
        // is set as the view's background rather than its image.
        if (!succPhenixEvent.isIntermediate()) {
          if (succPhenixEvent.getDrawable() != null) {
            BitmapDrawable drawable = succPhenixEvent.getDrawable();
            backgroundView.setBackground(drawable);
          }
        }
        return true;
      }
    }).fetch();

    this.btnCancel.setOnClickListener(new View.OnClickListener() {
      private static transient IpChange $ipChange;

      @Override
      public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46272")) {
          ipChange.ipc$dispatch("46272", new Object[]{this, v});
          return;
        }
        // The listener runs before dismiss, while the dialog still reports itself as showing.
        if (ExchargeProcotolDialog.this.cancelListener != null)
          ExchargeProcotolDialog.this.cancelListener.onCancel();
        ExchargeProcotolDialog.this.dismiss();
      }
    });

    this.btnSure.setOnClickListener(new View.OnClickListener() {
      private static transient IpChange $ipChange;

      @Override
      public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46310")) {
          ipChange.ipc$dispatch("46310", new Object[]{this, v});
          return;
        }
        // Sends an empty parameter map and posts both callbacks to the main scheduler so they can
        // touch views. The dialog stays open while the request is pending, and pressing confirm
        // again sends another request.
        Dsl.getService(IRequestFactory.class).createRequestWithMtop("mtop.youku.live.cashier.ujewel.authorize", "1.0", new HashMap<>(), true, true)
            .postCallbackOn("MAIN_SCHEDULER").async(new IRequestModelCallback<ExchargeAuthorizeResult>() {
          private static transient IpChange $ipChange;

          @Override
          public void onModelCallback(IResponseModel<ExchargeAuthorizeResult> iModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46243")) {
              ipChange.ipc$dispatch("46243", new Object[]{this, iModel});
              return;
            }
            // If the dialog was dismissed while the request was pending, for example by the back
            // key or cancel, the response is dropped, so no listener fires for a closed dialog.
            if (!ExchargeProcotolDialog.this.isShowing()) {
              return;
            }
            // A null response, a null model or a false result leaves the dialog open with no
            // feedback; only a true result confirms.
            if (iModel != null && iModel.getModel() != null) {
              if (iModel.getModel().result) {
                if (ExchargeProcotolDialog.this.confirmListener != null)
                  ExchargeProcotolDialog.this.confirmListener.onClick();
                ExchargeProcotolDialog.this.dismiss();
              }
            }
          }
        }, new IRequestModelCallback<ExchargeAuthorizeResult>() {
          private static transient IpChange $ipChange;

          @Override
          public void onModelCallback(IResponseModel<ExchargeAuthorizeResult> iModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "46255")) {
              ipChange.ipc$dispatch("46255", new Object[]{this, iModel});
              return;
            }
            // Same showing-guard as the success path, so a late failure after the dialog closed is
            // ignored.
            if (!ExchargeProcotolDialog.this.isShowing()) {
              return;
            }
            // Failure is reported to callers as a cancel, then the dialog closes and a toast with
            // a fixed failure message is shown.
            if (ExchargeProcotolDialog.this.cancelListener != null)
              ExchargeProcotolDialog.this.cancelListener.onCancel();
            ExchargeProcotolDialog.this.dismiss();
            Dsl.getService(IToast.class).showToast(ExchargeProcotolDialog.this.getContext(), "授权失败");
          }
        });
      }
    });
  }
}

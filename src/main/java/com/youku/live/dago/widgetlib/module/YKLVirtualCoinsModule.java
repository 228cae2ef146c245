/*
 * A Weex module that lets script code open and close a virtual-coin exchange dialog. open reads
 * the "ucoins" and "starcoins" strings from its map, keeps them in fields, and shows the dialog on
 * the engine instance's context. close, destroy and the dialog's exchange callback all dismiss the
 * held dialog. When the user exchanges, a "rechargecallback" global event goes to the Weex
 * instance before the dialog is dismissed. The amounts persist between calls, so a later open with
 * an empty map reuses the previous values.
 */
package com.youku.live.dago.widgetlib.module;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.live.recharge.virtualcoins.VirtualCoinsExchangeDialog;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: YKLVirtualCoinsModule
 * @Description: 交易所弹窗
 */
public class YKLVirtualCoinsModule extends WXModule implements Destroyable {
  private transient static IpChange $ipChange;

  /**
   * Holds the latest dialog; closeDialog dismisses it but keeps the reference, and only destroy
   * sets it to null.
   */
  private VirtualCoinsExchangeDialog mDialog;

  private IEngineInstance mEngineInstance;

  /**
   * Raw amount text from the last non-empty open map, parsed only when the dialog is about to be
   * shown.
   */
  private String mUCoins;
  private String mStarCoins;

  @JSMethod
  public void open(Map<String, String> map, JSCallback jsCallback) {
    // When the runtime supports the change object for this key, the call is handed to it and the
    // body below is skipped; every method here follows the same pattern.
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "36755")) {
      ipChange.ipc$dispatch("36755", new Object[]{this, map, jsCallback});
      return;
    }
    IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
    // A null or empty map keeps the amounts from earlier calls; a non-empty map lacking a key sets
    // that amount to null, which later stops the dialog from showing.
    if (map != null && map.size() > 0) {
      mUCoins = map.get("ucoins");
      mStarCoins = map.get("starcoins");
    }


    // With no engine instance, no dialog is shown, though the amounts are still stored.
    if (engineInstance != null) {
      mEngineInstance = engineInstance;
      showVirtualCoinsExchangeDialog(mEngineInstance.getContext());
    }
  }

  @JSMethod
  public void close() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "36758")) {
      ipChange.ipc$dispatch("36758", new Object[]{this});
      return;
    }
    closeDialog();
  }

  private void showVirtualCoinsExchangeDialog(Context context) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "36764")) {
      ipChange.ipc$dispatch("36764", new Object[]{this, context});
      return;
    }
    // A missing or empty amount means no new dialog, and any dialog already open stays open.
    if (TextUtils.isEmpty(mUCoins) || TextUtils.isEmpty(mStarCoins)) {
      return;
    }
    // Long.parseLong accepts only whole numbers, so text such as "12.5" throws
    // NumberFormatException here.
    long ucoins = Long.parseLong(mUCoins);
    long starcoins = Long.parseLong(mStarCoins);
    // Each successful call dismisses the previous dialog, then creates a new one and replaces the
    // field, so close() reaches the most recent dialog.
    closeDialog();
    mDialog = new VirtualCoinsExchangeDialog(context, ucoins, starcoins);
    mDialog.setExchangeCallback(new VirtualCoinsExchangeDialog.ExchangeCallback() {
      @Override
      public void onDoExchange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36820")) {
          ipChange.ipc$dispatch("36820", new Object[]{this});
          return;
        }
        // The event carries an empty payload and is fired before the dialog is dismissed.
        mWXSDKInstance.fireGlobalEventCallback("rechargecallback", new HashMap<String, Object>());
        closeDialog();
      }
    });
    mDialog.show();
  }

  private void closeDialog() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "36767")) {
      ipChange.ipc$dispatch("36767", new Object[]{this});
      return;
    }
    if (mDialog != null) {
      // The reference stays set after dismissal, so later calls dismiss the same dialog again.
      mDialog.dismiss();
    }
  }

  @Override
  public void destroy() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "36769")) {
      ipChange.ipc$dispatch("36769", new Object[]{this});
      return;
    }
    // The dialog is dismissed and the reference is dropped.
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
  }
}

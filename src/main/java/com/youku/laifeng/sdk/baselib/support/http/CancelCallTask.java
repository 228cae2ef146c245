/*
 * When run, cancels the e object given to its constructor, unless that object is null or its
 * isCanceled already reports true.
 */
package com.youku.laifeng.sdk.baselib.support.http;

import com.android.alibaba.ip.runtime.IpChange;

import okhttp3.e;

public class CancelCallTask implements Runnable{
     public static transient volatile IpChange $ipChange;
     private e mCallForCancel;

     public CancelCallTask(e call) {
          this.mCallForCancel = call;
     }

     @Override
     public void run() {
          // When the static hook is set, its dispatch replaces the whole body and nothing is
          // cancelled locally.
          if ($ipChange instanceof IpChange) {
               $ipChange.ipc$dispatch("run.()V", new Object[]{this});
          }else{
               if (mCallForCancel != null && !mCallForCancel.isCanceled()) {
                    mCallForCancel.cancel();
               }
          }
     }
}

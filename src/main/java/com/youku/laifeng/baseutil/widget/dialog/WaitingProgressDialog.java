/*
 * Builds and shows a loading dialog whose only handle is one static field, using either a layout
 * built in code with a spinner and a text line, or an inflated layout sized as a square. Every
 * show call creates a new Dialog and stores it in that field, replacing whatever was there. close
 * cancels the stored dialog and clears the field, while isShowingDialog and getCurrentDialog only
 * read it. The Context passed in must be able to host a dialog window.
 */
package com.youku.laifeng.baseutil.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;

public class WaitingProgressDialog {
    
    /**
     * Holds only the most recently created dialog, so close and isShowingDialog see that one
     * alone.
     */
    private static Dialog loadingDialog;

    /**
     * 
    * <p>Description:设置显示默认的Dialog</p>
    * @param context
    * @param cancelable　是否可以取消
    * @param Horizontal 是否横向排列
     */
    public static void show(Context context,boolean cancelable,boolean Horizontal) {
        // The empty message makes creatDialog keep its built-in default text.
        creatDialog(context, "",cancelable,Horizontal);
    
    }
    
    
    public static void show(final Context context, String msg, boolean cancelable, boolean Horizontal) {
        // Exceptions from building or showing are printed and swallowed, so the caller gets no
        // signal when the dialog fails to appear.
        try {
            show(context, msg, cancelable, Horizontal, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 
    * <p>Description:显示Toast样式的Dialog</p>
    * @param context
    * @param msg
    * @param cancelable
    * @param Horizontal
    * @param OnKeyListener
     */
    public static void show(final Context context, String msg, boolean cancelable, boolean Horizontal,
		    OnKeyListener OnKeyListener) {
        // The key listener may be null, in which case Dialog.setOnKeyListener simply installs no
        // listener.
        creatDialog_Toast_Style(context, msg,cancelable,Horizontal,OnKeyListener);
    }
    

    /**
     * 
    * <p>Description:隐藏Dialog</p>
     */
    public static void close() {
       // A dialog that exists but is no longer showing is left in the field untouched.
       if (loadingDialog != null && loadingDialog.isShowing()) {
	    try {
		loadingDialog.cancel();
		// Clearing the field after cancel makes isShowingDialog return false and getCurrentDialog
		// return null.
		loadingDialog=null;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
    
	public static boolean isShowingDialog() {
		// Null-safe check, so it can be called before any show.
		return loadingDialog != null && loadingDialog.isShowing();
	}

	public static Dialog getCurrentDialog() {
		// May return null or a dialog that has already been dismissed.
		return loadingDialog;
	}

     /**
     * 
    * <p>Description:显示Dialog，并且指定提示Message</p>
    * @param context
    * @param msg
    * @param cancelable
    * @param Horizontal
     */
    public static void showDialog(final Context context, String msg, boolean cancelable, boolean Horizontal) {
        creatDialog(context, msg,cancelable,Horizontal);
    }
    private static void creatDialog(Context context, String msg, boolean cancelable, boolean Horizontal) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lpC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout LL = new LinearLayout(context);
        LL.setBackgroundColor(Color.DKGRAY);
        // Margins are raw pixels, not density-scaled; horizontally the spinner gets 35 on the left
        // and the text 10 left and 35 right.
        if (Horizontal) {
            LL.setOrientation(LinearLayout.HORIZONTAL);
            lp.setMargins(10, 0, 35, 0);
            lpC.setMargins(35, 25, 0, 25); 
        } else {
            LL.setOrientation(LinearLayout.VERTICAL);
            lp.setMargins(10, 5, 10, 15);
            lpC.setMargins(35, 25, 35, 0); 
        }
        LL.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ProgressBar mProgressBar;
        TextView mMsg;
        mProgressBar = new ProgressBar(context,null,android.R.attr.progressBarStyle);
        mMsg= new TextView(context);
        mMsg.setTextColor(Color.rgb(255, 255, 255));
        mMsg.setTextSize(20);
        mMsg.setText("\u8bf7\u7a0d\u5019...");
        // Null or an empty string keeps the default text set just above.
        if( msg!=null && !"".equals(msg)){
            mMsg.setText(msg);
        }
        loadingDialog = new Dialog(context, R.style.lf_loading_dialog);
        loadingDialog.setCancelable(cancelable);
        // Touching outside never closes it; only the back key can, and only when cancelable is
        // true.
        loadingDialog.setCanceledOnTouchOutside(false);
        LL.addView(mProgressBar, lpC);
        LL.addView(mMsg, lp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT here sizes the content within the window that the lf_loading_dialog style
        // defines.
        loadingDialog.setContentView(LL, layoutParams);
        loadingDialog.show();
    }
    
    private static void creatDialog_Toast_Style(Context context, String msg, boolean cancelable, boolean Horizontal,
    		OnKeyListener OnKeyListener) {
        // When msg is null or empty, whatever text the inflated layout already holds is shown.
        View mLayoutMain = LayoutInflater.from(context).inflate(R.layout.lf_loading_layout, null);
        TextView mMsg = (TextView) mLayoutMain.findViewById(R.id.textView_id);
        if (msg != null && !"".equals(msg)) {
            mMsg.setText(msg);
        }
        loadingDialog = new Dialog(context, R.style.lf_loading_dialog);
        // The key listener receives key events first and can consume the back key before
        // cancelable is applied.
        loadingDialog.setOnKeyListener(OnKeyListener);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(mLayoutMain);
        Window window = loadingDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // square window, a third of the screen width on each side
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        // Both sides come from the width, so a 1080-pixel-wide screen gives 356 by 356 (1080 times
        // 0.33 is 356.4, truncated), square even in landscape.
        lp.height = (int)(metrics.widthPixels * 0.33) ;  
        lp.width = (int)(metrics.widthPixels * 0.33);
        window.setAttributes(lp);  
        loadingDialog.show();
    }
    
}

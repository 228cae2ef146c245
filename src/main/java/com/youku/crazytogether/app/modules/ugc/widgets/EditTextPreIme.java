/*
 * Intercepts the back key before the input method sees it. While backEnable is true, back is
 * consumed and releasing it calls the registered ICloseInputSoft; otherwise the default handling
 * runs.
 */
package com.youku.crazytogether.app.modules.ugc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextPreIme extends EditText
{
	private boolean backEnable = true;
	
	/* constructor */
	public EditTextPreIme(Context context)
	{
		super(context);
	}

	public EditTextPreIme(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public interface ICloseInputSoft
	{
		void closeInputSoft();
	}
	
	/**
	 * Cleared when the view is detached, so the view stops holding the listener.
	 */
	private ICloseInputSoft closeInputListener;
	
	/**
	 * Sets whether the back key closes the soft input.
	 * @param backEnable
	 */
	public void setBackEnable(boolean backEnable)
	{
		this.backEnable = backEnable;
	}
	
	public void setICloseInputSoft(ICloseInputSoft closeInput)
	{
		this.closeInputListener = closeInput;
	}
	
	public void closeInputSoft()
	{
		if (closeInputListener != null)
			closeInputListener.closeInputSoft();
	}
	
	/**
	 * overwrite dispatchKeyEventPreIme to implement customized back function
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
		{
			if (backEnable)
			{
				if (event.getAction() == KeyEvent.ACTION_UP)
					closeInputSoft();
				// Both down and up of back are consumed, so the input method never handles them,
				// while the callback fires only on up, once per press.
				result = true;
			}
			else
				result = super.dispatchKeyEventPreIme(event);
		}
		else
			result = super.dispatchKeyEventPreIme(event);
        return result;
    }
	
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		
		closeInputListener = null;
	}
}

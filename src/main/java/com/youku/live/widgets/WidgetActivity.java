/*
 * A base activity that lazily owns one WidgetInstance, registers itself as that instance's render
 * listener, and relays Android lifecycle, activity-result, permission and configuration callbacks
 * to it, each after the superclass has handled it. Every method first asks AndroidInstantRuntime
 * whether its key is supported; if so, the receiver and arguments go to ipc$dispatch and, in all
 * but onException, the rest of the method is skipped. Forwarding happens only once getInstance has
 * created the instance. Subclasses must set root, because the host view the instance reports is
 * added to it.
 */
package com.youku.live.widgets;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.arch.app.BaseActivity;
import com.youku.live.widgets.protocol.IEngineRenderListener;

/**
 * 承载widget类
 * 
 */
public abstract class WidgetActivity extends BaseActivity implements IEngineRenderListener {
	/**
	 * Shared by all instances of the class and read at the top of every method; the local normal
	 * body runs only when AndroidInstantRuntime.support rejects it for that method's key.
	 */
	private transient static IpChange $ipChange;

	/**
	 * Null until getInstance first runs; every forwarding callback checks it, so callbacks that
	 * arrive earlier reach only the superclass.
	 */
	private WidgetInstance mInstance;
	
	/**
	 * Container that receives the host view in onHostViewCreated; a subclass must assign it before
	 * the instance reports its view.
	 */
	protected ViewGroup root;
	
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46508")) {
			ipChange.ipc$dispatch("46508", new Object[]{this,savedInstanceState});
			return;
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Creates the instance on first call and returns the same object afterwards; setting the
	 * context and the render listener to this activity is what routes onHostViewCreated and the
	 * other listener calls back into this class.
	 */
	protected WidgetInstance getInstance() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46521")) {
			return (WidgetInstance)ipChange.ipc$dispatch("46521", new Object[]{this});
		}
		if (mInstance == null) {
			mInstance = new WidgetInstance();
			mInstance.setContext(this);
			mInstance.setRenderListener(this);
		}
		return mInstance;
	}


	@Override
	protected void onResume() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46527")) {
			ipChange.ipc$dispatch("46527", new Object[]{this});
			return;
		}
		super.onResume();
        // Superclass first, then the instance, so the activity's own resume work is done before
        // widgets see it.
        if (mInstance != null) {
        	mInstance.onActivityResume();
        }
	}

	@Override
	protected void onPause() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46530")) {
			ipChange.ipc$dispatch("46530", new Object[]{this});
			return;
		}
		super.onPause();
        if (mInstance != null) {
        	mInstance.onActivityPause();
        }
	}

	@Override
	protected void onStart() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46536")) {
			ipChange.ipc$dispatch("46536", new Object[]{this});
			return;
		}
		super.onStart();
        if (mInstance != null) {
        	mInstance.onActivityStart();
        }
	}

	@Override
	protected void onStop() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46542")) {
			ipChange.ipc$dispatch("46542", new Object[]{this});
			return;
		}
		super.onStop();
        if (mInstance != null) {
        	mInstance.onActivityStop();
        }
	}

	@Override
	protected void onDestroy() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46548")) {
			ipChange.ipc$dispatch("46548", new Object[]{this});
			return;
		}
		// The instance is told about destruction only after the superclass has finished its own
		// teardown.
		super.onDestroy();
        if (mInstance != null) {
        	mInstance.onActivityDestroy();
        }
	}

	@Override
	public void onLowMemory() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46554")) {
			ipChange.ipc$dispatch("46554", new Object[]{this});
			return;
		}
		super.onLowMemory();
        if (mInstance != null) {
        	mInstance.onActivityLowMemory();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	IpChange ipChange = WidgetActivity.$ipChange;
    	if (AndroidInstantRuntime.support(ipChange,"46559")) {
    		ipChange.ipc$dispatch("46559", new Object[]{this,requestCode,resultCode,data});
    		return;
    	}
        // Request and result codes and the Intent pass through unchanged, so widgets see exactly
        // what the activity received.
        super.onActivityResult(requestCode, resultCode, data);
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	IpChange ipChange = WidgetActivity.$ipChange;
    	if (AndroidInstantRuntime.support(ipChange,"46571")) {
    		ipChange.ipc$dispatch("46571", new Object[]{this,requestCode,permissions,grantResults});
    		return;
    	}
        // The arrays are handed on as received.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mInstance != null) {
            mInstance.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	IpChange ipChange = WidgetActivity.$ipChange;
    	if (AndroidInstantRuntime.support(ipChange,"46578")) {
    		ipChange.ipc$dispatch("46578", new Object[]{this,newConfig});
    		return;
    	}
        super.onConfigurationChanged(newConfig);
        if (mInstance != null) {
            mInstance.onActivityConfigurationChanged(newConfig);
        }
    }
    
	/**
	 * 当前Activity是否需要处理Back事件
	 * 返回：true，表示有处理
	 *      false，未做处理，由基类处理
	 */
	public boolean onActivityBackPressed() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46586")) {
			return (Boolean)ipChange.ipc$dispatch("46586", new Object[]{this});
		}
		// Returns false here, so nothing is claimed unless a subclass overrides it.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46582")) {
			ipChange.ipc$dispatch("46582", new Object[]{this});
			return;
		}
		// Only the superclass handler runs here; onActivityBackPressed is not consulted by this
		// method.
		super.onBackPressed();
	}

	@Override
	public void finish() {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46592")) {
			ipChange.ipc$dispatch("46592", new Object[]{this});
			return;
		}
		// mInstance is not cleared after destroy, so the later onDestroy still calls
		// onActivityDestroy on the same object.
		super.finish();
		if (mInstance != null) {
			mInstance.destroy();
		}
	}

	/**
	 * Empty by default; a subclass overrides it to react when rendering completes.
	 */
	@Override
	public void onRenderSuccess(WidgetInstance widget) {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46601")) {
			ipChange.ipc$dispatch("46601", new Object[]{this,widget});
			return;
		}

	}

	/**
	 * Empty by default, like onRenderSuccess.
	 */
	@Override
	public void onRefreshSuccess(WidgetInstance widget) {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46605")) {
			ipChange.ipc$dispatch("46605", new Object[]{this,widget});
			return;
		}

	}

	@Override
	public void onException(WidgetInstance widgetInstance, String errorCode, String errorMessage) {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46612")) {
			ipChange.ipc$dispatch("46612", new Object[]{this,widgetInstance,errorCode,errorMessage});
		}

	}

	@Override
	public void onHostViewCreated(WidgetInstance instance, View hostView) {
		IpChange ipChange = WidgetActivity.$ipChange;
		if (AndroidInstantRuntime.support(ipChange,"46595")) {
			ipChange.ipc$dispatch("46595", new Object[]{this,instance,hostView});
			return;
		}
		// The host view fills root in both directions; with root still null this call throws a
		// NullPointerException.
		root.addView(hostView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

}

/*
 * Receives effect events, presumably from native code once registered on a handle, and forwards
 * each one to the current OnEffectListener, doing nothing while none is set. Some arguments are
 * reshaped or dropped on the way: timeouts become load errors and integer flags become booleans.
 * register calls native code only once per object, while remove unregisters and clears the
 * listener but leaves the registered flag set, so a later register on the same object does
 * nothing.
 */
package com.elrerix.mengine.fm2;

import com.elrerix.mengine.yingke.OnEffectListener;

public class MKEventListener{
    private OnEffectListener onEffectListener = null;
    private boolean isRegister = false;



    /**
     * A timeout is reported to the listener as a load error with the same id.
     */
    public void onEffectTimeout(String rid){
        if(null != onEffectListener){
            onEffectListener.onEffectLoadError(rid);
        }
    }
    public void onEffectLoadComplete(String rid){
        if(null != onEffectListener){
            onEffectListener.onEffectLoadComplete(rid);
        }
    }

    public void onEffectLoadError(String rid){
        if(null != onEffectListener){
            onEffectListener.onEffectLoadError(rid);
        }
    }

    public void onMessage(String screenName, String jsonstr){
        if(null != onEffectListener){
            onEffectListener.onMessage(screenName,jsonstr);
        }
    }

    /**
     * Only the screen name reaches the listener; the effect id, resource id and value are dropped.
     */
    public void onEffectBoutPlayComplete(String screenName, String effectId, int resId, int value){
        if(null != onEffectListener){
            onEffectListener.onEffectBoutPlayComplete(screenName);
        }
    }

    public void onEffectPlayComplete(String screenName){
        if(null != onEffectListener){
            onEffectListener.onEffectPlayComplete(screenName);
        }
    }

    public void onTouchTriggered(String screenName, String effectId, int type){
        if(null != onEffectListener){
            // The effect id is dropped and the third argument is always null.
            onEffectListener.onTouchTriggered(screenName,type,null);
        }
    }
    public void onPersonActionMouthOpen(String screenName, int personId, int mouthOpen){
        if(null != onEffectListener){
            // Only the value 1 counts as open; any other value is passed as false.
            onEffectListener.onPersonActionMouthOpen(screenName,personId,mouthOpen==1);
        }
    }
    public void onPersonActionEyeBlink(String screenName, int personId, int eyeblink){
        if(null != onEffectListener){
            onEffectListener.onPersonActionEyeBlink(screenName,personId,eyeblink==1);
        }
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setOnEffectListener(OnEffectListener onEffectListener) {
        this.onEffectListener = onEffectListener;
    }

    public void register(long _handle){
        // The flag stops repeated native registration, even if a different handle is passed later.
        if(!isRegister){
            nativeRegisterEvent(_handle);
            isRegister = true;
        }
    }

    public void remove(long _handle){
        nativeRemoveEvent(_handle);
        this.onEffectListener = null;
    }
    public native void nativeRegisterEvent(long _handle);
    public native void nativeRemoveEvent(long _handle);
}

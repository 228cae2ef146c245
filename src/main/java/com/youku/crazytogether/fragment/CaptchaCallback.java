/*
 * Takes the picture code from the bitmap service. It stores the cookie on the fragment at once,
 * then posts to the main thread to show the bitmap and switch to the image.
 */
package com.youku.crazytogether.fragment;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;

/**
 * The picture code of the phone register page: keeps its cookie for the code request and shows it.
 */
class CaptchaCallback implements IBitmapManagerServiceListener {
    private final PhoneRegisterFragmentV2 fragment;

    CaptchaCallback(PhoneRegisterFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onReceiveBitmap(final BeanBitmap bean) {
        // The cookie is stored before the post, so it is set even when no image comes or the
        // page's views are gone.
        fragment.cookies = bean.getCooike();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null bitmap or a missing image view leaves the switcher as it was.
                if (bean.getBitmap() != null && fragment.captchaImage != null) {
                    fragment.captchaImage.setImageBitmap(bean.getBitmap());
                    fragment.captchaSwitcher.setDisplayedChild(1);
                }
            }
        });
    }
}

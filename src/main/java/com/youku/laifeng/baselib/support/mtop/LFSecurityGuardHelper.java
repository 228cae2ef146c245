/*
 * Fetches a security-body token from the security guard component on a pooled worker thread and
 * hands it to a listener. The token is URL-encoded as UTF-8 before delivery. The callback fires at
 * most once per call, and only when a non-null token was produced.
 */
package com.youku.laifeng.baselib.support.mtop;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.threadpool.GarbetoThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LFSecurityGuardHelper {

    /**
     * Fetches the token on a GarbetoThreadPool worker, so onResult runs off the caller's thread.
     * If the security component or the encoding throws, the exception is only printed and the
     * listener is never called.
     */
    public static void getToken(final getWtokenLintener lintener){
        GarbetoThreadPool.getInstance().execute(new PriorityRunnable(3){
            @Override
            public void run() {
                ISecurityBodyComponent bodyComp = null;
                try {
                    SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(LFBaseWidget.getApplicationContext());
                    bodyComp = securityGuardManager.getInterface(ISecurityBodyComponent.class);
                    // Empty string and null arguments go straight to the component; the integer
                    // arguments are passed unchanged and are not interpreted here.
                    String wtoken = bodyComp.getSecurityBodyDataEx(null, null, "", null, 4, 0);
                    // Percent-encoding keeps characters such as '+', '/' or '=' from being misread
                    // when the token is put into a URL or form body; a null token skips encoding.
                    wtoken = wtoken != null ? URLEncoder.encode(wtoken, "UTF-8") : null;

                    // A null token is dropped silently, like the exception paths, so callers must
                    // not rely on onResult always arriving.
                    if(wtoken != null){
                        lintener.onResult(wtoken);
                    }

                } catch (SecException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback for getToken; onResult runs on the pool thread, so any UI work must be posted back
     * by the implementer.
     */
    public interface getWtokenLintener{
        void onResult(String wtoken);
    }
}

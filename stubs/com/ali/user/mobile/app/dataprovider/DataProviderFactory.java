// Stand-in for the account SDK's configuration holder (com.ali.user.mobile, not served): the
// settings the app gives the SDK (the account site, the SDK's default 0, and the screen
// orientation of its pages), and the application context it was set up with.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;

import com.ali.user.mobile.utils.ImageUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class DataProviderFactory {
    private static final DataProvider sDataProvider = new DataProvider();
    private static Context sContext;

    // Shows an image from its address.
    public interface ImageLoader {
        void show(Context context, ImageView view, String url);
    }

    // The login SDK's remote switches (the login4android namespace of the remote configuration).
    public static class LoginOrangeConfig {
        // Agreements the register dialog names besides its own (JSON list of {title, url}).
        public StringOrangeResult customProtocol() {
            StringOrangeResult result = new StringOrangeResult();
            result.value = OrangeConfig.getInstance().getConfig("login4android", "customProtocol", null);
            result.orangeExist = result.value != null;
            return result;
        }
    }

    private static final LoginOrangeConfig sOrangeConfig = new LoginOrangeConfig();

    public static LoginOrangeConfig getOrangeConfig() {
        return sOrangeConfig;
    }

    public static class DataProvider {
        private int site;
        private String appKey;
        private int envType;
        private final ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void show(Context context, ImageView view, String url) {
                ImageUtil.updateImage(view, url);
            }
        };
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        public int getSite() {
            return site;
        }

        // Whether the register page asks for an e-mail address, and checks a password.
        public boolean enableRegEmailCheck() {
            return false;
        }

        public boolean enableRegPwdCheck() {
            return false;
        }

        public String getAppkey() {
            return appKey;
        }

        public void setAppkey(String appKey) {
            this.appKey = appKey;
        }

        // The server environment (LoginEnvType's SDK value); online unless set.
        public int getEnvType() {
            return envType;
        }

        public void setEnvType(int envType) {
            this.envType = envType;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }

        // The app's own button looks for the SDK's dialogs; -1: the SDK's.
        public int getBtnDrawable() {
            return -1;
        }

        public int getBtnTextColor() {
            return -1;
        }

        public int getCancelBtnDrawable() {
            return -1;
        }

        public int getCancelBtnTextColor() {
            return -1;
        }

        // The signed-in account of the SDK (avatar, nick, mobile); null: nobody is signed in.
        public Map<String, String> getCurrentAccount() {
            return null;
        }

        // The session domains of the environments; null: the SDK's defaults.
        public String getSessionDailyDomain() {
            return null;
        }

        public String getSessionPreDomain() {
            return null;
        }

        public String getSessionOnlineDomain() {
            return null;
        }

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        @Override
        public String toString() {
            return "DataProvider{site=" + site + ", orientation=" + orientation + "}";
        }
    }

    public static DataProvider getDataProvider() {
        return sDataProvider;
    }

    public static void setApplicationContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}

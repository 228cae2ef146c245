// Stand-in for the Atlas bundle container's runtime values (android.taobao.atlas, not served): the
// Application and the installed version name, which the container sets when it starts the app.
package android.taobao.atlas.runtime;

import android.app.Application;

public class RuntimeVariables {
    public static Application androidApplication;
    public static String sInstalledVersionName;
}

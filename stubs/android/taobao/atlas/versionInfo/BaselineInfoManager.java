// Stand-in for the Atlas bundle container's baseline info (android.taobao.atlas, not served): the
// version name of the dynamic-deploy baseline in use; no baseline is deployed here, so there is none.
package android.taobao.atlas.versionInfo;

public class BaselineInfoManager {
    private static final BaselineInfoManager INSTANCE = new BaselineInfoManager();

    private String versionName;

    public static BaselineInfoManager instance() {
        return INSTANCE;
    }

    public String currentVersionName() {
        return versionName;
    }
}

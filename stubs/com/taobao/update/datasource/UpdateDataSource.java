// Stand-in for the app update SDK (com.taobao.update, not served). Updates are announced by the vendor's update server, which is not here, so a check finds none.
package com.taobao.update.datasource;

public class UpdateDataSource {
    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public void startUpdate(boolean background, boolean userTriggered) {
    }
}

// Stand-in for the host app's account data service (not in the tree).
package com.youku.service.data;

public interface IYoukuDataSource {
    boolean isLogined();

    String getYKTK();

    String getUserId();

    String getSToken();

    String getUtdid();
}

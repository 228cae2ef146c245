package com.youku.laifeng.libcuteroom.model.listener;

import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;

/**
 * Told the outcome of a data load: its response, or the error code with the response so far.
 */
public interface OnDataLoaderListener {

    void onDataLoaderComplitionListener(String url, BeanHttpResponse response);

    void onErrorDataLoaderListener(String url, int errCode, BeanHttpResponse response);
}

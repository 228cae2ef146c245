package com.youku.laifeng.baselib.service.diff;

/**
 * Gives the host's login cookie, sent with the app's http requests.
 */
public interface IBaseCookieProvider {

    String getCookie();
}

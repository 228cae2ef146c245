// Stand-in for the MTOP business layer's pending-login listener (com.taobao.tao.remotebusiness.login,
// not served), named as its callers name it: told when a login ends in success or in failure.
package com.taobao.tao.remotebusiness.login;

public interface e {
    void awM();

    void awO();
}

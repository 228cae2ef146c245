// Stand-in for the human-verification SDK (com.alibaba.verificationsdk, not served): kinds of check.
package com.alibaba.verificationsdk.ui;

public enum VerifyType {
    NOCAPTCHA
}

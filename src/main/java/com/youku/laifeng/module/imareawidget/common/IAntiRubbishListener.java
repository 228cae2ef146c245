/*
 * Declares two callbacks, one per verification outcome, that the caller implements to react to the
 * check result.
 */
package com.youku.laifeng.module.imareawidget.common;

/**
 * 屏蔽垃圾消息回调接口
 */
public interface IAntiRubbishListener {
    void verifyFailed();

    void verifySuccess();
}

package com.youku.laifeng.baselib.request.battle;

/**
 * The answer of a PK state check: the battle message as JSON text, or the error code and message.
 */
public interface BattleCheckCallback {
    void onSuccess(String response);

    void onFailure(String errorCode, String errorMessage);
}

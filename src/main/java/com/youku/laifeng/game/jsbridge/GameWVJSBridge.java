/*
 * Handles WindVane JS bridge calls from the game web page. Each of the four known actions is
 * forwarded, with its raw params string, to the shared GameActionRouter instance. The method then
 * returns true to report the call as handled. Any other action returns false.
 */
package com.youku.laifeng.game.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.game.GameActionRouter;

public class GameWVJSBridge extends WVApiPlugin {

    public static final String ACTION_VIBRATE = "vibrate";
    public static final String ACTION_NOTIFY_GAME_STATE = "notifyGameState";
    public static final String ACTION_PLAY_AGAIN = "playAgain";
    public static final String ACTION_QUIT_GAME = "quitGame";
    /**
     * Runtime patch hook: when a patch is installed for a method, that method's body is replaced
     * by a call to the patch.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        IpChange ipChange = $ipChange;
        // With a patch present, the patch's result is returned and none of the routing below runs.
        if (AndroidInstantRuntime.support(ipChange, "12270")) {
            return ((Boolean) ipChange.ipc$dispatch("12270", new Object[]{this, action, params, wvCallBackContext})).booleanValue();
        }
        // Logs every incoming call, including the unknown actions that are rejected below.
        LogUtil.d("jqx-test", ":action " + action + "params" + params);
        // The action names are matched exactly and case-sensitively against the public constants.
        if (ACTION_VIBRATE.equals(action)) {
            GameActionRouter.getInstance().sendAction(action, params);
            return true;
        } else if (ACTION_NOTIFY_GAME_STATE.equals(action)) {
            GameActionRouter.getInstance().sendAction(action, params);
            return true;
        } else if (ACTION_PLAY_AGAIN.equals(action)) {
            GameActionRouter.getInstance().sendAction(action, params);
            return true;
        } else if (!ACTION_QUIT_GAME.equals(action)) {
            return false;
        } else {
            GameActionRouter.getInstance().sendAction(action, params);
            return true;
        }
    }
}

/*
 * Reads the build's ttid and pid from the channel that GarbetoInvoker supplies and saves them to
 * private shared preferences. isEnabled tells whether such a channel exists, and isValid tells
 * whether a loaded model has a ttid.
 */
package com.youku.crazytogether.channel;

import android.content.Context;
import android.text.TextUtils;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.channel.IGarbetoChannel;

/**
 * The install channel of the build (ttid and pid), stored for the logged-in user after each login.
 */
public class ChannelHelper {

    private static final String PREFS = "lf_channel";

    public static class BaseCommentModel {
        public String ttid;
        public String pid;
    }

    public static boolean isEnabled() {
        return GarbetoInvoker.channelHelper() != null;
    }

    /**
     * The channel is used without a null test, so this needs isEnabled() to be true first.
     */
    public static BaseCommentModel loadModel(Context context) {
        IGarbetoChannel channel = GarbetoInvoker.channelHelper();
        BaseCommentModel model = new BaseCommentModel();
        model.ttid = channel.getTtid();
        model.pid = channel.getPid();
        return model;
    }

    /**
     * A missing pid still counts as valid; only a null model or an empty ttid fails.
     */
    public static boolean isValid(BaseCommentModel model) {
        return model != null && !TextUtils.isEmpty(model.ttid);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void apply(Context context, BaseCommentModel model) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ttid", model.ttid)
                .putString("pid", model.pid)
                .apply();
    }
}

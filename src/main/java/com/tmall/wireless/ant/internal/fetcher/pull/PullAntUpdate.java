/*
 * Pulls new Ant configuration from the server on demand. updateAntData schedules an
 * AntUpdateRunnable on the shared single-thread Scheduler after a random delay bounded by the
 * store's requestDelay. The runnable compares the store's abtestServerVersion with the lifecycle
 * manager's current version to decide whether to fetch. It then saves the returned config,
 * rebuilds the store's experiment caches and sends a local broadcast when the config version rose.
 * The hybrid scene bypasses both version checks.
 */
package com.tmall.wireless.ant.internal.fetcher.pull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tmall.wireless.ant.internal.fetcher.AbsAntUpdate;
import com.tmall.wireless.ant.internal.scheduler.Scheduler;
import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.lifecycle.AntBuilder;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.notifier.AntNotifier;
import com.tmall.wireless.ant.spi.AntConfigFetcher;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;

import org.json.JSONObject;

public class PullAntUpdate extends AbsAntUpdate {

    AntConfigFetcher mAntConfigFetcher;

    public PullAntUpdate(Context context, AbsAntStore store, AntNotifier notifier, AntBuilder builder) {
        super(context, store, notifier);
        // The builder may be null; the fetcher then uses the default Mtop instance.
        mAntConfigFetcher = new MtopAntConfigFetcher(context, builder == null ? null : builder.mtop);
    }

    @Override
    public void updateAntData(String triggerScene) {
        try {
            // requestDelay is in seconds and is turned into a uniform random delay in
            // milliseconds. With requestDelay 5 the delay lies in [0, 5000); with 0 the task runs
            // at once.
            long delay = (long) (Math.random() * (mAntStore.requestDelay * 1000));

            AntLogUtils.info("updateAntData sourceName: " + triggerScene + "  delay: " + delay);
            Scheduler.instance().executeDelay(new AntUpdateRunnable(triggerScene), delay);
        } catch (Exception e) {
            // A scheduling failure is only tracked, and this trigger then causes no update.
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    private boolean isForceUpdate(String sourceName) {
        return SOURCE_HYBRID.equals(sourceName);
    }

    /**
     * The broadcast stays inside this app through LocalBroadcastManager and carries only the
     * action.
     */
    private void notifyBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    class AntUpdateRunnable implements Runnable {

        private String sourceName;

        AntUpdateRunnable(String sourceName) {
            this.sourceName = sourceName;
        }

        @Override
        public void run() {
            AntLogUtils.info("AntUpdateRunnable run:");

            try {
                // The fetch is made when the server version is zero or less, when the local
                // version differs, or when the scene is hybrid. For example, server 7 and local 7
                // from the foreground skips the network.
                int serverRequestVersion = mAntStore.abtestServerVersion;
                int localVersion = AntLifecycleManager.getInstance().getCurrentVersion();
                //查看服务端配置的abtestversion,本地的abtestversion,以及测试机配置，如果符合就走全量更新
                if (serverRequestVersion <= 0 || localVersion != serverRequestVersion
                        || isForceUpdate(sourceName)) {
                    // The local version is sent as ver, and antVer is always 0 here.
                    String antConfig = mAntConfigFetcher.fetchAntConfig(localVersion, 0, sourceName);
                    if (!TextUtils.isEmpty(antConfig)) {
                        JSONObject configJson = new JSONObject(antConfig);
                        // A config whose ver equals the local version is dropped unless the update
                        // is forced; a missing ver reads as 0.
                        if (localVersion != configJson.optInt("ver") || isForceUpdate(sourceName)) {
                            // Only a successful save leads to rebuilding the caches. Passing
                            // onlyTail as false means empty ants clear the caches and arrival
                            // tracking is sent.
                            boolean saveResult = mAntStore.saveAntConfig(antConfig);
                            if (saveResult) {
                                boolean isUpdate = mAntStore.convertFlatStructureToMap(configJson, false);
                                if (isUpdate) {
                                    //发送通知
                                    notifyBroadcast("ant_update_action");
                                }
                            }
                        }

                    }
                }

            } catch (Throwable throwable) {
                // Any failure, including invalid JSON, is tracked and swallowed inside the task.
                AntTrackCommitUtils.commitAntProtectPoint(throwable);
            }

        }
    }
}

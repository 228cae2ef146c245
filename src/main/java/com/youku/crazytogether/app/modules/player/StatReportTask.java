package com.youku.crazytogether.app.modules.player;

/** The minute's report of the stalls, which posts the next one. */
final class StatReportTask implements Runnable {

    private final NormalVideoView view;

    StatReportTask(NormalVideoView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.reportStuckTimes();
    }
}

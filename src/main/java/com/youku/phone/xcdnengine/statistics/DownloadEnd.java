/*
 * Builds the statistics record sent when a download ends. The constructor first calls add for
 * every key with a placeholder (0.0 for the job id, "-1" for the rest) and only then calls
 * register(). Chainable setters call add again for the same keys, skipping null arguments so the
 * placeholder stays, and getMonitorPoint names this record "end".
 */
package com.youku.phone.xcdnengine.statistics;

/**
 *
 * 下载结束统计对象
 *
 */

public class DownloadEnd extends Statistic {

    private static final String MONITOR_POINT = "end";

    public DownloadEnd() {

        // The job id placeholder is the double 0.0, while setBizId later passes an int and every
        // other key starts as the string "-1".
        add(Keys.BIZ_ID, 0.0);

        add(Keys.URL, "-1");

        add(Keys.VERSION, "-1");

        add(Keys.DOMAIN, "-1");

        add(Keys.COST, "-1");

        add(Keys.ERR_CODE, "-1");

        add(Keys.T1, "-1");

        add(Keys.T2, "-1");

        add(Keys.T3, "-1");

        add(Keys.T8, "-1");

        add(Keys.FILE_SIZE, "-1");

        add(Keys.AVG_SPEED, "-1");

        add(Keys.NAME, "-1");
        // register() runs only after all thirteen keys have been added, so every key has a value
        // when it is called.
        register();

    }

    /**
     * 设置作业id
     *
     * @param bizId 作业id
     * @return 统计对象自身
     */
    public DownloadEnd setBizId(int bizId) {

        // Unlike the other setters there is no null check, since an int is always present.
        add(Keys.BIZ_ID, bizId);

        return this;
    }

    /**
     * 设置下载地址
     *
     * @param url 下载地址
     * @return 统计对象自身
     */
    public DownloadEnd setUrl(String url) {

        // Only here is an empty string also skipped; the other setters pass "" through.
        if (url != null && url.length() > 0) {
            add(Keys.URL, url);
        }

        return this;
    }

    public DownloadEnd setVersion(String version) {

        if (version != null) {
            add(Keys.VERSION, version);
        }

        return this;
    }

    public DownloadEnd setDomain(String domain) {

        if (domain != null) {
            add(Keys.DOMAIN, domain);
        }

        return this;
    }

    /**
     * 设置耗时
     *
     * @param cost 耗时
     * @return 统计对象自身
     */
    public DownloadEnd setCost(String cost) {
        if (cost != null) {
            add(Keys.COST, cost);
        }
        return this;
    }

    /**
     * 设置错误码
     *
     * @param errCode 错误码
     * @return 统计对象自身
     */
    public DownloadEnd setError(String errCode) {
        if (errCode != null) {
            add(Keys.ERR_CODE, errCode);
        }
        return this;
    }

    /**
     * 设置4类流量
     *
     * @return 统计对象自身
     */
    public DownloadEnd setTraffic(String t1, String t2, String t3, String t8) {
        // Each traffic value is checked on its own, so setTraffic("5", null, null, null) changes
        // only T1 and leaves T2, T3 and T8 at "-1".
        if (t1 != null) {
            add(Keys.T1, t1);
        }
        if (t2 != null) {
            add(Keys.T2, t2);
        }
        if (t3 != null) {
            add(Keys.T3, t3);
        }
        if (t8 != null) {
            add(Keys.T8, t8);
        }
        return this;
    }

    /**
     * 设置平均速度
     *
     * @param speed 平均速度
     * @return 统计对象自身
     */
    public DownloadEnd setSpeed(String speed) {
        if (speed != null) {
            add(Keys.AVG_SPEED, speed);
        }
        return this;
    }

    /**
     * 设置文件名和文件大小
     *
     * @param name     文件名
     * @param fileSize 文件大小
     * @return 统计对象自身
     */
    public DownloadEnd setFile(String name, String fileSize) {
        if (name != null) {
            add(Keys.NAME, name);
        }
        if (fileSize != null) {
            add(Keys.FILE_SIZE, fileSize);
        }
        return this;
    }

    @Override
    public String getMonitorPoint() {
        return MONITOR_POINT;
    }

}

package com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao;

import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.bean.MtopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The captured requests of this run, oldest first; the request list and detail pages read them,
 * and the list page's clear button empties them.
 */
public class MtopInfoDao {
    private static final MtopInfoDao INSTANCE = new MtopInfoDao();

    private final List<MtopInfo> infos = new ArrayList<>();
    private long lastId;

    public static MtopInfoDao getInstance() {
        return INSTANCE;
    }

    /**
     * A copy, so the caller may reorder or cut it.
     */
    public synchronized List<MtopInfo> queryAll() {
        return new ArrayList<>(infos);
    }

    public synchronized MtopInfo queryById(int id) {
        for (MtopInfo info : infos) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    /** Keeps a captured request under the next id. */
    public synchronized void insert(MtopInfo info) {
        info.id = ++lastId;
        infos.add(info);
    }

    public synchronized void clearAll() {
        infos.clear();
    }
}

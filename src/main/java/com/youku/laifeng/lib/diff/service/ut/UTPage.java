package com.youku.laifeng.lib.diff.service.ut;

public abstract class UTPage<T> {
    /**
     * Get page's name
     * @return
     */
    public abstract String getPageName();

    /**
     * Whether it is activity.
     * @return
     */
    public abstract boolean isActivity();

    /**
     * Get page's SPM-B
     * @return
     */
    public abstract String getSpmB();


    /**
     * These are package-private instance fields. getSpmA returns SPMA_APP unless a subclass
     * overrides it.
     */
    String SPMA_APP="a2ha4";
    String SPMA_SDK_YOUKU="youku";
    String SPMA_SDK_UC="uclive";
    String SPMA_SDK_XIAMI="xiami";

    /**
     * Get SPM-A
     * @return
     */
    public String getSpmA(){
        return SPMA_APP;
    }

    /**
     * Get SPM
     * @return
     */
    public String getSpm(){
        // For example, SPM-B "room" gives "a2ha4.room".
        return getSpmA()+"."+getSpmB();
    }
}

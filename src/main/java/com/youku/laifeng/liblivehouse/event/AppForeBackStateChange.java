/*
 * Event carrying whether the app moved to the foreground (Fore) or the background (Back), fixed at
 * construction.
 */
package com.youku.laifeng.liblivehouse.event;

public class AppForeBackStateChange {
    private EnumForeBackState state;
    public AppForeBackStateChange(EnumForeBackState state){
        this.state = state;
    }

    public EnumForeBackState getState() {
        return state;
    }

    public enum EnumForeBackState {
        Fore,
        Back
    }
}

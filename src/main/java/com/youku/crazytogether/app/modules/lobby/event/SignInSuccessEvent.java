/*
 * Has only a no-argument constructor, so an instance carries no data.
 */
package com.youku.crazytogether.app.modules.lobby.event;

/**
 * 签到成功才会抛 更新相关数据
 */
public class SignInSuccessEvent {
    public SignInSuccessEvent() {
    }

}

package com.youku.crazytogether.app.modules.lobby.model;

/**
 * Base of the lobby's beans that are kept and read back across screens.
 */
public class BaseRecoveryBean {
}

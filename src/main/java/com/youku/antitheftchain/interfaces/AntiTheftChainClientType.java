package com.youku.antitheftchain.interfaces;

/**
 * Kind of client that asks for a key.
 */
public enum AntiTheftChainClientType {
    Internal
}

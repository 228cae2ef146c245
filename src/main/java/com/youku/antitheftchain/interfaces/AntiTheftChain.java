package com.youku.antitheftchain.interfaces;

import com.youku.antitheftchain.exception.AntiTheftChainException;

/**
 * Produces the ckey that a play request carries.
 */
public interface AntiTheftChain {

    String getCkey(AntiTheftChainParam param) throws AntiTheftChainException;
}

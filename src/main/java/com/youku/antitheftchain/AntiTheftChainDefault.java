package com.youku.antitheftchain;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChain;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;

/**
 * Stand-in for the anti-theft-chain key engine, which is not in the tree: it produces no key and
 * says so, so callers fall back to an empty ckey.
 */
public class AntiTheftChainDefault implements AntiTheftChain {

    @Override
    public String getCkey(AntiTheftChainParam param) throws AntiTheftChainException {
        throw new AntiTheftChainException("anti-theft-chain key engine is not available");
    }
}

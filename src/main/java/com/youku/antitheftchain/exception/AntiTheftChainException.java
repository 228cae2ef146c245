package com.youku.antitheftchain.exception;

/**
 * Thrown when the anti-theft-chain key cannot be produced.
 */
public class AntiTheftChainException extends Exception {

    public AntiTheftChainException(String message) {
        super(message);
    }
}

package com.youku.arch.v2.core.parser;

/**
 * Turns one raw node of the server's tree into the value of its element (module, component,
 * item, model).
 */
public interface IParser<RAW, ELEMENT> {

    ELEMENT parseElement(RAW data);
}

package com.youku.arch.solid.lifecycle;

/**
 * A request for a group of native libraries, by the group's name.
 */
public class SolidRequest {

    public String name;
}

package com.youku.arch.core;

/**
 * Where a node stands in the page: module, component and item index; -2 stands for "any" at that
 * level.
 */
public class Coordinate {
    public int moduleIndex;
    public int componentIndex;
    public int itemIndex;

    public Coordinate(int moduleIndex, int componentIndex, int itemIndex) {
        this.moduleIndex = moduleIndex;
        this.componentIndex = componentIndex;
        this.itemIndex = itemIndex;
    }

    public Coordinate(Coordinate coordinate) {
        this(coordinate.moduleIndex, coordinate.componentIndex, coordinate.itemIndex);
    }

    @Override
    public String toString() {
        return "[" + moduleIndex + ", " + componentIndex + ", " + itemIndex + "]";
    }
}

package com.youku.arch.v2;

/**
 * An item of a component's list.
 */
public interface IItem extends Item2 {
}

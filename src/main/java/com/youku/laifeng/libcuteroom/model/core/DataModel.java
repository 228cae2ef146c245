package com.youku.laifeng.libcuteroom.model.core;

/**
 * The data model of the older data service (DataManagerService); the tree gives it no members.
 */
public class DataModel {
}

/*
 * Declares a callback that takes a path and a resource type and returns a path string.
 */
package com.youku.ykmediafilterengine.listener;

import com.youku.ykmediafilterengine.Typedefs;

/**
 * 资源文件地址模型文件路径回调
 */

public interface YKMFEResourcePathListener {
    String onGetResourcePath(String path, Typedefs.ResourceType type);
}

package com.youku.network;

import android.content.Intent;

/**
 * 自定义Http请求参数类，传递给API网关请求使用。
 */
public class HttpIntent extends Intent {
}

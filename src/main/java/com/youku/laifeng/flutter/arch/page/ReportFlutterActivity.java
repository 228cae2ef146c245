package com.youku.laifeng.flutter.arch.page;

import com.youku.laifeng.flutter.arch.embed.FlutterTextureActivity;

/**
 * 举报页面
 */
public class ReportFlutterActivity extends FlutterTextureActivity {

}

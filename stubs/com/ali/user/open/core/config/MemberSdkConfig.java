// Stand-in for the open account SDK's settings (com.ali.user.open, not served).
package com.ali.user.open.core.config;

public class MemberSdkConfig {
}

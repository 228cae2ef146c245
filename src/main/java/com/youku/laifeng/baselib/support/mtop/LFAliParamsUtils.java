/*
 * Reads device identifiers for requests: the security body string and the UMID token from the
 * security guard SDK, and the device MAC address. Both SDK getters choose their environment
 * argument from SettingConfig.getAliEnv(), passing 0, 1 or 2 for the online, prepare and test
 * constants. For any other value, or on any failure, they return null, so callers must handle
 * null.
 */
package com.youku.laifeng.baselib.support.mtop;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.youku.laifeng.baselib.support.storagedata.SettingConfig;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;

/**
 * 阿里通用参数获取
 */
public class LFAliParamsUtils {

	/**
	 * Marks an unavailable MAC. Seeing it triggers the fallback lookup, and it is returned when
	 * that fallback gives null.
	 */
	private static final String DEFAULT_MAC = "02:00:00:00:00:00";

	public static String getWua(){
		String result = null;
        // The outer Throwable catch also absorbs Errors, so this method never throws.
        try {
            try {
            	SecurityGuardManager mSecurityGuardManager=SecurityGuardManager.getInstance(LFBaseWidget.getApplicationContext());
    			ISecurityBodyComponent mSecurityBodyComp=mSecurityGuardManager.getInterface(ISecurityBodyComponent.class);
                // Each known env maps to the SDK's last argument; an unknown value falls to
                // default and leaves result null.
                switch (SettingConfig.getAliEnv()) {
                    case LFAliEnvConstant.ALI_ENV_ONLINE:
                        // 正式环境
                        result =mSecurityBodyComp.getSecurityBodyDataEx(null, null, "", null, 4, 0);
                        break;
                    case LFAliEnvConstant.ALI_ENV_PREPARE:
                        // 预发环境
                        result =mSecurityBodyComp.getSecurityBodyDataEx(null, null, "", null, 4, 1);
                        break;
                    case LFAliEnvConstant.ALI_ENV_TEST:
                        // 日常环境
                        result =mSecurityBodyComp.getSecurityBodyDataEx(null, null, "", null, 4, 2);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return result;
	}
	
	
	public static String getUmid(){
		String result = null;
		try {
            try {
            	SecurityGuardManager mSecurityGuardManager = SecurityGuardManager.getInstance(LFBaseWidget.getApplicationContext());
                IUMIDComponent umidComp = mSecurityGuardManager.getUMIDComp();
                // A null component yields a null token rather than an exception.
                if(umidComp != null){
                	switch (SettingConfig.getAliEnv()) {
                        case LFAliEnvConstant.ALI_ENV_ONLINE:
                        	// 正式环境
                            result = umidComp.getSecurityToken(0);
                            break;
                        case LFAliEnvConstant.ALI_ENV_PREPARE:
                        	// 预发环境
                        	result = umidComp.getSecurityToken(1);
                            break;
                        case LFAliEnvConstant.ALI_ENV_TEST:
                        	// 日常环境
                        	result = umidComp.getSecurityToken(2);
                            break;
                        default:
                            break;
                    }
                }
            } catch (SecException e) {
            	// Only SecException is logged with its error code. Other failures reach the silent
            	// outer catch and also return null.
            	MyLog.e("umid", "SecurityGuardManager.getInstance(context) Error: " + e.getErrorCode());
            }
        } catch (Throwable e) {
        }
        return result;
	}
	
	
	
	/**
	 * 获得设备的MAC地址
	 */
	public static String getAdresseMAC() {
		String strMAC = Utils.getLocalMacAddress();
		if (strMAC.equals(DEFAULT_MAC)) {
			strMAC = Utils.getMac();
		}
		if (strMAC == null) {
			strMAC = DEFAULT_MAC;
		}
		return strMAC;
	}
}

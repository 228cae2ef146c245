/*
 * Answers getUser with a snapshot of the current login state and user profile, taken from the
 * ILogin and IUser services found through ServiceLocator. The reply is a map with isLogin,
 * avatarUrl, ytid, uid and nickname. Any failure during the lookups is printed and no map is
 * returned.
 */
package com.youku.laifeng.flutter.arch.channels;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.flutter.arch.BaseMethodChannel;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IUser;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class UserInfoChannel extends BaseMethodChannel {
    private static transient IpChange $ipChange;

    private static final String TAG = "StatusBarChannel";

    public UserInfoChannel(Context context) {
        super(context);
    }

    @Override
    protected void onReleaseChannel() {
        if(AndroidInstantRuntime.support($ipChange,"31406")){
            $ipChange.ipc$dispatch("31406",new Object[]{this});
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        if(AndroidInstantRuntime.support($ipChange,"31412")){
            $ipChange.ipc$dispatch("31412",new Object[]{this,methodCall,result});
            return;
        }
        try {
            if ("getUser".equals(methodCall.method)) {
                // Values are read fresh from the services on each call and nothing is cached.
                // IUser is looked up again for every field.
                Map<String, Object> map = new HashMap<>();
                map.put("isLogin", ServiceLocator.getService(ILogin.class).isLogin());
                map.put("avatarUrl", ServiceLocator.getService(IUser.class).getUserAvatar());
                map.put("ytid", ServiceLocator.getService(IUser.class).getYtid());
                map.put("uid", ServiceLocator.getService(IUser.class).getUserId());
                map.put("nickname", ServiceLocator.getService(IUser.class).getUserName());
                result.success(map);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}

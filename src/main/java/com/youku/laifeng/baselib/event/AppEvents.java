/*
 * Plain event objects for app-wide notifications, grouped as nested static classes. They cover a
 * ring flag, foreground and background state, inner-protocol and protocol jumps, and field-less
 * marker types. None of them holds dispatch logic: a poster builds one, and a receiver reads its
 * fields or getters. Only the protocol event has many constructors, and several of them chain into
 * its five-argument and eight-argument forms.
 */
package com.youku.laifeng.baselib.event;

import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 定义全局事件
 */
public class AppEvents {
    /**
     * 响铃通知
     */

    public static class FaceTimeCallEvent {
        /**
         * Class-wide hook checked at the top of the getter and setter. When support accepts the
         * key, the call goes to ipc$dispatch instead of touching the field.
         */
        private static transient IpChange $ipChange;

        /**
         * The no-argument form leaves isRing at its default of false, and setRing can still change
         * it later.
         */
        public FaceTimeCallEvent() {
        }

        public FaceTimeCallEvent(boolean isRing) {
            this.isRing = isRing;
        }

        private boolean isRing;

        public boolean isRing() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4805")) {
                return ((Boolean) ipChange.ipc$dispatch("4805", new Object[]{this})).booleanValue();
            }
            return isRing;
        }

        public void setRing(boolean ring) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4809")) {
                ipChange.ipc$dispatch("4809", new Object[]{this, Boolean.valueOf(ring)});
                return;
            }
            isRing = ring;
        }
    }

    /**
     * 新用户
     **/

    public static class NewInstallCustomerEvent {
    }

    /**
     * 应用前后台切换事件
     */
    public static class AppForeBackStateChange {
        private static transient IpChange $ipChange;

        /**
         * There are only two states, and the state is fixed at construction because the class has
         * no setter.
         */
        public enum EnumForeBackState {
            Fore, Back,
        }

        public AppForeBackStateChange(EnumForeBackState state) {
            this.state = state;
        }

        private EnumForeBackState state;

        public EnumForeBackState getState() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4772")) {
                return (EnumForeBackState) ipChange.ipc$dispatch("4772", new Object[]{this});
            }
            return state;
        }
    }

    /**
     * 通知app内部协议，由对应注册Handler执行处理
     */
    public static class AppInnerProtocolEvent {
        /**
         * Each constructor sets at most one of params or bundle, never both, so a receiver has to
         * check both for null. The two-argument form leaves both null.
         */
        public AppInnerProtocolEvent(Context context, String protocolStr) {
            this.context = context;
            this.innerProtocolStr = protocolStr;
        }

        public AppInnerProtocolEvent(Context context, String protocolStr, Map<String, String> params) {
            this.context = context;
            this.innerProtocolStr = protocolStr;
            this.params = params;
        }

        public AppInnerProtocolEvent(Context context, String protocolStr, Bundle bundle) {
            this.context = context;
            this.innerProtocolStr = protocolStr;
            this.bundle = bundle;
        }

        public Context context = null;
        public String innerProtocolStr = null;
        public Map<String, String> params = null;
        public Bundle bundle;
    }

    /**
     * 应用跳转html
     */
    public static class AppProtocolEvent {


        public static final String PARAM_ROOM_FACE_URL = "param_room_face_url";
        public static final int MESSAGE_CENTER_ITEM_TYPE = 17; //消息中心item跳转
        public static final int SEARCH_RESULT_ITEM_TYPE = 16; //搜索item跳转
        public static final int TAB_TYPE_RECOMMEND = 1; //推荐List跳转
        private static final int DEFAULT_FROM_TYPE = -1; //不需要fromType的传入值
        public Context context = null;
        public String protocolStr = null;
        public String newProtocalStr = null;
        public boolean needKnowResult = false; //是否需要跳转结果
        /**
         * Stays -1 unless a constructor taking an int fromType is used. The constructors that take
         * tabList first pass -1 explicitly.
         */
        public int fromType = DEFAULT_FROM_TYPE; //跳转来源
        public LinkInfoModel mLinkInfoModel;
        public int tabType = TAB_TYPE_RECOMMEND; //点击的详情页tab类型
        public ArrayList<RecommendRoomInfo> tabList;
        public boolean isEmptyRoom = false;
        public String outArgs;
        public HashMap<String, String> map;
        public String topicId;
        public String topicName;
        public String categoryId;
        public String pageType;

        /**
         * Chains with needKnowResult false, so only the three-argument boolean form can ask for a
         * result.
         */
        public AppProtocolEvent(Context context, String protocolStr) {
            this(context, protocolStr, false);
        }

        public AppProtocolEvent(Context context, String protocolStr, boolean needKnowResult) {
            this.context = context;
            this.protocolStr = protocolStr;
            this.needKnowResult = needKnowResult;
        }

        /**
         * The LinkInfoModel and HashMap forms set only their extra value. fromType stays -1 and
         * tabType stays TAB_TYPE_RECOMMEND (1), both from the field initializers.
         */
        public AppProtocolEvent(Context context, String protocolStr, LinkInfoModel mLinkInfoModel) {
            this.context = context;
            this.protocolStr = protocolStr;
            this.mLinkInfoModel = mLinkInfoModel;
        }

        public AppProtocolEvent(Context context, String protocolStr, HashMap<String, String> map) {
            this.context = context;
            this.protocolStr = protocolStr;
            this.map = map;
        }

        /**
         * Example: fromType 16 gives fromType 16, tabList null and tabType 1, and leaves outArgs,
         * topicId and topicName null.
         */
        public AppProtocolEvent(Context context, String protocolStr, int fromType) {
            this(context, protocolStr, fromType, null, TAB_TYPE_RECOMMEND);
        }

        public AppProtocolEvent(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList,
                int tabType) {
            this.context = context;
            this.protocolStr = protocolStr;
            this.fromType = fromType;
            this.tabList = tabList;
            this.tabType = tabType;
        }

        public AppProtocolEvent(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList,
                int tabType, String outArgs) {
            // Topic fields become empty strings here rather than null. The five-argument form, by
            // contrast, leaves them null.
            this(context, protocolStr, fromType, tabList, tabType, outArgs, "", "");
        }

        public AppProtocolEvent(Context context, String protocolStr, int fromType, ArrayList<RecommendRoomInfo> tabList,
                int tabType, String outArgs, String topicId, String topicName) {
            this.context = context;
            this.protocolStr = protocolStr;
            this.fromType = fromType;
            this.tabList = tabList;
            this.tabType = tabType;
            this.outArgs = outArgs;
            this.topicId = topicId;
            this.topicName = topicName;
        }

        public AppProtocolEvent(Context context, String protocolStr, ArrayList<RecommendRoomInfo> tabList, int tabType) {
            this(context, protocolStr, DEFAULT_FROM_TYPE, tabList, tabType);
        }

        public AppProtocolEvent(Context context, String protocolStr, ArrayList<RecommendRoomInfo> tabList, int tabType,
                String outArgs) {
            this(context, protocolStr, DEFAULT_FROM_TYPE, tabList, tabType, outArgs);
        }

        /**
         * Worked case: (ctx, s, list, 2, "a", m) calls the six-argument form with fromType -1.
         * That calls the eight-argument form with topicId and topicName set to "". Only after the
         * chain returns is map set to m, since no chained form takes a map.
         */
        public AppProtocolEvent(Context context, String protocolStr, ArrayList<RecommendRoomInfo> tabList, int tabType,
                String outArgs, HashMap<String, String> map) {
            this(context, protocolStr, DEFAULT_FROM_TYPE, tabList, tabType, outArgs);
            this.map = map;
        }

    }

    /**
     * Carries no data, so the type itself is the whole message.
     */
    public static class OnEnterLiveRoomEvent {
    }

    /**
     * Posted where an action needs a signed-in user and none is.
     */
    public static class LoginEvent {
    }

    /**
     * The room manager's screen opened from the chat shows its top view, the choice of action.
     */
    public static final boolean incTopView = true;

}

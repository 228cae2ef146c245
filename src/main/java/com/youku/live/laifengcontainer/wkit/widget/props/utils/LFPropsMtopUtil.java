/*
 * Builds parameter maps for the prop mini-games (dice, wheel and pistol) and sends each one as an
 * MTOP call through doRequest, which hands everything to the shared LFMtopHttpHelper instance.
 * Every public game method here sends API version 1.0 with needLogin false and needSEC true.
 * Results reach the caller only through the typed LFPropsMtopRequestListener passed in, which
 * parses the response body into that listener's class. The wheel and pistol init calls take room
 * and prop ids plus a nextFlag. The begin calls take a recordId, and the end calls take only a
 * roomId.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.DiceDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PistolDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;

import java.util.HashMap;
import java.util.Map;

public class LFPropsMtopUtil {
    private static transient IpChange $ipChange;
    /**
     * API names for each game stage; dice has only an init entry here, while wheel and pistol each
     * have init, begin and end.
     */
    private static final String MTOP_WHEEL_INIT = "mtop.youku.garbeto.game.wheel.prop.init";
    private static final String MTOP_WHEEL_BEGIN = "mtop.youku.garbeto.game.wheel.prop.begin";
    private static final String MTOP_WHEEL_END = "mtop.youku.garbeto.game.wheel.prop.end";
    private static final String MTOP_PISTOL_INIT = "mtop.youku.garbeto.game.pistol.prop.init";
    private static final String MTOP_PISTOL_BEGIN = "mtop.youku.garbeto.game.pistol.prop.begin";
    private static final String MTOP_PISTOL_END = "mtop.youku.garbeto.game.pistol.prop.end";
    private static final String MTOP_DICE_INIT = "mtop.youku.garbeto.game.dice.prop.init";
    /**
     * The single version string sent with every request built in this class.
     */
    public static final String MTOP_API_VERSION = "1.0";

    /**
     * 骰子初始化
     *
     * @param roomId
     * @param propId
     * @param listener
     */
    public static void initDice(String roomId, String propId, LFPropsMtopRequestListener<DiceDataBean> listener) {
        IpChange ipChange = $ipChange;
        // Like every method here, the patch guard replaces the whole body, so the request below is
        // not sent when a hook handles the call.
        if (AndroidInstantRuntime.support(ipChange, "43297")) {
            ipChange.ipc$dispatch("43297", new Object[]{roomId, propId, listener});
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("roomId", roomId);
        params.put("propId", propId);
        // HashMap accepts null values, so a null roomId or propId is passed on to the helper
        // rather than rejected here.
        doRequest(MTOP_DICE_INIT, MTOP_API_VERSION, params, false, true, listener);
    }

    /**
     * 大转盘初始化
     *
     * @param nextFlag
     * @param listener
     */
    public static void initWheel(String roomId, String propId, String modeId, String recordId, String nextFlag, LFPropsMtopRequestListener<WheelDataBean> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43299")) {
            ipChange.ipc$dispatch("43299", new Object[]{roomId, propId, modeId, recordId, nextFlag, listener});
            return;
        }
        Map<String, String> params = new HashMap<>(5);
        params.put("roomId", roomId);
        params.put("propId", propId);
        params.put("modeId", modeId);
        params.put("recordId", recordId);
        params.put("nextFlag", nextFlag);
        // The listener parses the response into WheelDataBean, the same bean type startWheel uses,
        // so one handler type can serve both stages.
        doRequest(MTOP_WHEEL_INIT, MTOP_API_VERSION, params, false, true, listener);
    }

    /**
     * 大转盘开始
     *
     * @param recordId
     * @param listener
     */
    public static void startWheel(String recordId, LFPropsMtopRequestListener<WheelDataBean> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43300")) {
            ipChange.ipc$dispatch("43300", new Object[]{recordId, listener});
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("recordId", recordId);
        // Begin sends no room or prop id, only recordId, so the caller must already hold the
        // record id to start a spin.
        doRequest(MTOP_WHEEL_BEGIN, MTOP_API_VERSION, params, false, true, listener);
    }

    /**
     * 结束转动上报关闭
     *
     * @param roomId
     * @param listener
     */
    public static void endWheel(String roomId, LFPropsMtopRequestListener<String> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43307")) {
            ipChange.ipc$dispatch("43307", new Object[]{roomId, listener});
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("roomId", roomId);
        // The listener here is typed String, so the response's data object, or the whole body when
        // there is none, is deserialized into a String rather than into a bean.
        doRequest(MTOP_WHEEL_END, MTOP_API_VERSION, params, false, true, listener);
    }

    /**
     * 手枪初始化
     *
     * @param roomId
     * @param propId
     * @param listener
     */
    public static void initPistol(String roomId, String propId, String nextFlag, LFPropsMtopRequestListener<PistolDataBean> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43310")) {
            ipChange.ipc$dispatch("43310", new Object[]{roomId, propId, nextFlag, listener});
            return;
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("roomId", roomId);
        params.put("propId", propId);
        params.put("nextFlag", nextFlag);
        // Unlike initWheel, pistol init sends no modeId or recordId, only the three keys put
        // above.
        doRequest(MTOP_PISTOL_INIT, MTOP_API_VERSION, params, false, true, listener);
    }

    /**
     * 手枪开始接口
     *
     * @param recordId
     * @param bulletNo
     * @param listener
     */
    public static void startPistol(String recordId, String bulletNo, LFPropsMtopRequestListener<PistolDataBean> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43318")) {
            ipChange.ipc$dispatch("43318", new Object[]{recordId, bulletNo, listener});
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("recordId", recordId);
        params.put("bulletNo", bulletNo);
        // bulletNo is sent as a string next to recordId; no range or format check is made on
        // either value here.
        doRequest(MTOP_PISTOL_BEGIN, MTOP_API_VERSION, params, false, true, listener);
    }

    /**
     * 手枪结束
     *
     * @param roomId
     * @param listener
     */
    public static void endPistol(String roomId, LFPropsMtopRequestListener<PistolDataBean> listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43322")) {
            ipChange.ipc$dispatch("43322", new Object[]{roomId, listener});
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("roomId", roomId);
        // Unlike endWheel, the pistol end response is parsed into PistolDataBean, the same bean as
        // its init and begin calls.
        doRequest(MTOP_PISTOL_END, MTOP_API_VERSION, params, false, true, listener);
    }

    /**
     * The raw listener type lets one method serve every bean type. The helper takes its arguments
     * in a different order (name, params, needLogin, listener, apiVersion, needSEC), so keep that
     * mapping in the call below when editing either signature.
     */
    public static void doRequest(String mtopApiName, String apiVersion, Map<String, String> paramMap, boolean needLogin, boolean needSEC, LFPropsMtopRequestListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43343")) {
            ipChange.ipc$dispatch("43343", new Object[]{mtopApiName, apiVersion, paramMap, needLogin, needSEC, listener});
            return;
        }

        LFMtopHttpHelper.getInstance().doRequest(mtopApiName, paramMap, needLogin, listener, apiVersion, needSEC);
    }

    /**
     * 请求回调接口
     *
     * @param <T>
     */
    public interface IRequestListener<T> {
        /**
         * 成功
         *
         * @param t
         */
        void onSuccess(T t);

        /**
         * 失败
         *
         * @param msg
         */
        void onFailed(String msg);
    }
}

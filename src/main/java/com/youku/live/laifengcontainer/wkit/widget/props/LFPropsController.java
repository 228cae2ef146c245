/*
 * Routes live-room prop messages for dice, wheel and pistol to at most one IProps instance per
 * type, and passes each prop's lifecycle on to an IVoiceMicView. onPropsMsg parses the JSON
 * payload into the matching bean, drops messages sent by the current user, creates the prop on its
 * init message, attaches a container and the shared state listener, then forwards the bean.
 * initProps creates and initialises a prop directly from a type string. The shared listener
 * forwards results to the view, clears the per-type reference on end, and re-attaches containers
 * on init. Until setVoiceWidgetView is called, no containers are attached and all view callbacks
 * are skipped.
 */
package com.youku.live.laifengcontainer.wkit.widget.props;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.IUser;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.BasePropsDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.DiceDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PistolDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.impl.LFPropsDice;
import com.youku.live.laifengcontainer.wkit.widget.props.impl.LFPropsPistol;
import com.youku.live.laifengcontainer.wkit.widget.props.impl.LFPropsWheel;

/**
 * Desc : 频道道具信息处理
 */
public class LFPropsController {

    private String mPropType = null;
    private Context mContext;
    /**
     * Current account id, read once in the constructor and compared with each message's userYtid
     * to drop messages the user sent.
     */
    private String mUserId;
    private String mRoomId;
    private IVoiceMicView mVoiceWidgetView;
    /**
     * One slot per prop type; null until an init message or initProps creates it, and reset to
     * null by onEnd.
     */
    private IProps mDiceProps;
    private IProps mWheelProp;
    private IProps mPistolProps;
    /**
     * Single listener shared by every prop this controller creates, so results, ends and inits all
     * reach the same view.
     */
    private IProps.IPropStateListener mPropStateListener = new IProps.IPropStateListener() {
        @Override
        public void onPropsResult(BasePropsDataBean dataBean) {
            if (mVoiceWidgetView != null) {
                mVoiceWidgetView.onPropsResult(dataBean);
            }

        }

        @Override
        public void onEnd(String propType) {
            // Clearing the slot means the next init message of that type builds a fresh instance;
            // the view is closed whether or not the type matched.
            if ("dice".equals(propType)) {
                if (mDiceProps != null) {
                    mDiceProps = null;
                }
            } else if ("wheel".equals(propType)) {
                if (mWheelProp != null) {
                    mWheelProp = null;
                }
            } else if ("pistol".equals(propType)) {
                if (mPistolProps != null) {
                    mPistolProps = null;
                }
            }
            if (mVoiceWidgetView != null) {
                mVoiceWidgetView.onPropClose();
            }
        }

        // Dice is placed in the initiating user's own mic-view container, while wheel and pistol
        // use the shared props show container.
        @Override
        public void onInit(BasePropsDataBean k, String propType) {
            if (mVoiceWidgetView != null) {
                mVoiceWidgetView.onPropMode(propType);
                if ("dice".equals(propType)) {
                    if (k != null) {
                        BasePropsDataBean dataBean = k;
                        if (dataBean != null) {
                            mDiceProps.setContainer(mVoiceWidgetView.getMicViewContainer(dataBean.userYtid));
                        }
                    }
                } else if ("wheel".equals(propType)) {
                    if (mWheelProp != null) {
                        mWheelProp.setContainer(mVoiceWidgetView.getPropsShowContainer());
                    }
                } else if ("pistol".equals(propType)) {
                    if (mPistolProps != null) {
                        mPistolProps.setContainer(mVoiceWidgetView.getPropsShowContainer());
                    }
                }
            }

        }
    };
    private String mAnchorId;
    private String mScreenId;

    public LFPropsController(Context context, String roomId) {
        this.mContext = context;
        this.mRoomId = roomId;
        // The user service is looked up at construction, so a later account change is not seen by
        // this instance.
        mUserId = Dsl.getService(IUser.class).getId();
    }

    public void setAnchorInfo(String anchorId, String screenId) {
        this.mAnchorId = anchorId;
        this.mScreenId = screenId;
        // Room, screen and anchor ids go to the PropsTracker singleton; didDisappear clears them
        // again.
        PropsTracker.getInstance().setTrackerInfo(mRoomId, mScreenId, anchorId);
    }

    public void didDisappear() {
        PropsTracker.getInstance().resetTrackerInfo();
    }

    public void onPropsMsg(String msgType, String message) {
        // Empty or null payloads are ignored; with a non-empty payload msgType must be non-null,
        // because contains is called on it.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Dice matches only its exact init type; every other type goes on to the substring checks
        // for wheel and pistol.
        if ("prop_dice_init_msg".equals(msgType)) {
            DiceDataBean diceDataBean = JSON.parseObject(message, DiceDataBean.class);
            if (TextUtils.equals(mUserId, diceDataBean.userYtid))
            {
                return;
            }
            // The instanceof test is also true for null, so a dice prop is created when none
            // exists and the existing one is reused otherwise.
            if (!(mDiceProps instanceof LFPropsDice)) {
                mDiceProps = new LFPropsDice(mContext, mRoomId);
            }
            if (mDiceProps != null) {
                if (mVoiceWidgetView != null) {
                    mDiceProps.setContainer(mVoiceWidgetView.getMicViewContainer(diceDataBean.userYtid));
                }
                mDiceProps.setListener(mPropStateListener);
                mDiceProps.onMessage(msgType, diceDataBean);
            }
        } else if (msgType.contains("wheel")) {
            // A message that passes the "wheel" check is parsed as WheelDataBean before the sender
            // check, so an own-user message still costs one parse.
            WheelDataBean wheelDataBean = JSON.parseObject(message, WheelDataBean.class);
            if (TextUtils.equals(mUserId, wheelDataBean.userYtid))
            {
                return;
            }
            // Only init messages create a wheel; later wheel messages reach a wheel only if an
            // earlier init or initProps created one, and are dropped otherwise.
            if (msgType.contains("prop_wheel_init_msg")) {
                if (!(mWheelProp instanceof LFPropsWheel)) {
                    mWheelProp = new LFPropsWheel(mContext, mRoomId);
                }
            }
            // Container and listener are attached before onMessage receives the parsed bean.
            if (mWheelProp != null) {
                if (mVoiceWidgetView != null) {
                    mWheelProp.setContainer(mVoiceWidgetView.getPropsShowContainer());
                }
                mWheelProp.setListener(mPropStateListener);
                mWheelProp.onMessage(msgType, wheelDataBean);
            }
        } else if (msgType.contains("pistol")) {
            PistolDataBean pistolDataBean = JSON.parseObject(message, PistolDataBean.class);
            if (TextUtils.equals(mUserId, pistolDataBean.userYtid))
            {
                return;
            }
            // Same rule as the wheel: only an init message creates a pistol, and later pistol
            // messages need an existing instance.
            if (msgType.contains("prop_pistol_init_msg")) {
                if (!(mPistolProps instanceof LFPropsPistol)) {
                    mPistolProps = new LFPropsPistol(mContext, mRoomId);
                }
            }
            if (mPistolProps != null) {
                if (mVoiceWidgetView != null) {
                    mPistolProps.setContainer(mVoiceWidgetView.getPropsShowContainer());
                }
                mPistolProps.setListener(mPropStateListener);
                mPistolProps.onMessage(msgType, pistolDataBean);
            }
        }
    }

    public void setVoiceWidgetView(IVoiceMicView voiceWidgetView) {
        this.mVoiceWidgetView = voiceWidgetView;
    }

    /**
     * The parameter is an Object compared by equals, so any value other than the three type
     * strings does nothing; an existing instance is reused, not replaced.
     */
    public void initProps(Object mPropType) {
        if ("dice".equals(mPropType)) {
            if (mDiceProps == null) {
                mDiceProps = new LFPropsDice(mContext, mRoomId);
            }
            mDiceProps.init();
            mDiceProps.setListener(mPropStateListener);
        } else if ("wheel".equals(mPropType)) {
            if (mWheelProp == null) {
                mWheelProp = new LFPropsWheel(mContext, mRoomId);
            }
            mWheelProp.init();
            mWheelProp.setListener(mPropStateListener);
        } else if ("pistol".equals(mPropType)) {
            if (mPistolProps == null) {
                mPistolProps = new LFPropsPistol(mContext, mRoomId);
            }
            mPistolProps.init();
            mPistolProps.setListener(mPropStateListener);
        }
    }

    public void release() {

    }
}

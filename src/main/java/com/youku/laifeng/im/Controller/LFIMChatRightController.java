/*
 * Holds a single shared set of chat permissions derived from an intimacy degree. Callers hand over
 * the IntimacyInfo with intData, then report the degree through setCurrentDegree. That method
 * picks the highest level whose threshold the degree reaches and copies its rights into the public
 * boolean flags read by the can getters. Calling setCurrentDegree before intData throws. Every
 * method first forwards to $ipChange.ipc$dispatch when AndroidInstantRuntime.support accepts its
 * id.
 */
package com.youku.laifeng.im.Controller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.im.model.bean.IntimacyInfo;
import com.youku.laifeng.im.model.bean.IntimacyInfo.IntimacyLevelCfg;

public class LFIMChatRightController {
    private static transient IpChange $ipChange = null;
    /**
     * Created lazily in getInstance under a lock on the class, with a second null check inside so
     * that concurrent first calls create only one instance.
     */
    private static LFIMChatRightController mInstance = null;
    public boolean mCanSendPic;
    public boolean mCanSendVoice;
    public boolean mCanUseCommonWords;
    public boolean mCanUseExpression;
    /**
     * Text is allowed before any level is applied; the other flags start false.
     */
    public boolean mCanUseTxt = true;
    public boolean mCanUseVoiceCall;
    private double mDegree;
    private IntimacyInfo mIntimacyInfo;

    public static LFIMChatRightController getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "30944")) {
            return (LFIMChatRightController) $ipChange.ipc$dispatch("30944", new Object[0]);
        } else if (mInstance == null) {
            synchronized (LFIMChatRightController.class) {
                if (mInstance == null) {
                    mInstance = new LFIMChatRightController();
                }
            }
        }
        return mInstance;
    }

    public void intData(IntimacyInfo intimacyInfo) {
        if (AndroidInstantRuntime.support($ipChange, "30965")) {
            $ipChange.ipc$dispatch("30965", new Object[]{this, intimacyInfo});
        } else {
            this.mIntimacyInfo = intimacyInfo;
        }
    }

    public void setCurrentDegree(double degree) {
        if (AndroidInstantRuntime.support($ipChange, "30980")) {
            $ipChange.ipc$dispatch("30980", new Object[]{this, degree});
            return;
        }
        // The degree is stored before the check, so it is kept even when the call throws. If
        // intimacyLevelCfg is null, the flags stay as they were.
        this.mDegree = degree;
        if (this.mIntimacyInfo == null) {
            throw new IllegalArgumentException("You must init IntimacyInfo first !!!");
        } else if (this.mIntimacyInfo.intimacyLevelCfg != null) {
            updateChatRight();
        }
    }

    private void updateChatRight() {
        if (AndroidInstantRuntime.support($ipChange, "31009")) {
            $ipChange.ipc$dispatch("31009", new Object[]{this});
        } else if ((this.mIntimacyInfo != null) && (this.mIntimacyInfo.intimacyLevelCfg != null)) {
            IntimacyLevelCfg levelCfg = null;
            // Picks the entry with the highest level among non-null entries whose degrees is at
            // most mDegree; on equal levels the first one wins. With levels 1, 2, 3 at thresholds
            // 0, 100, 500 and a degree of 250, level 2 is chosen.
            for (IntimacyLevelCfg intimacyLevelCfg : this.mIntimacyInfo.intimacyLevelCfg) {
                if (intimacyLevelCfg != null) {
                    if ((this.mDegree >= intimacyLevelCfg.degrees) && (levelCfg == null || levelCfg.level < intimacyLevelCfg.level)) {
                        levelCfg = intimacyLevelCfg;
                    }
                }
            }
            // When no level qualifies or the chosen one has no rights, every flag keeps its
            // previous value.
            if (levelCfg == null || levelCfg.rights == null) {
                return;
            }
            boolean granted;
            // Each right is an int; any nonzero value grants it, so 0 denies and 1 or -1 grant.
            if (levelCfg.rights.canUseTxt != 0) {
                granted = true;
            } else {
                granted = false;
            }
            this.mCanUseTxt = granted;
            if (levelCfg.rights.canUseCommonWords != 0) {
                granted = true;
            } else {
                granted = false;
            }
            this.mCanUseCommonWords = granted;
            if (levelCfg.rights.canSendPic != 0) {
                granted = true;
            } else {
                granted = false;
            }
            this.mCanSendPic = granted;
            if (levelCfg.rights.canUseExpression != 0) {
                granted = true;
            } else {
                granted = false;
            }
            this.mCanUseExpression = granted;
            if (levelCfg.rights.canSendVoice != 0) {
                granted = true;
            } else {
                granted = false;
            }
            this.mCanSendVoice = granted;
            if (levelCfg.rights.canUseVoiceCall != 0) {
                granted = true;
            } else {
                granted = false;
            }
            this.mCanUseVoiceCall = granted;
        }
    }

    public boolean canUseTxt() {
        if (AndroidInstantRuntime.support($ipChange, "31016")) {
            return (Boolean) $ipChange.ipc$dispatch("31016", new Object[]{this});
        }
        // The getters return the last applied flags, which change only through updateChatRight.
        return this.mCanUseTxt;
    }

    public boolean canUseCommonWords() {
        if (AndroidInstantRuntime.support($ipChange, "31020")) {
            return (Boolean) $ipChange.ipc$dispatch("31020", new Object[]{this});
        }
        return this.mCanUseCommonWords;
    }

    public boolean canUseExpression() {
        if (AndroidInstantRuntime.support($ipChange, "31024")) {
            return (Boolean) $ipChange.ipc$dispatch("31024", new Object[]{this});
        }
        return this.mCanUseExpression;
    }

    private LFIMChatRightController() {
    }

    public boolean canSendPic() {
        if (AndroidInstantRuntime.support($ipChange, "31036")) {
            return (Boolean) $ipChange.ipc$dispatch("31036", new Object[]{this});
        }
        return this.mCanSendPic;
    }

    public boolean canSendVoice() {
        if (AndroidInstantRuntime.support($ipChange, "31041")) {
            return (Boolean) $ipChange.ipc$dispatch("31041", new Object[]{this});
        }
        return this.mCanSendVoice;
    }

    public boolean canUseVoiceCall() {
        if (AndroidInstantRuntime.support($ipChange, "31048")) {
            return (Boolean) $ipChange.ipc$dispatch("31048", new Object[]{this});
        }
        return this.mCanUseVoiceCall;
    }
}

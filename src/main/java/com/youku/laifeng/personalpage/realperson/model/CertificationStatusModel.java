/*
 * Plain data holder for a real-name certification status: a message, the user's ids, an integer
 * status, the nickname, face and signature image addresses, and the liveness-check actions to
 * perform.
 */
package com.youku.laifeng.personalpage.realperson.model;

import java.io.Serializable;
import java.util.List;

/**
 * 实名认证状态model
 */
public class CertificationStatusModel implements Serializable {

    public String message;//提示信息

    public String userYtid;//用户ytid

    public String userYid;//用户yid

    public int status;//认证状态

    public String nick;//认证用户名

    public String faceURL;//人脸地址

    public String signatureURL;//签字照片

    public List<Action> actionList;//活体检测动作集合

    /**
     * One liveness-check step, pairing an integer code with the title and description text for
     * that step.
     */
    public static class Action implements Serializable {
        public int actionCode;//动作编码

        public String actionName;//动作标题

        public String actionDesc;//动作描述
    }
}

/*
 * Plain data holder for a real-name certification reply: a failure message, error code and error
 * type, the user's two ids, and the certified subject with its photo.
 */
package com.youku.laifeng.personalpage.realperson.model;

import java.io.Serializable;

/**
 * 实名认证返回的数据model
 */
public class CertificationResponseModel implements Serializable {

    public String message;//失败提示信息

    public String errorCode;//失败错误码

    public String userYtid;//用户ytid

    public String userYid;//用户yid

    public String realPerson;//认证主体

    public String realPersonPhoto;//认证主体的照片

    public String errorIndex;//错误类型

}

/*
 * Plain holder of string dimension values for one UT event: source, product, application, hash and
 * batch data, business, stage, action, notice type, and success with its error code and message.
 */
package com.alibaba.emas.publish.channel.ut;

import android.support.annotation.Keep;

import com.alibaba.emas.publish.BaseCommentModel;

@Keep
public class PublishUtRequest {
    /**
     * Starts at the default UT source, so it has a value even when a caller never sets it.
     */
    public String dimSourceValue = BaseCommentModel.DEFAULT_UT_SOURCE;
    public String dimProductIdValue;
    public String dimApplicationIdValue;
    public String dimHashCodeValue;
    public String dimHitHashBatchValue;
    public String dimBizValue;
    public String dimStageValue;

    public String dimActionValue;
    public String dimBatchIdValue;

    public String dimNoticeTypeValue;
    public String dimSuccessValue;
    public String dimErrorCodeValue;
    public String dimErrorMsgValue;
}

/*
 * Empty marker interface implemented by the ACCS action data holders below.
 */
package com.youku.yktalk.sdk.base.api.accs.model;

public interface AccsTypeData {
}

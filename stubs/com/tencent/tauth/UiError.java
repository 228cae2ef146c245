// Stand-in for the QQ connect SDK's error (com.tencent.tauth.UiError): no QQ sign-in service is here.
package com.tencent.tauth;

public class UiError {
}

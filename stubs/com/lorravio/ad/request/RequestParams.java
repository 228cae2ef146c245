// Stand-in for the player ad SDK (com.lorravio, not served): the parameters of an ad request.
package com.lorravio.ad.request;

public class RequestParams {
}

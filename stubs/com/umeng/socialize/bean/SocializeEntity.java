// Stand-in for the older Umeng share SDK (com.umeng.socialize.bean, not served): the shared entity of a service.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

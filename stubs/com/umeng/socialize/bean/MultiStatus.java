// Stand-in for the older Umeng share SDK (com.umeng.socialize.bean, not served): the statuses of a follow.
package com.umeng.socialize.bean;

public class MultiStatus {
}

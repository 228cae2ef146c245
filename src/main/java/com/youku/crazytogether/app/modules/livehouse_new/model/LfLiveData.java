/*
 * Serializable live-entry record whose five fields are all strings, so times and ids need parsing
 * before numeric use.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class LfLiveData implements Serializable {
    public String r ;    // room
    public String ln ;   // live name
    public String upT ;  // up time
    public String uid ;
    public String upUrl ;
}

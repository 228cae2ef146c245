/*
 * Serializable holder for an ad's icon, name and homeUrl strings.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class AdModel implements Serializable {
    public String icon ;
    public String name ;
    public String homeUrl ;
}

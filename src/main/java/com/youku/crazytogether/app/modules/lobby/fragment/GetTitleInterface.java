/*
 * Lets an implementer supply a title string through getTitle().
 */
package com.youku.crazytogether.app.modules.lobby.fragment;

public interface GetTitleInterface {
    public String getTitle();
}

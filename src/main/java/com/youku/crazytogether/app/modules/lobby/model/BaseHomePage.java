package com.youku.crazytogether.app.modules.lobby.model;

/**
 * What every block of the lobby's home page carries: its type, its name and its data type.
 */
public class BaseHomePage {
    public String type;
    public String name;
    public int dataT;
}

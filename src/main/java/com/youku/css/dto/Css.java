package com.youku.css.dto;

import java.io.Serializable;

/**
 * The style of one named element of a page ("View", ...), as the page's css map gives it.
 */
public class Css implements Serializable {

    public String backgroundColor;

}

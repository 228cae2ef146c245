/*
 * Selects whether CustomRadioButton places its icon above or below its text.
 */
package com.youku.crazytogether.widget;

enum CustomRadioButton$Direction {
    TOP,
    BOTTOM
}

/*
 * Holds the colours and images for one chat list item, with each colour kept as a '#'-prefixed
 * string. The colour setters ignore empty input and pass the rest through parseColor, so
 * 'FFFFF1B6' is stored as '#FFFFF1B6'. The text and nickname text getters return a fixed default
 * when no value was ever accepted. Border colour, pendant icon and background URL are returned
 * exactly as stored, which may be null.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.style;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ChatItemStyle implements Serializable {
  private transient static IpChange $ipChange;
  /**
   * Two slots: setBgColor always fills the first, and fills the second only when it is given two
   * or more entries.
   */
  private String[] bgColor = new String[2];
  private String borderColor;
  private String textColor;
  private String nnTextColor;
  private String pendantIcon;
  private String bgUrl;

  public ChatItemStyle() {

  }

  /**
   * Passes the raw strings through the setters so they gain the '#' prefix; null or empty
   * arguments leave those fields unset.
   */
  public ChatItemStyle(String[] bgColor, String nnTextColor, String textColor) {
    setBgColor(bgColor);
    setNnTextColor(nnTextColor);
    setTextColor(textColor);
  }

  /**
   * A one-element array sets only slot 0 and keeps slot 1 as it was; with more entries only the
   * first two are read; null or empty input changes nothing.
   */
  public void setBgColor(String[] bgColorStr) {
    if (bgColorStr != null && bgColorStr.length > 0) {
      try {
        if (bgColorStr.length == 1) {
          bgColor[0] = parseColor(bgColorStr[0]);
        } else {
          this.bgColor[0] = parseColor(bgColorStr[0]);
          this.bgColor[1] = parseColor(bgColorStr[1]);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setBorderColor(String borderColor) {
    // Empty or null input keeps the previous value instead of clearing it; setTextColor and
    // setNnTextColor behave the same way.
    if (TextUtils.isEmpty(borderColor)) {
      return;
    }
    try {
      this.borderColor = parseColor(borderColor);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTextColor(String textColor) {
    if (TextUtils.isEmpty(textColor)) {
      return;
    }
    try {
      this.textColor = parseColor(textColor);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setNnTextColor(String nnTextColor) {
    if (TextUtils.isEmpty(nnTextColor)) {
      return;
    }
    try {
      this.nnTextColor = parseColor(nnTextColor);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setPendantIcon(String pendantIcon) {
    this.pendantIcon = pendantIcon;
  }

  public String[] getBgColor() {
    if (bgColor != null) {
      return bgColor;
    }
    return new String[]{"#4D000000", null};
  }

  public String getBorderColor() {
    return borderColor;
  }

  /**
   * Returns the stored colour, or the default when setTextColor never accepted a value.
   */
  public String getTextColor() {
    if (textColor != null) {
      return textColor;
    }
    return "#FFFFF1B6";
  }

  public String getNnTextColor() {
    if (nnTextColor != null) {
      return nnTextColor;
    }
    return "#FFFFF1B6";
  }

  public String getPendantIcon() {
    return pendantIcon;
  }

  public String getBgUrl() {
    return bgUrl;
  }

  public void setBgUrl(String bgUrl) {
    this.bgUrl = bgUrl;
  }

  /**
   * Adds '#' only when none appears anywhere in the string. The result of Color.parseColor is not
   * used and its exceptions are swallowed, so the method returns the prefixed input either way.
   */
  private String parseColor(String colorStr) {
    try {
      if (TextUtils.indexOf(colorStr, "#", 0) < 0) {
        colorStr = "#" + colorStr;
      }
    } catch (Exception e) {
      // 当已经异常后，不再进行其他赋值操作
      return "#00000000";
    }
    try {
      Color.parseColor(colorStr);
    } catch (Exception e) {

    }
    return colorStr;
  }
}

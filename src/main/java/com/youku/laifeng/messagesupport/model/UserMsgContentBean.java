/*
 * A serializable user message: its id, template and other numeric fields, a content block of
 * picture, title, text and hint, and two list flags for checkbox selection. Identity rests on the
 * id alone, so equals, hashCode and any set or list lookup treat two beans with the same id as one
 * message, whatever their content or flags.
 */
package com.youku.laifeng.messagesupport.model;

import java.io.Serializable;

public class UserMsgContentBean implements Serializable {
    public static final int TEMPLATE_GIFT = 1;
    public static final int TEMPLATE_OTHER = 2;
    public long id;//消息id
    public int ft;
    public int tip;
    public int template;//1-礼物模板  2-其它的模板
    public long ct;
    public UserMsgContentBeanContent content;
    public boolean showCheckBox;//是否显示复选框
    public boolean checked;//是否被选中

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the ids are compared; showCheckBox, checked and content never affect equality.
        UserMsgContentBean temp = (UserMsgContentBean) obj;
        if (this.id == temp.id) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves, so equal ids hash
        // alike; for example id 5 hashes to 5 ^ 0 = 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "UserMsgContentBean{" +
                "showCheckBox=" + showCheckBox +
                ", checked=" + checked +
                ", id=" + id +
                ", ft=" + ft +
                ", tip=" + tip +
                ", template=" + template +
                ", ct=" + ct +
                ", content=" + content +
                '}';
    }

    public static class UserMsgContentBeanContent implements Serializable {
        public String pu;//头像
        public String tt;//标题
        public String c;//文本内容
        public String ht;//提示开头标题
        public String hu;//提示详情
        public Fans fans;

        /**
         * The arguments map in order onto pu, tt, c, ht and hu; fans is left null.
         */
        public UserMsgContentBeanContent(String pictureUrl, String title, String text, String hintTitle, String hintUrl) {
            this.pu = pictureUrl;
            this.tt = title;
            this.c = text;
            this.ht = hintTitle;
            this.hu = hintUrl;
        }

        public UserMsgContentBeanContent() {
        }

        @Override
        public String toString() {
            return "UserMsgContentBeanContent{" +
                    "pu='" + pu + '\'' +
                    ", tt='" + tt + '\'' +
                    ", c='" + c + '\'' +
                    ", ht='" + ht + '\'' +
                    ", hu='" + hu + '\'' +
                    '}';
        }
    }
}

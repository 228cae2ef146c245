/*
 * Holds one entry of a user message list as public serializable fields: an id, a template code,
 * further numeric fields and a nested content object. It also carries two flags for a list that
 * can show checkboxes. Identity rests on id alone, because equals compares only that field and
 * hashCode hashes only it.
 */
package com.youku.laifeng.Message.model;

import java.io.Serializable;

public class UserMsgContentBean implements Serializable {
    /**
     * Codes that the template field may hold.
     */
    public static final int TEMPLATE_GIFT = 1;
    public static final int TEMPLATE_OTHER = 2;

    /**
     * List display state kept with the data; it takes no part in equality.
     */
    public boolean showCheckBox;
    public boolean checked;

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
        UserMsgContentBean userMsgContentBean = (UserMsgContentBean) obj;
        return id == userMsgContentBean.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; e.g. id 0x100000002
        // gives 1 ^ 2 = 3. This stays consistent with equals, which compares id only.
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

    public int template;
    public long id;

    public int ft;
    public int tip;
    public long ct;
    public UserMsgContentBeanContent content;

    public static class UserMsgContentBeanContent implements Serializable {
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

        public String pu;

        public String tt;
        public String c;
        public String ht;
        public String hu;

        /**
         * Sets all five strings at once; the no-argument constructor leaves every one of them
         * null.
         */
        public UserMsgContentBeanContent(String pu, String tt, String c, String ht, String hu) {
            this.pu = pu;
            this.tt = tt;
            this.c = c;
            this.ht = ht;
            this.hu = hu;
        }

        public UserMsgContentBeanContent() {
        }
    }
}

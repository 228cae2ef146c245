/*
 * Holds one user message list item: id, template code, ft, tip and ct values, a nested content
 * record with speaker and room details, and two UI flags that drive a selection check box.
 * Equality and hashing depend only on id. Two beans with the same id therefore count as the same
 * message in sets, maps and list removal, whatever their content or check state.
 */
package com.youku.crazytogether.app.components.db.message.model;

import java.io.Serializable;

public class UserMsgContentBean implements Serializable {
    /**
     * The flag and checked below are view state for a multi-select mode and are not message data
     * from the payload.
     */
    public boolean showCheckBox;// 是否显示选择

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

    public boolean checked;// 是否选择
    public long id;
    public int ft;
    public int tip;
    public int template;// 1 礼物消息 2 其他消息
    public long ct;
    public UserMsgContentBeanContent content;

    public UserMsgContentBean() {
    }

    @Override
    public boolean equals(Object o) {
        final UserMsgContentBean user = (UserMsgContentBean) o;
        return this.id == user.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves. For example, id
        // 0x100000001 gives 0x100000001 ^ 1 = 0x100000000, and the int cast yields 0. Since this
        // uses only id, it stays consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "UserMsgContentBean{" + "showCheckBox=" + showCheckBox + ", checked=" + checked + ", id=" + id + ", ft=" + ft + ", tip=" + tip + ", template=" + template + ", ct=" + ct + ", content=" + content + '}';
    }

    public static class UserMsgContentBeanContent implements Serializable {

        /**
         * pu : 发言人头像
         * tt : 发言人昵称
         * c : 发言内容
         * ht : 房间名称
         * hu : 房间头像
         */
        public String pu;
        public String tt;
        public String c;
        public String ht;
        public String hu;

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

    public static final int TEMPLATE_GIFT = 1;// 礼物消息

    public static final int TEMPLATE_OTHER = 2;// 其他(包括动态消息和其他)消息

}

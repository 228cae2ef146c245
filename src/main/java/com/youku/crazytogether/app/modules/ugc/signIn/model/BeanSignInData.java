package com.youku.crazytogether.app.modules.ugc.signIn.model;

/**
 * Filled by FastJsonTools from the server result, so the no-arg constructor and setters must
 * remain.
 */
public class BeanSignInData {
    private int index;
    private int num;
    private String name;
    private String icon;
    private boolean checked;

    public BeanSignInData() {
    }

    /**
     * 获得 签到日期的index，即第几天
     * @return index 签到日期的index，即第几天
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置 签到日期的index，即第几天
     * @param index 签到日期的index，即第几天
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 获得 当日奖励的数量
     * @return num 当日奖励的数量
     */
    public int getNum() {
        return num;
    }

    /**
     * 设置 当日奖励的数量
     * @param num 当日奖励的数量
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * 获得 当日奖励的名称
     * @return name 当日奖励的名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置 当日奖励的名称
     * @param name 当日奖励的名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获得 当日是否签到了
     * @return checked 当日是否签到了
     * 已签到=true, 未签到=false;
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置 当日是否签到了
     * @param checked 当日是否签到了
     * 已签到=true, 未签到=false;
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 获得 当日奖励的icon
     * @return icon 当日奖励的icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 设置 当日奖励的icon
     * @param icon 当日奖励的icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }
}

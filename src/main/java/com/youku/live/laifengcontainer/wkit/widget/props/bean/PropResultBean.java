package com.youku.live.laifengcontainer.wkit.widget.props.bean;

public class PropResultBean {

    public String configId; //配置表Id
    public String configURL;    //配置图片地址
    public String configName;   //配置名称
    public String configContent;    //道具内容

    //手枪（弹道）
    public String nickName;     //成员昵称
    public String faceURL;  //成员头像
    public String userYtid;     //成员主页ID
    /**
     * micNo is a primitive int, so a missing value reads as 0.
     */
    public int micNo;       //成员上麦顺序
}

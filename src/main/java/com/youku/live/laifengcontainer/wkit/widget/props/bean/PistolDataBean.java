/*
 * Pistol payload: bullet-count bounds as strings, a config image, the configurable slot contents,
 * and on-mic members as bullets.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.bean;

import java.util.List;

//道具类-手枪-实体
public class PistolDataBean extends BasePropsDataBean {

    public String maxBulletNo;                              //最大转动数目
    public String minBulletNo;                              //最小转动数目
    public String configURL;

    public List<PropResultBean> propContent;                //设置弹道道具内容（转盘内容）
    public List<PropResultBean> bulletList;                 //上麦成员信息
}

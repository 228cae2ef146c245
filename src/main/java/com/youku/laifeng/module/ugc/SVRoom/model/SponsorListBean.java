/*
 * Adapter row model for a sponsor list: each constructor fills only one of the single sponsor or
 * the list, so the other stays null, and function_type picks which one a reader should use.
 */
package com.youku.laifeng.module.ugc.SVRoom.model;

import com.youku.laifeng.ugc.model.Sponsor;

import java.util.List;

public class SponsorListBean {

    public static final int TYPE_TOP = 0;//top
    public static final int TYPE_NORMAL = 1;//other

    public Sponsor sponsor;
    public List<Sponsor> Sponsors;
    public int function_type; //类型    TYPE_TOP or TYPE_NORMAL

    /**
     * A TYPE_TOP row here still has a null Sponsors list; rows made with the int-only constructor
     * have both sponsor fields null.
     */
    public SponsorListBean(Sponsor sponsor, int function_type) {
        this.sponsor = sponsor;
        this.function_type = function_type;
    }

    public SponsorListBean(List<Sponsor> Sponsors, int function_type) {
        this.Sponsors = Sponsors;
        this.function_type = function_type;
    }

    public SponsorListBean(int function_type) {
        this.function_type = function_type;
    }
}

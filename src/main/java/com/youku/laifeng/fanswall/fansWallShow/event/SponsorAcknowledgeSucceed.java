/*
 * Carries one public string, sponsorId, assigned in the constructor.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

public class SponsorAcknowledgeSucceed {
    public String sponsorId;
    public SponsorAcknowledgeSucceed(String sponsorId) {
        this.sponsorId=sponsorId;
    }

}

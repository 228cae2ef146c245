package com.youku.laifeng.lib.gift.showframe.message;

/**
 * A particle gift effect and the number of gifts sent, which picks its style.
 */
public class ParticleGiftEffectMessage extends GiftEffectMessage {
    private int number;

    public ParticleGiftEffectMessage(String id, int number) {
        super(id);
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}

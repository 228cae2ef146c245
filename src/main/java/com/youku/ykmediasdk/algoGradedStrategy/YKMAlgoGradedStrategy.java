/*
 * Maps the score from YKMDeviceRanking onto a strategy: scores at or above effectTh get effect,
 * scores at or below efficiencyTh get efficiency, and scores in between get balance.
 */
package com.youku.ykmediasdk.algoGradedStrategy;

import com.youku.ykmediasdk.utils.YKMDeviceRanking;

public class YKMAlgoGradedStrategy {
    private YKMDeviceRanking mDeviceRanking;

    public YKMAlgoGradedStrategy() {
        mDeviceRanking = new YKMDeviceRanking();
    }

    public YKMAlgoGradedStrategyType determineStrategy(float effectTh, float efficiencyTh) {
        YKMAlgoGradedStrategyType type = YKMAlgoGradedStrategyType.YKMALGO_GRADED_STRATEGY_EFFICIENCY;

        float score = mDeviceRanking.getDeviceScore();

        // The effect test runs first, so when the thresholds overlap the effect strategy wins. For
        // example, with effectTh 60 and efficiencyTh 70, a score of 65 yields effect.
        if (score >= effectTh) {
            type = YKMAlgoGradedStrategyType.YKMALGO_GRADED_STRATEGY_EFFECT;
        } else if (score <= efficiencyTh) {
            type = YKMAlgoGradedStrategyType.YKMALGO_GRADED_STRATEGY_EFFICIENCY;
        } else {
            type = YKMAlgoGradedStrategyType.YKMALGO_GRADED_STRATEGY_BALANCE;
        }
        return type;
    }

}

/*
 * Names the three strategy tiers that YKMAlgoGradedStrategy.determineStrategy returns.
 */
package com.youku.ykmediasdk.algoGradedStrategy;

public enum YKMAlgoGradedStrategyType {
    /* 效果优先 */
    YKMALGO_GRADED_STRATEGY_EFFECT,
    /* 均衡 */
    YKMALGO_GRADED_STRATEGY_BALANCE,
    /* 效率优先 */
    YKMALGO_GRADED_STRATEGY_EFFICIENCY,
}

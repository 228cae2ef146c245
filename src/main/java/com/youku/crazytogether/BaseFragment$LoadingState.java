/*
 * Last status view BaseFragment showed; UN_SET until a show method runs.
 */
package com.youku.crazytogether;

// 加载View的状态
public enum BaseFragment$LoadingState {
    UN_SET,
    LOADING,
    SUCCESS,
    ERROR,
    EMPTY;
}

package com.youku.laifeng.baselib.support.gift.model;

public class BaseCommentModel {
}

package com.youku.laifeng.baselib.service;

public class ServiceLocator {
}

package com.youku.laifeng.baselib.service.api;

public class ClientInfoService {
}

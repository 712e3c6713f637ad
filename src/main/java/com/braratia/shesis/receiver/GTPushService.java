package com.braratia.shesis.receiver;

import com.igexin.sdk.PushService;

/**
 * 使用个推 PushService 的推送服务
 */

public class GTPushService extends PushService {
}

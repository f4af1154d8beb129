/*
 * Stand-in for the Umeng push service's message (see com.umeng.message.PushAgent).
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public Map<String, String> extra;
}

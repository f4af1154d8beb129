/*
 * Stand-in for the Umeng push service's notification click handler (see PushAgent): the service's
 * own reactions to a click are left out.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void launchApp(Context context, UMessage uMessage) {
    }

    public void openUrl(Context context, UMessage uMessage) {
    }

    public void openActivity(Context context, UMessage uMessage) {
    }

    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }
}

/*
 * Stand-in for the Umeng push service, which is not part of this project. register answers
 * success with a device token made here; the click handler is kept for a test to call.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        // onSuccess runs at once, inside register; the Umeng service answers later, once its
        // servers reply.
        callback.onSuccess(UUID.randomUUID().toString().replace("-", ""));
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** For a test: the handler that a notification click reaches. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void onAppStart() {
    }
}

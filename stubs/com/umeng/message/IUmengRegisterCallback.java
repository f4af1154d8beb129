/*
 * Stand-in for the Umeng push service's registration callback (see PushAgent).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}

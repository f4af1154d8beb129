package cn.belrelin.lib;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import org.cocos2dx.lib.Cocos2dxHelper;

public class OpenIdUtils {
    /**
     * Returns 2 when the permission is not yet granted to the game's activity and must be asked
     * for, else 0.
     */
    public static int isNeedRequest(String permission) {
        if (ContextCompat.checkSelfPermission(Cocos2dxHelper.getActivity(), permission) != PackageManager.PERMISSION_GRANTED)
            return 2;
        return 0;
    }
}

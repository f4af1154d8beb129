/*
 * Tells the script side whether one permission still has to be requested, checking it against the
 * engine's current activity through HYHelper.
 */
package cn.belrelin.lib;

import org.cocos2dx.lib.Cocos2dxHelper;

public class OpenIdUtils {
    /**
     * Returns 2 when the permission is not yet granted to the game's activity and must be asked
     * for, else 0.
     */
    public static int isNeedRequest(String permission) {
        if (!HYHelper.checkPermission(Cocos2dxHelper.getActivity(), new String[]{permission}))
            return 2;
        return 0;
    }
}

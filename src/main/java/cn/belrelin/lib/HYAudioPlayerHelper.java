/*
 * Keeps audio players in a table keyed by integer ids and exposes them to native code as static
 * calls. Each call is posted to the UI thread, where the table is read and changed, and a player's
 * finish event is posted on to the GL thread before the native onFinish receives the id. Ids come
 * from a counter that only grows, so a removed id is not handed out again within the process.
 */
package cn.belrelin.lib;

import android.util.SparseArray;

import org.cocos2dx.lib.Cocos2dxHelper;

public class HYAudioPlayerHelper {
    static private int mObjectTag = 0;
    static private SparseArray<HYAudioPlayer> mPlayerArray = new SparseArray<HYAudioPlayer>();



    private static native void onFinish(int playerId);
    public static void __onFinish(int playerId){
        HYAudioPlayerHelper.onFinish(playerId);
    }

    /**
     * The id is taken and the counter advanced on the calling thread, but the player is built
     * later on the UI thread, so the id is returned before the player exists. Later calls for this
     * id are posted the same way and run after the creation task, so they find the player in
     * place. The finish callback captures index, so its event carries exactly this id.
     */
    public static int createPlayer() {
        final int index = mObjectTag;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioPlayer player = new HYAudioPlayer(new HYAudioPlayer.PlayerCallback() {
                    @Override
                    public void onFinish() {
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HYAudioPlayerHelper.__onFinish(index);
                            }
                        });
                    }
                });
                mPlayerArray.put(index, player);
            }
        });

        mObjectTag++;
        return index;
    }

    /**
     * Stops the player before dropping it from the table; an unknown or already removed id is
     * ignored.
     */
    public static void removePlayer(final int playerId) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioPlayer player = mPlayerArray.get(playerId);
                if (player != null){
                    player.stop();
                    mPlayerArray.remove(playerId);
                }
            }
        });
    }

    public static void play(final int playerId, final String filePath) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioPlayer player = mPlayerArray.get(playerId);
                if (player != null){
                    player.play(filePath);
                }
            }
        });
    }

    public static void stop(final int playerId) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioPlayer player = mPlayerArray.get(playerId);
                if (player != null){
                    player.stop();
                }
            }
        });
    }

    public static void pause(final int playerId) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioPlayer player = mPlayerArray.get(playerId);
                if (player != null){
                    player.pause();
                }
            }
        });
    }

    public static void resume(final int playerId) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioPlayer player = mPlayerArray.get(playerId);
                if (player != null) {
                    player.resume();
                }

            }
        });
    }

}

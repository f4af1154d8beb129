/*
 * Gives each instance one playable track on top of a single HYAudioTrackPlayer that all instances
 * share, created on the first play. play stops this instance's previous item before queuing a new
 * TrackItem whose finish is forwarded to the PlayerCallback. The static stopAll, pauseAll and
 * resumeAll act on the shared player and so affect every instance at once.
 */
package cn.belrelin.lib;

import android.util.Log;

public class HYAudioPlayer {
    interface PlayerCallback{
        public void onFinish();
    }

    private static String TAG = "HYAudioPlayer";
    private PlayerCallback playerCallback;

    private static HYAudioTrackPlayer sTrackPlayer;

    private HYAudioTrackPlayer.TrackItem item = null;
    public HYAudioPlayer(PlayerCallback c){
        Log.d(TAG, "HYAudioPlayer()");
        playerCallback = c;
    }

    public void play(String filePath){
            if (sTrackPlayer == null){
                sTrackPlayer = new HYAudioTrackPlayer();
            }

            this.stop();

            // The item is an inner instance of the shared player, so it belongs to sTrackPlayer
            // rather than to this object.
            item = sTrackPlayer. new TrackItem(filePath, new HYAudioTrackPlayer.ItemOnFinish() {
                @Override
                public void onFinish() {
                    playerCallback.onFinish();
                }
            });
            sTrackPlayer.addItem(item);
    }

    /**
     * Clearing item makes later pause or resume on this instance do nothing until play runs again.
     */
    public void stop(){
        if (item != null){
            item.stop();
            item = null;
        }
    }

    public void pause(){
        if (item != null){
            item.pause();
        }
    }

    public void resume(){
        if (item != null){
            item.resume();
        }
    }

    public static void stopAll(){
        if(sTrackPlayer != null){
            sTrackPlayer.stop();
        }
    }

    public static void pauseAll(){
        if(sTrackPlayer != null){
            sTrackPlayer.pause();
        }
    }

    public static void resumeAll(){
        if(sTrackPlayer != null){
            sTrackPlayer.resume();
        }
    }

}

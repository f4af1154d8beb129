/*
 * Plays one file at a time through a fresh MediaPlayer per play call and reports natural
 * completion through PlayerCallback. stop releases the player and clears the field, so pause and
 * resume do nothing until the next play.
 */
package cn.belrelin.lib;

import android.media.MediaPlayer;
import android.util.Log;

public class HYAudioPlayer_Bak {
    interface PlayerCallback{
        public void onFinish();
    }

    private static String TAG = HYAudioPlayer.class.getSimpleName();
    private PlayerCallback playerCallback;
    private MediaPlayer player = null;

    public HYAudioPlayer_Bak(PlayerCallback c){
        Log.d(TAG, "HYAudioPlayer()");
        playerCallback = c;
    }

    /**
     * Prepares synchronously before starting; any failure during set-up is printed and swallowed,
     * and the callback then never fires for that file.
     */
    public void play(String filePath){
        try {
            this.stop();
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.d(TAG, "play finish");
                    playerCallback.onFinish();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop(){
        if (player != null){
            if (player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public void pause(){
        if (player != null){
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * Calls start whether or not playback was paused first.
     */
    public void resume(){
        if (player != null){
            player.start();
        }
    }
}

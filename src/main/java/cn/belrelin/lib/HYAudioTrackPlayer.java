/*
 * Every playing item sits in one list that the outer player and each TrackItem share. addItem
 * lists an item and then starts it, and an item takes itself out of that list when it stops,
 * whether it was stopped or reached its end. pause and resume reach only the items still listed,
 * so a finished item is never touched again.
 */
package cn.belrelin.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays any number of items at once; each item plays its file through its own HYAudioPlayer_Bak
 * and leaves the player when it ends or is stopped.
 */
public class HYAudioTrackPlayer {
    /**
     * Told after the finished item has already stopped and left the player's list.
     */
    public interface ItemOnFinish {
        void onFinish();
    }

    /**
     * Holds only started items that have not stopped yet; TrackItem.stop removes entries from it.
     */
    private final List<TrackItem> items = new ArrayList<>();

    /**
     * Listing the item before it plays means a finish reported while play runs still finds the
     * item to remove.
     */
    public void addItem(TrackItem item) {
        items.add(item);
        item.play();
    }

    public void stop() {
        // The loop walks a copy because each item.stop removes its item from items, which would
        // break a loop over the live list.
        for (TrackItem item : new ArrayList<>(items)) {
            item.stop();
        }
    }

    public void pause() {
        for (TrackItem item : items) {
            item.pause();
        }
    }

    public void resume() {
        for (TrackItem item : items) {
            item.resume();
        }
    }

    /**
     * An inner class so that stop can remove the item from its own player's list; play is private,
     * so only addItem starts an item.
     */
    public class TrackItem {
        private final String path;
        private final HYAudioPlayer_Bak player;

        public TrackItem(String path, final ItemOnFinish onFinish) {
            this.path = path;
            // On finish the item first stops and leaves the list, then tells the caller, so the
            // caller never sees it still listed.
            this.player = new HYAudioPlayer_Bak(new HYAudioPlayer_Bak.PlayerCallback() {
                @Override
                public void onFinish() {
                    stop();
                    onFinish.onFinish();
                }
            });
        }

        private void play() {
            player.play(path);
        }

        public void stop() {
            player.stop();
            // Removing an item that is no longer listed changes nothing, so a second stop leaves
            // the list as it was.
            items.remove(this);
        }

        public void pause() {
            player.pause();
        }

        public void resume() {
            player.resume();
        }
    }
}

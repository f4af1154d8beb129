/*
 * Tests voice playback and recording through Robolectric's media player shadow and the permission
 * flow. The helpers report playback ends, recording ends and volume levels to the engine as bridge
 * calls that name the player or recorder id, and the tests look for those exact strings. Playback
 * time moves only when the main looper's clock is advanced.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.belrelin.lib.HYAudioPlayerHelper;
import cn.belrelin.lib.HYAudioRecorderHelper;

import java.io.File;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice playback and recording. */
public class AudioTest extends AppTestBase {
    /**
     * No file exists at this path; the media shadow only needs the path registered.
     */
    private static final String VOICE = "/sdcard/voice.amr";

    private static boolean reached(String call) {
        return Cocos2dxJavascriptJavaBridge.reached().contains(call);
    }

    private static void play(int id) {
        // Registers a 1000 ms clip with no preparation delay for the path; this is needed before
        // every play, or the shadow player cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(1000, 0));
        HYAudioPlayerHelper.play(id, VOICE);
        // Idling runs the prepare and start that the helper queued.
        idle();
    }

    private static void waitOnLooper(int seconds) {
        // idleFor advances the looper clock, and that moves the shadow player's playback position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theEndOfAPausedAndResumedFileReachesTheEngine() {
        start();
        int id = HYAudioPlayerHelper.createPlayer();
        play(id);
        // While paused, 2 s pass without an end; after resume, another 2 s go past the 1000 ms
        // length, so the end is reported.
        HYAudioPlayerHelper.pause(id);
        waitOnLooper(2);
        assertFalse(reached("HYAudioPlayerHelper.onFinish(" + id + ")"));
        HYAudioPlayerHelper.resume(id);
        waitOnLooper(2);
        assertTrue(reached("HYAudioPlayerHelper.onFinish(" + id + ")"));
    }

    @Test
    public void stoppedOrRemovedPlayersReportNoEnd() {
        start();
        int stopped = HYAudioPlayerHelper.createPlayer();
        int removed = HYAudioPlayerHelper.createPlayer();
        play(stopped);
        play(removed);
        HYAudioPlayerHelper.stop(stopped);
        HYAudioPlayerHelper.removePlayer(removed);
        // Playing a removed id again starts nothing, so it cannot report anything either.
        HYAudioPlayerHelper.play(removed, VOICE);
        waitOnLooper(2);
        // Matching on the prefix rules out every player callback, not just onFinish.
        assertTrue(Cocos2dxJavascriptJavaBridge.reached().stream().noneMatch(call -> call.startsWith("HYAudioPlayerHelper")));
    }

    @Test
    public void recordingAsksForTheMicrophoneAndRecordsOnceGranted() throws Exception {
        start();
        int id = HYAudioRecorderHelper.createRecorder();
        String path = new File(activity.getFilesDir(), "voice/r" + id).getPath();
        String[] microphone = {Manifest.permission.RECORD_AUDIO};
        HYAudioRecorderHelper.record(id, path);
        // Recording without the microphone permission asks for it with code 3000 instead of
        // recording.
        assertEquals(3000, shadowOf(activity).getLastRequestedPermission().requestCode);

        // After a denial, stopping reports no finished file for the path.
        activity.onRequestPermissionsResult(3000, microphone, new int[]{PackageManager.PERMISSION_DENIED});
        HYAudioRecorderHelper.stop(id);
        idle();
        assertFalse(reached("HYAudioRecorderHelper.onFinish(" + id + ", " + path + ".amr)"));

        // The permission is granted and the same code is answered again; the assertions below show
        // that the recording requested earlier then runs and finishes with .amr appended to its
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(microphone);
        activity.onRequestPermissionsResult(3000, microphone, new int[]{PackageManager.PERMISSION_GRANTED});
        // A short real-time wait before recording again, because idle only runs the main looper.
        Thread.sleep(100);
        HYAudioRecorderHelper.record(id, path + "b");
        HYAudioRecorderHelper.stop(id);
        idle();
        // A volume level of 0.0 is reported while recording in the test environment.
        assertTrue(reached("HYAudioRecorderHelper.onVolumeNum(" + id + ", 0.0)"));
        assertTrue(reached("HYAudioRecorderHelper.onFinish(" + id + ", " + path + ".amr)"));
        assertTrue(reached("HYAudioRecorderHelper.onFinish(" + id + ", " + path + "b.amr)"));
    }
}

/*
 * Manages recorders by integer id for native callers and gates recording on the RECORD_AUDIO
 * permission. Table changes and recorder calls are posted to the UI thread, and finish and volume
 * events are posted on to the GL thread and passed to the native onFinish and onVolumeNum with the
 * recorder's id. When the permission is missing, record stores the id and path in static fields
 * and requests it with code 3000. onRequestPermissionsResult then replays doRecord with those
 * stored values once a grant comes back.
 */
package cn.belrelin.lib;

import android.Manifest;
import android.util.SparseArray;

import org.cocos2dx.lib.Cocos2dxHelper;

public class HYAudioRecorderHelper {
    /**
     * Request code that lets onRequestPermissionsResult pick out this class's permission request
     * from others.
     */
    private final static int REQUEST_RECORD_AUDIO = 3000;
    /**
     * Only the latest record request is held; a second call before the permission result
     * overwrites the first, and only the second is replayed.
     */
    private static int recordIndex;
    private static String recordPath;

    static private int mObjectTag = 0;
    static private SparseArray<HYAudioRecorder> mRecoderArray = new SparseArray<HYAudioRecorder>();

    private static native void onFinish(int recordId, String filePath);
    private static native void onVolumeNum(int recordId, float volume);

    public static void __onFinish(int recordId, String filePath){
        HYAudioRecorderHelper.onFinish(recordId, filePath);
    }

    public static void __onVolumeNum(int recordId, float volume){
        HYAudioRecorderHelper.onVolumeNum(recordId, volume);
    }

    /**
     * The returned id is fixed before the recorder is built on the UI thread; later calls for the
     * id are posted after this one, so they find the recorder in place. Both callbacks capture
     * index, so their events carry the id handed out here.
     */
    public static int createRecorder() {
        final int index = mObjectTag;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioRecorder recorder = new HYAudioRecorder(new HYAudioRecorder.RecorderCallback() {
                    @Override
                    public void onFinish(final String filePath) {
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HYAudioRecorderHelper.__onFinish(index, filePath);
                            }
                        });

                    }

                    // Volume events arrive about every 100 ms while recording, each one becoming a
                    // separate GL-thread task.
                    @Override
                    public void onVolumeNum(final float num) {
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HYAudioRecorderHelper.__onVolumeNum(index, num);
                            }
                        });
                    }
                });

                mRecoderArray.put(index, recorder);
            }
        });

        mObjectTag++;
        return index;
    }

    public static void removeRecorder(final int recordId) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioRecorder recorder = mRecoderArray.get(recordId);
                if (recorder != null){
                    recorder.stop();
                    mRecoderArray.remove(recordId);
                }
            }
        });
    }

    /**
     * Runs on the calling thread; only the recording itself is posted to the UI thread, through
     * doRecord.
     */
    public static void record(int recordId, String filePath) {
        recordIndex = recordId;
        recordPath = filePath;

        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (HYHelper.checkPermission(Cocos2dxHelper.getActivity(), permissions))
            HYAudioRecorderHelper.doRecord(recordId, recordPath);
        else
            HYHelper.requestPermissions(Cocos2dxHelper.getActivity(), permissions, REQUEST_RECORD_AUDIO);
    }

    public static void stop(final int recordId) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioRecorder recorder = mRecoderArray.get(recordId);
                if (recorder != null){
                    recorder.stop();
                }
            }
        });

    }

    private static void doRecord(final int recordId, final String filePath) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                HYAudioRecorder recorder = mRecoderArray.get(recordId);
                if (recorder != null){
                    recorder.record(filePath);
                }

            }
        });

    }

    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        // Any other request code is ignored, and a denial leaves the stored request unrecorded
        // with no callback to native code.
        if (requestCode == REQUEST_RECORD_AUDIO)
        {
            if (HYHelper.isPermissionsGranted(permissions, grantResults))
                HYAudioRecorderHelper.doRecord(recordIndex, recordPath);
        }
    }
}

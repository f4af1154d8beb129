/*
 * Records microphone audio to an AMR file while a background thread reports loudness. record stops
 * any earlier recording, configures and starts a MediaRecorder, then starts a thread that samples
 * amplitude every 100 ms until isRunning turns false. stop ends the thread and the recorder and
 * reports the file path through RecorderCallback only if a recording was actually running.
 */
package cn.belrelin.lib;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public class HYAudioRecorder {
    interface RecorderCallback{
        public void onFinish(String path);
        public void onVolumeNum(float num);
    }

    private static String TAG = "HYAudioRecorder";

    private RecorderCallback recorderCallback;
    private MediaRecorder recorder = null;
    /**
     * Volatile so the polling thread sees stop clear it; the loop ends on this flag, since
     * SystemClock.sleep does not respond to interrupts.
     */
    private volatile boolean isRunning = false;
    private Thread volumeThread = null;
    private String filePath;

    HYAudioRecorder(RecorderCallback c){
        recorderCallback = c;
    }

    public void record(String path){
        try {
            // filePath is set after stop(), so a recording still running reports its own path.
            stop();
            // The suffix is always appended: "/sdcard/rec/a" becomes "/sdcard/rec/a.amr", and the
            // directory "/sdcard/rec" is created below if missing.
            filePath = path +".amr";
            recorder = new MediaRecorder();
            // 设置录音的声音来源
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // API 10 and above record wideband AMR at 16 kHz; older versions record narrowband AMR
            // at 8 kHz.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                recorder.setAudioSamplingRate(16000); // android高版本录音采样频率
                recorder.setAudioEncodingBitRate(18250);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            }else{//如果当前版本小于10，使用AMR_NB
                recorder.setAudioSamplingRate(8000); //低版本录音采样频率
                recorder.setAudioEncodingBitRate(5150);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            }
            recorder.setAudioChannels(1); // 录音通道
            // A path with no "/" makes lastIndexOf return -1 and substring throw, which lands in
            // the catch below and releases the recorder.
            File target = new File(filePath.substring(0, filePath.lastIndexOf("/")));
            if (!target.exists()) {
                target.mkdirs();
            }
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            isRunning = true;
            volumeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (isRunning) {
                            // getMaxAmplitude gives the peak since its previous call, so each
                            // report covers roughly the last 100 ms; a reading of 16384 becomes
                            // 0.5.
                            int maxAmplitude = recorder.getMaxAmplitude();
                            // 振幅归一化到 0~1
                            double out = maxAmplitude / 32768.0;
                            Log.d(TAG, "volume val:"+out);
                            recorderCallback.onVolumeNum((float)out);
                            SystemClock.sleep(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            volumeThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            isRunning = false;
            recorder.release();
            recorder = null;
        }
    }

    public void stop(){
        if (volumeThread != null){
            volumeThread.interrupt();
            volumeThread = null;
        }

        if (recorder != null){
            try {
                try {
                    // The finish callback runs only after recorder.stop returns; if stop throws,
                    // the path is not reported, but finally still releases the recorder and resets
                    // the flag.
                    if (isRunning) {
                        recorder.stop();
                        recorderCallback.onFinish(filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } finally {
                isRunning = false;
                recorder.release();
                recorder = null;
            }
        }
    }
}

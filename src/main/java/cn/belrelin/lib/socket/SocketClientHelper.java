/*
 * Keeps a static table from integer tags to socket clients so native code can drive several
 * sockets by number. Each client gets a delegate that forwards its three events, with its tag and
 * the event name, to the native onCallback on the GL thread. Tags count up from 0 and are not
 * reused after removal. connect runs on an AsyncTask because opening the socket blocks, while send
 * and disconnect run on the caller's thread.
 */
package cn.belrelin.lib.socket;

import android.os.AsyncTask;
import android.util.SparseArray;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SocketClientHelper {
    private static SparseArray<SocketClient> mSocketArray = new SparseArray<>();
    private static int mObjectTag = 0;

    public static void __onCallback(final int index, final String callback, final String msg) {
        // Events arrive on the reader, heartbeat or AsyncTask thread; posting moves the native
        // call onto the GL thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onCallback(index, callback, msg);
            }
        });
    }

    private static native void onCallback(final int index, final String callback, final String msg);

    /**
     * 创建Socket，返回其索引
     */
    public static int createSocket() {
        // Read before the increment, so the first client gets tag 0 and its delegate reports that
        // same tag.
        final int tag = mObjectTag;
        SocketClient socketClient = new SocketClient(new ISocketDelegate() {
            @Override
            public void onConnected() {
                __onCallback(tag, "onConnected", "");
            }

            @Override
            public void onDisconnected(String msg) {
                __onCallback(tag, "onDisconnected", msg);
            }

            @Override
            public void onReceiveMSG(String msg) {
                __onCallback(tag, "onReceiveMSG", msg);
            }
        });
        mSocketArray.put(tag, socketClient);
        mObjectTag++;
        return tag;
    }

    /**
     * 根据索引移除Socket
     */
    public static void removeSocket(int tag) {
        // Disconnecting first lets onDisconnected still reach native code with this tag; unknown
        // tags are ignored.
        SocketClient socketClient = mSocketArray.get(tag);
        if (socketClient != null) {
            socketClient.disconnect();
            mSocketArray.remove(tag);
        }
    }

    /**
     * 连接Socket
     */
    public static void connect(final int tag, final String host, final int port) {
        // The boolean result is dropped; success or failure reaches native code through the
        // delegate callbacks instead.
        new AsyncTask<Integer, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Integer... value) {
                int tag = value[0];
                SocketClient socketClient = mSocketArray.get(tag);
                if (socketClient != null) {
                    return socketClient.connect(host, port);
                }
                return false;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {

            }
        }.execute(tag);
    }

    /**
     * 发送数据
     */
    public static void send(int tag, String msg) {
        SocketClient socketClient = mSocketArray.get(tag);
        if (socketClient != null) {
            socketClient.send(msg);
        }
    }

    /**
     * 断开
     */
    public static void disConnect(int tag) {
        SocketClient socketClient = mSocketArray.get(tag);
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }
}

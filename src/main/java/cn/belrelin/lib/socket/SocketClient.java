/*
 * Keeps one TCP connection and splits the incoming bytes into messages, each ended by a zero byte,
 * handing every message to a delegate. connect opens the socket, schedules a heartbeat every 10
 * seconds and then starts a reader task, both on one two-thread executor, so the reader, the
 * heartbeat and outside callers share the buffer, its offset, the connected flag and the two
 * timestamps. disconnect closes the streams, cancels the heartbeat and reports onDisconnected only
 * while connected is set. send writes the text plus the zero terminator, and the heartbeat uses it
 * for empty keep-alive frames.
 */
package cn.belrelin.lib.socket;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements the delegate interface itself so that, when no delegate is given, its own empty
 * callbacks are used.
 */
public class SocketClient implements ISocketDelegate {
    private ISocketDelegate delegate;

    // socket相关参数
    private byte[] buffer;
    /**
     * Length of the unfinished message so far, which is also the index where the reader stores the
     * next byte.
     */
    private int bufferOffset;
    /**
     * 102400 bytes; a message that reaches this length with no terminator is dropped.
     */
    private final int BufferSize = 1024 * 100;
    private Socket socket;
    private PrintWriter pw;
    private InputStream is;
    private OutputStream os;
    private boolean connected;
    private String ip;
    private int port;
    private int luaHandler = 0;

    // 心跳参数
    private long lastReceiveTime;
    /**
     * Milliseconds since the epoch; lastReceiveTime moves only when a complete frame arrives,
     * lastSendTime on every send.
     */
    private long lastSendTime;
    // 读取线程与心跳任务共用的执行器
    private ScheduledExecutorService threadExecutor = Executors.newScheduledThreadPool(2);
    private ScheduledFuture<?> futureHeartbeat;

    /**
     * A null delegate is replaced by this object, so the callbacks never need a null check.
     */
    public SocketClient(ISocketDelegate delegate) {
        this.delegate = delegate;

        if (delegate == null) {
            this.delegate = this;
        }

        buffer = new byte[BufferSize];
        bufferOffset = 0;
        connected = false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setLuaHandler(int handler) {
        luaHandler = handler;
    }
    /**
     * 连接
     */
    public boolean connect(String ip, int port) {
        this.ip = ip;
        this.port = port;

        try {
            // disconnect acts only while connected, so a first connect skips it. Reconnecting
            // closes the old socket and reports onDisconnected before the new connection opens,
            // and bytes left from an unfinished frame are dropped.
            this.disconnect();
            bufferOffset = 0;
            // Opening the socket blocks until the host answers; a failure lands in the catch,
            // which reports onDisconnected with the exception message and returns false.
            socket = new Socket(this.ip, this.port);
            connected = true;

            os = socket.getOutputStream();
            pw = new PrintWriter(os);
            is = socket.getInputStream();
            lastReceiveTime = this.now();
            lastSendTime = lastReceiveTime;

            // First run 10 seconds after connecting, then every 10 seconds until disconnect
            // cancels it.
            futureHeartbeat = threadExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    heartbeat();
                }
            }, 10, 10, TimeUnit.SECONDS);

            delegate.onConnected();
            // Reading starts last, so a link that drops at once is reported after onConnected
            // and finds the heartbeat to cancel.
            startRead();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            delegate.onDisconnected(e.getMessage());
            return false;
        }
    }

    private long now() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * 读取数据，以 '\0' 作为消息分隔
     */
    private void startRead() {
        // Each reader keeps to its own socket, so an old one never reads from a newer connection.
        final Socket readSocket = socket;
        final InputStream readStream = is;
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads one byte per call into the shared buffer; read returns -1 when the
                    // peer closes the stream, which ends the loop.
                    while (readStream.read(buffer, bufferOffset, 1) == 1) {
                        // The terminator is not part of the text: bytes 'h','i',0 leave
                        // bufferOffset at 2 when the zero arrives, giving "hi". A lone zero is
                        // delivered as an empty string.
                        if (buffer[bufferOffset] == 0) {
                            if (bufferOffset != 0) {
                                // Decodes with the platform default charset.
                                delegate.onReceiveMSG(new String(buffer, 0, bufferOffset));
                                bufferOffset = 0;
                            } else {
                                delegate.onReceiveMSG("");
                            }

                            lastReceiveTime = now();
                        } else {
                            bufferOffset += 1;
                            // Once 102400 non-zero bytes pile up, writing restarts at index 0, so
                            // the next terminator delivers only the bytes read after the wrap.
                            if (bufferOffset == BufferSize) {
                                // 缓冲区已满，丢弃数据，从头开始读取
                                bufferOffset = 0;
                            }
                        }
                    }

                    // A normal end of stream closes the connection and reports it.
                    disconnect();
                } catch (SocketException se) {
                    // A link reset by the peer is closed and reported; a socket that disconnect
                    // already closed is not.
                    if (!readSocket.isClosed()) {
                        disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Synchronized and guarded by connected, so whichever of the reader, the heartbeat or a caller
     * arrives first does the closing and reporting, and the rest do nothing.
     */
    public synchronized void disconnect() {
        if (connected) {
            connected = false;

            futureHeartbeat.cancel(true);
            try {
                pw.close();
                os.close();
                is.close();
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            delegate.onDisconnected("");
        }
    }

    /**
     * Needs a prior connect, since pw is created there. PrintWriter does not throw on write
     * errors, so a dead link is not reported here.
     */
    public void send(String msg) {
        pw.print(msg + "\0");
        pw.flush();
        lastSendTime = now();
    }

    private void heartbeat() {
        long currTime = now();
        long toReceive = currTime - lastReceiveTime;
        long toSend = currTime - lastSendTime;

        // For example, 26 s with no frame while the last send was under 21 s ago closes the link.
        // Otherwise, once more than 9 s have passed since the last send and the link is up, an
        // empty frame goes out, so on a quiet link each 10 s tick sends one.
        if (toReceive > 25000/* 25s*/ && toSend < 21000/* 21s */) {
            disconnect();
        } else if (connected && toSend > 9000/* 9s */) {
            send("");// 发送空数据作为心跳
        }
    }

    // ISocketDelegate
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(String msg) {

    }

    @Override
    public void onReceiveMSG(String msg) {

    }
}

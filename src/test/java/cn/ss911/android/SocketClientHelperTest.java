/*
 * Tests SocketClientHelper against a real loopback ServerSocket. The helper reports each event as
 * an onCallback bridge call carrying the socket's tag, the event name and a message. Messages end
 * with a zero byte in both directions. Events arrive on other threads and reach the bridge through
 * the main looper, so the tests poll for them.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.belrelin.lib.socket.SocketClientHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;

/** The TCP socket, against a server on this machine. */
public class SocketClientHelperTest extends AppTestBase {

    /** The engine's callbacks for this socket so far, as "event, msg". */
    private static List<String> events(int tag) {
        String prefix = "SocketClientHelper.onCallback(" + tag + ", ";
        List<String> events = new ArrayList<>();
        for (String call : Cocos2dxJavascriptJavaBridge.reached()) {
            if (call.startsWith(prefix))
                events.add(call.substring(prefix.length(), call.length() - 1));
        }
        return events;
    }

    private static List<String> waitForEvents(int tag, int count) throws InterruptedException {
        // Polls for up to 500 × 10 ms, about 5 s, idling each round so that posted callbacks reach
        // the bridge. It returns whatever arrived even when short, so the assertion shows what is
        // missing.
        for (int i = 0; i < 500 && events(tag).size() < count; i++) {
            Thread.sleep(10);
            idle();
        }
        return events(tag);
    }

    @Test
    public void exchangesZeroByteFramedMessagesWithAServer() throws Exception {
        start();
        int tag = SocketClientHelper.createSocket();
        // Port 0 takes any free port, with a backlog of 1, on loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketClientHelper.connect(tag, "127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                assertEquals(Arrays.asList("onConnected, "), waitForEvents(tag, 1));
                SocketClientHelper.send(tag, "hello");
                InputStream in = peer.getInputStream();
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                // Reads until the zero byte; send adds it after the message's UTF-8 bytes.
                for (int b = in.read(); b != 0; b = in.read())
                    frame.write(b);
                assertEquals("hello", frame.toString("UTF-8"));

                // Two frames in one write are reported as two messages, in order.
                peer.getOutputStream().write("one\0two\0".getBytes(StandardCharsets.UTF_8));
                waitForEvents(tag, 3);
                SocketClientHelper.disConnect(tag);
            }
        }
        // Disconnecting from the client side reports onDisconnected with an empty message.
        assertEquals(Arrays.asList("onConnected, ", "onReceiveMSG, one", "onReceiveMSG, two", "onDisconnected, "),
                waitForEvents(tag, 4));
    }

    @Test
    public void aDroppedLinkIsReportedAndTheNextOneStartsWithAnEmptyBuffer() throws Exception {
        start();
        int tag = SocketClientHelper.createSocket();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketClientHelper.connect(tag, "127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                // Three bytes with no terminator, then the peer closes: only connected and
                // disconnected are reported, and the partial bytes are never delivered.
                peer.getOutputStream().write("par".getBytes(StandardCharsets.UTF_8));
            }
            waitForEvents(tag, 2);
            SocketClientHelper.connect(tag, "127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                // The new link reports "one" rather than "parone", so bytes left over from the old
                // link were dropped.
                peer.getOutputStream().write("one\0".getBytes(StandardCharsets.UTF_8));
                waitForEvents(tag, 4);
                // Linger 0 makes the close reset the link; that is still reported as
                // onDisconnected with an empty message.
                peer.setSoLinger(true, 0);
            }
        }
        assertEquals(Arrays.asList("onConnected, ", "onDisconnected, ", "onConnected, ", "onReceiveMSG, one", "onDisconnected, "),
                waitForEvents(tag, 5));
    }

    @Test
    public void aClosedPortReportsDisconnected() throws Exception {
        start();
        int port;
        // Opening and closing a server yields a loopback port on which nothing listens.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        int tag = SocketClientHelper.createSocket();
        SocketClientHelper.connect(tag, "127.0.0.1", port);
        List<String> events = waitForEvents(tag, 1);
        assertEquals(1, events.size());
        // The failure reason is passed on as the message and begins with "Connection refused".
        assertTrue(events.get(0), events.get(0).startsWith("onDisconnected, Connection refused"));
    }
}

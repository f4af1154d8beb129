/*
 * The callbacks a socket client uses to report connecting, disconnecting with a reason, and each
 * message it receives.
 */
package cn.belrelin.lib.socket;

/**
 * Receives a SocketClient's events, on the client's own threads.
 */
public interface ISocketDelegate {
    void onConnected();

    void onDisconnected(String msg);

    void onReceiveMSG(String msg);
}

package com.t4f.chat;

/**
 * How the game hears the chat. Both are called on the WebSocket's own thread.
 */
public interface IChatWebSocketListener {
    /**
     * The login's outcome; on failure msg tells why (the server's answer or the closed connection).
     */
    void onLoginResult(boolean success, String msg);

    /**
     * Each frame received after the login succeeded.
     */
    void onMessage(String msg);
}

/*
 * Connects to a chat server over WebSocket using the RFC 6455 protocol. Open, message, close and
 * error events are only written to the debug log. TLS parameter setup is passed to the library
 * default only on newer Android versions.
 */
package com.t4f.chat;

import android.os.Build;

import com.t4f.debug.Debug;

import java.net.URI;

import javax.net.ssl.SSLParameters;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class ChatWebSocketClient extends WebSocketClient {

    private static final String TAG = "chat.ChatWebSocket";

    public ChatWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Debug.D(TAG, "onOpen: " + handshakedata.getHttpStatusMessage());
    }

    @Override
    public void onMessage(String message) {
        Debug.D(TAG, "onMessage: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Debug.D(TAG, "onClose: " + reason);
    }

    @Override
    public void onError(Exception ex) {
        // A null exception message is logged as the text null by string concatenation.
        Debug.D(TAG, "onError: " + ex.getMessage());
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Default SSL parameters are only applied on API level 24 and above
            super.onSetSSLParameters(sslParameters);
        }
    }

}

/*
 * Runs an XMPP login over a WebSocket as a bound service. login() closes any earlier client,
 * builds a SessionClient for the URI made from ConstantUtil's url and port, and connects. The
 * client then moves forward one step for each matching server frame: opening the stream, auth,
 * stream restart and bind, with ChatManager sending each step's outgoing frame. The outcome, and
 * after success every frame, goes to the listener that ChatManager holds. sendMsg needs a login
 * first, since it uses the current client directly.
 */
package com.t4f.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.t4f.debug.Debug;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.java_websocket.handshake.ServerHandshake;

/**
 * Holds the chat's WebSocket. login() connects to the server that ConstantUtil names and drives
 * the XMPP handshake through ChatManager, one step per answer of the server.
 */
public class ChatWebSocketService extends Service {

    private static final String TAG = "chat.ChatService";

    /**
     * The steps rise in order, and onClose depends on this: any step below STEP_ONLINE counts as
     * an unfinished login. STEP_FAILED sits above STEP_ONLINE, so a client that has already failed
     * is not reported twice.
     */
    private static final int STEP_STREAM = 1;
    private static final int STEP_AUTH = 2;
    private static final int STEP_RESTART = 3;
    private static final int STEP_BIND = 4;
    private static final int STEP_ONLINE = 5;
    private static final int STEP_FAILED = 6;

    private final IBinder mBinder = new ChatSocketClientBinder();

    /**
     * Volatile because login replaces it while close, sendMsg and getChatClient may read it from
     * other threads.
     */
    private volatile ChatWebSocketClient mChatClient = null;

    public class ChatSocketClientBinder extends Binder {
        public ChatWebSocketService getService() {
            return ChatWebSocketService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }

    public void login() {
        // Closing the old client first means its onClose can still report a failed login if that
        // attempt had not come online.
        close();
        try {
            // A fresh client is made each time, because a java_websocket client connects only
            // once; its step starts again at STEP_STREAM.
            mChatClient = new SessionClient(getServerUri());
            mChatClient.connect();
        } catch (Exception e) {
            Debug.E(TAG, "login: " + e.getMessage());
            notifyLogin(false, String.valueOf(e.getMessage()));
        }
    }

    public void sendMsg(byte[] data) {
        mChatClient.send(new String(data, StandardCharsets.UTF_8));
    }

    public void close() {
        // Read once, so the check and the close act on the same client even if login swaps the
        // field in between.
        ChatWebSocketClient client = mChatClient;
        if (client != null) {
            client.close();
        }
    }

    public ChatWebSocketClient getChatClient() {
        return mChatClient;
    }

    /**
     * sServerUrl with sServerPort, ws:// when it names no scheme.
     */
    private static URI getServerUri() throws Exception {
        String url = ConstantUtil.sServerUrl;
        URI base = URI.create(url.contains("://") ? url : "ws://" + url);
        // A positive sServerPort overrides the URL's port. Otherwise the URL's own port stays, and
        // a port of -1 (none given) leaves the port out. User info, query and fragment are
        // dropped.
        int port = ConstantUtil.sServerPort > 0 ? ConstantUtil.sServerPort : base.getPort();
        return new URI(base.getScheme(), null, base.getHost(), port, base.getPath(), null, null);
    }

    private static void notifyLogin(boolean success, String msg) {
        IChatWebSocketListener listener = ChatManager.getInstance().getChatWebSocketListener();
        if (listener != null) {
            listener.onLoginResult(success, msg);
        }
    }

    private class SessionClient extends ChatWebSocketClient {
        private int mStep = STEP_STREAM;

        SessionClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            super.onOpen(handshakedata);
            ChatManager.getInstance().connectHandshakeOne();
        }

        @Override
        public void onMessage(String message) {
            super.onMessage(message);
            ChatManager chat = ChatManager.getInstance();
            switch (mStep) {
                case STEP_STREAM:
                    // At every step, a frame that does not match the expected answer is ignored
                    // and the step stays the same; only the auth step fails, on a <failure
                    // element.
                    if (chat.isHandshakeOneSuccess(message)) {
                        mStep = STEP_AUTH;
                        chat.connectHandshakeTwo();
                    }
                    break;
                case STEP_AUTH:
                    if (chat.isHandshakeTwoSuccess(message)) {
                        mStep = STEP_RESTART;
                        chat.connectHandshakeThree();
                    } else if (message.contains("<failure")) {
                        mStep = STEP_FAILED;
                        // This closes the session client itself; since the step is already
                        // STEP_FAILED, the onClose that follows sends no second result.
                        close();
                        notifyLogin(false, message);
                    }
                    break;
                case STEP_RESTART:
                    if (chat.isHandshakeThreeSuccess(message)) {
                        mStep = STEP_BIND;
                        chat.loginBindSessionRoster(0);
                    }
                    break;
                case STEP_BIND:
                    if (chat.isLoginFirstStepSuccess(message)) {
                        mStep = STEP_ONLINE;
                        notifyLogin(true, message);
                    }
                    break;
                case STEP_ONLINE:
                    IChatWebSocketListener listener = chat.getChatWebSocketListener();
                    if (listener != null) {
                        listener.onMessage(message);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            super.onClose(code, reason, remote);
            // A connection that ends before the login finished is a failed login.
            if (mStep < STEP_ONLINE) {
                mStep = STEP_FAILED;
                notifyLogin(false, "closed: " + reason);
            }
        }
    }
}

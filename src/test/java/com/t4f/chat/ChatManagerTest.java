/*
 * Runs ChatManager against the local ChatServer stub over a real WebSocket on loopback. setUp
 * picks a free port, starts the server with two accounts, waits until it accepts connections, and
 * binds ChatWebSocketService through Robolectric so that ChatManager's bindService reaches the
 * real service. Login results and incoming frames come back through the listener into the blocking
 * queue heard. SecondUser is a raw WebSocketClient that repeats ChatManager's handshake frames, so
 * messages can pass between two logged-in users. tearDown disconnects, unbinds through onDestroy
 * and stops the server.
 */
package com.t4f.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    /**
     * A blocking queue because replies arrive on the socket thread; tests poll it with a timeout.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private final ChatManager chat = ChatManager.getInstance();
    private ChatServer server;
    private int port;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port; the socket is closed so the server can bind
        // that port.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Map<String, String> users = new LinkedHashMap<>();
        users.put("alice", "pw-a");
        users.put("bob", "pw-b");
        server = new ChatServer(port, "chat.local", users);
        server.start();
        // Probes up to 100 times, 50 ms apart, about 5 seconds in all, and stops at the first
        // connection that succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }

        Application app = RuntimeEnvironment.getApplication();
        ChatWebSocketService service = Robolectric.setupService(ChatWebSocketService.class);
        // Robolectric then answers a bindService for this component with the real service's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatWebSocketService.class), service.onBind(null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        chat.setChatWebSocketListener(new IChatWebSocketListener() {
            public void onLoginResult(boolean success, String msg) { heard.add("login " + success + " " + msg); }
            public void onMessage(String msg) { heard.add(msg); }
        });
    }

    @After
    public void tearDown() throws Exception {
        chat.disconnect();
        chat.onDestroy(activity);
        server.stop(1000);
    }

    /**
     * Idling the main looper runs the posted bind and connect work; the first listener entry, or
     * null after 10 seconds, is the login result.
     */
    private String login(String password) throws Exception {
        chat.login(activity, "client-1", "alice@chat.local", password, "ws://127.0.0.1", port, 10, false);
        shadowOf(Looper.getMainLooper()).idle();
        return heard.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void loginSendsAndReceivesMessagesThenDisconnects() throws Exception {
        String login = login("pw-a");
        // A successful login reports the bound jid, which has a resource after the slash.
        assertTrue(login, login.startsWith("login true ") && login.contains("<jid>alice@chat.local/"));
        assertTrue(chat.isOnline());

        SecondUser bob = new SecondUser("bob", "pw-b");
        chat.sendMessage("<message to='bob@chat.local' type='chat'><body>hi bob</body></message>");
        // bob's queue holds only frames that came after his handshake, so the first one is alice's
        // message.
        String atBob = bob.received.poll(10, TimeUnit.SECONDS);
        assertTrue(atBob, atBob.startsWith("<message from='alice@chat.local/") && atBob.contains("<body>hi bob</body>"));

        bob.send("<message to='alice@chat.local' type='chat'><body>hi alice</body></message>");
        String atAlice;
        do {
            // The session and roster answers come first.
            atAlice = heard.poll(10, TimeUnit.SECONDS);
        } while (atAlice != null && !atAlice.startsWith("<message"));
        assertTrue(atAlice, atAlice.startsWith("<message from='bob@chat.local/") && atAlice.contains("hi alice"));
        bob.close();

        chat.disconnect();
        assertFalse(chat.isOnline());
        chat.onDestroy(activity);
        // onDestroy unbinds exactly one service connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        String login = login("wrong");
        assertTrue(login, login.startsWith("login false ") && login.contains("not-authorized"));
        assertFalse(chat.isOnline());
    }

    @Test
    public void anUnreachableServerIsAFailedLogin() throws Exception {
        // With the server stopped before login, the connection failure comes back as onLoginResult
        // false.
        server.stop(1000);
        String login = login("pw-a");
        assertTrue(login, login.startsWith("login false "));
    }

    /** A second user of the chat server, logged in with the frames ChatManager sends. */
    private class SecondUser extends WebSocketClient {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        private final String plain;

        SecondUser(String name, String password) throws Exception {
            super(new URI("ws://127.0.0.1:" + port));
            // SASL PLAIN payload: a NUL, the name, a NUL and the password, Base64-encoded.
            plain = Base64.getEncoder().encodeToString(("\0" + name + "\0" + password).getBytes(StandardCharsets.UTF_8));
            // Waits for the open, then for the frame that carries the bound jid, and clears the
            // queue so it holds only later frames.
            connectBlocking(10, TimeUnit.SECONDS);
            String bound;
            do {
                bound = received.poll(10, TimeUnit.SECONDS);
            } while (bound != null && !bound.contains("<jid>"));
            received.clear();
        }

        public void onOpen(ServerHandshake handshake) { send(ConstantUtil.sHandshakeOneProtocol); }

        public void onMessage(String frame) {
            // Each server step triggers the next frame: mechanisms lead to the auth frame with the
            // payload, success restarts the stream, and features with bind lead to the bind frame.
            if (frame.contains("<mechanisms")) {
                send(ConstantUtil.sHandshakeTwoProtocol.replace(ConstantUtil.sPlainMessageKey, plain));
            } else if (frame.startsWith("<success")) {
                send(ConstantUtil.sHandshakeThreeProtocol);
            } else if (frame.startsWith("<stream:features") && frame.contains("<bind")) {
                send(ConstantUtil.sLoginBindProtocol);
            }
            // Every frame is queued, handshake frames included; the constructor clears them once
            // binding is done.
            received.add(frame);
        }

        public void onClose(int code, String reason, boolean remote) { }

        public void onError(Exception ex) { }
    }
}

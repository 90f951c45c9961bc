// Stand-in for the chat server (an XMPP server speaking WebSocket, RFC 7395, not had here): a
// small working server on Java-WebSocket, on loopback only. It opens streams, checks SASL PLAIN
// against the users given at its start, binds name@domain/resource, answers session and roster,
// and delivers each <message to='...'> to the logged-in user it names, marked from the sender.
// Start: ChatServer <port> <domain> <name:password>...
package stubs.chat;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class ChatServer extends WebSocketServer {

    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    private static final String BIND = "urn:ietf:params:xml:ns:xmpp-bind";

    private final String domain;
    private final Map<String, String> users;
    private final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger();
    private final String caps;

    private static class Session {
        String name;
        String jid;
    }

    public ChatServer(int port, String domain, Map<String, String> users) throws Exception {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
        this.domain = domain;
        this.users = users;
        // XEP-0115 caps: the hash of the server's identity and features.
        byte[] ver = MessageDigest.getInstance("SHA-1")
                .digest(("server/im//ChatServer<" + SASL + "<" + BIND + "<").getBytes(StandardCharsets.UTF_8));
        caps = "<c xmlns='http://jabber.org/protocol/caps' hash='sha-1' node='stubs.chat' ver='"
                + Base64.getEncoder().encodeToString(ver) + "'/>"
                + "<register xmlns='http://jabber.org/features/iq-register'/>";
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        sessions.put(conn, new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sessions.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String frame) {
        Session session = sessions.get(conn);
        if (session == null) {
            return;
        }
        String id = attribute(frame, "id");
        if (frame.startsWith("<open")) {
            conn.send("<open xmlns='urn:ietf:params:xml:ns:xmpp-framing' from='" + domain + "' id='s"
                    + counter.incrementAndGet() + "' version='1.0' xml:lang='en'/>");
            String features = session.name == null
                    ? "<mechanisms xmlns='" + SASL + "'><mechanism>PLAIN</mechanism></mechanisms>"
                    : "<bind xmlns='" + BIND + "'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'>"
                      + "<optional/></session><sm xmlns='urn:xmpp:sm:2'/><sm xmlns='urn:xmpp:sm:3'/>";
            conn.send("<stream:features xmlns:stream='http://etherx.jabber.org/streams'>" + features + caps
                    + "</stream:features>");
        } else if (frame.startsWith("<auth")) {
            // PLAIN: authzid \0 name \0 password
            String[] plain = new String(Base64.getDecoder().decode(text(frame, "auth")), StandardCharsets.UTF_8)
                    .split("\u0000", -1);
            if (plain.length == 3 && plain[2].equals(users.get(plain[1]))) {
                session.name = plain[1];
                conn.send("<success xmlns='" + SASL + "'/>");
            } else {
                conn.send("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
            }
        } else if (frame.startsWith("<iq") && session.name != null) {
            if (frame.contains(BIND)) {
                String resource = text(frame, "resource");
                session.jid = session.name + "@" + domain + "/"
                        + (resource.isEmpty() ? "r" + counter.incrementAndGet() : resource);
                conn.send("<iq id='" + id + "' type='result'><bind xmlns=\"" + BIND + "\"><jid>" + session.jid
                        + "</jid></bind></iq>");
            } else if (frame.contains("jabber:iq:roster")) {
                conn.send("<iq id='" + id + "' type='result'><query xmlns='jabber:iq:roster'/></iq>");
            } else {
                conn.send("<iq id='" + id + "' type='result'/>");
            }
        } else if (frame.startsWith("<message") && session.jid != null) {
            String to = attribute(frame, "to");
            String stanza = "<message from='" + session.jid + "'" + frame.substring("<message".length());
            for (Map.Entry<WebSocket, Session> entry : sessions.entrySet()) {
                String jid = entry.getValue().jid;
                if (jid != null && (jid.equals(to) || jid.startsWith(to + "/"))) {
                    entry.getKey().send(stanza);
                }
            }
        } else if (frame.startsWith("<close")) {
            conn.send("<close xmlns='urn:ietf:params:xml:ns:xmpp-framing'/>");
            conn.close();
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("ChatServer: " + ex);
    }

    @Override
    public void onStart() {
        System.out.println("ChatServer listening on " + getAddress() + " for " + domain + ", users " + users.keySet());
    }

    private static String attribute(String frame, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=['\"]([^'\"]*)['\"]").matcher(frame);
        return m.find() ? m.group(1) : "";
    }

    private static String text(String frame, String tag) {
        Matcher m = Pattern.compile("<" + tag + "(\\s[^>]*)?>([^<]*)</" + tag + ">").matcher(frame);
        return m.find() ? m.group(2).trim() : "";
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            users.put(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        new ChatServer(Integer.parseInt(args[0]), args[1], users).start();
    }
}

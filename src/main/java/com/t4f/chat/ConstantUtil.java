package com.t4f.chat;

import android.app.Activity;

/**
 * The chat login's settings, as ChatManager.login sets them, and the XMPP frames that ChatManager
 * sends over the WebSocket (RFC 7395 framing, one element a frame).
 */
public class ConstantUtil {
    public static Activity sActivity = null;
    public static String sClientId = "";
    /** name@domain */
    public static String sUserID = "";
    /** The part of sUserID before '@'. */
    public static String sUserName = "";
    public static String sPassword = "";
    public static String sServerUrl = "";
    public static int sServerPort = 0;
    public static boolean isEnableJson = false;

    /** Stands in sHandshakeTwoProtocol for the base64 PLAIN message. */
    public static final String sPlainMessageKey = "{plain_message}";

    /** Opens the stream; the server answers with its features. */
    public static final String sHandshakeOneProtocol =
            "<open xmlns='urn:ietf:params:xml:ns:xmpp-framing' version='1.0'/>";

    /** SASL PLAIN auth. */
    public static final String sHandshakeTwoProtocol =
            "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + sPlainMessageKey + "</auth>";

    /** Restarts the stream after auth succeeded. */
    public static final String sHandshakeThreeProtocol = sHandshakeOneProtocol;

    /** Resource bind; the server chooses the resource. */
    public static final String sLoginBindProtocol =
            "<iq type='set' id='bind_1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></iq>";

    public static final String sLoginSessionProtocol =
            "<iq type='set' id='session_1'><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/></iq>";

    public static final String sLoginRosterProtocol =
            "<iq type='get' id='roster_1'><query xmlns='jabber:iq:roster'/></iq>";
}

package com.t4f.chat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Base64;

import com.prirarel.error.ErrorUtils;
import com.t4f.debug.Debug;

public class ChatManager {

    private static final String TAG = "chat.ChatManager";

    private static volatile ChatManager instance = null;

    private ChatManager (){
    }

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    private IChatWebSocketListener mChatWebSocketListener = null;

    public void setChatWebSocketListener(IChatWebSocketListener listener) {
        if (listener != null) {
            mChatWebSocketListener = listener;
        }
    }

    public IChatWebSocketListener getChatWebSocketListener() {
        return mChatWebSocketListener;
    }

    private ChatWebSocketService mChatWebSocketService = null;

    private Intent mBindIntent;

    private boolean mIsBound = false;

    private ServiceConnection mChatServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mIsBound = true;

            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.  Because we have bound to a explicit
            // service that we know is running in our own process, we can
            // cast its IBinder to a concrete class and directly access it.
            try {
                mChatWebSocketService = ((ChatWebSocketService.ChatSocketClientBinder)service).getService();
                if (mChatWebSocketService != null) {
                    mChatWebSocketService.login();
                }
            } catch (Exception e) {
                Debug.D(TAG, "=>onServiceConnected e:" + e.getMessage());
                ErrorUtils.printExceptionInfo(e);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected. The binding stays, so mIsBound does too.
            mChatWebSocketService = null;
        }
    };

    public void login(Activity sActivity, String sClientId, String sUserID, String sPassword, String sServerUrl, int sServerPort, int msgTimeOutSecond, boolean isEnableJson) {
        if (sActivity == null)
            return;

        ConstantUtil.sActivity = sActivity;
        ConstantUtil.sClientId = sClientId;
        ConstantUtil.sUserID = sUserID;
        ConstantUtil.sUserName = sUserID.substring(0, sUserID.indexOf("@"));
        ConstantUtil.sPassword = sPassword;
        ConstantUtil.sServerUrl = sServerUrl;
        ConstantUtil.sServerPort = sServerPort;
        ConstantUtil.isEnableJson = isEnableJson;

        bingChatWebSocketService(sActivity);
    }

    public void bingChatWebSocketService(Activity sActivity) {
        if (sActivity == null)
            return;

        try {
            if (mIsBound && mChatWebSocketService != null) {
                mChatWebSocketService.login();
                return;
            }
            else if (mIsBound && mChatWebSocketService == null) {
                sActivity.unbindService(mChatServiceConnection);
                mIsBound = false;
            }

            mBindIntent = new Intent(sActivity, ChatWebSocketService.class);

            mIsBound = sActivity.bindService(mBindIntent, mChatServiceConnection, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.close();
        } catch (Exception e) {
            Debug.D(TAG, "=>disconnect e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void onDestroy(Activity sActivity) {
        if (sActivity == null)
            return;

        if (mIsBound) {
            Debug.D(TAG, "=>onDestroy...unbindService");
            sActivity.unbindService(mChatServiceConnection);
            mIsBound = false;
        }
    }

    public void connectHandshakeOne() {
        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.sendMsg(ConstantUtil.sHandshakeOneProtocol.getBytes("UTF-8"));

        } catch (Exception e) {
            Debug.D(TAG, "=>connectHandshakeOne e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public boolean isHandshakeOneSuccess(String msg) {
        if (msg != null &&
                msg.contains("mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'") &&
                msg.contains("c xmlns='http://jabber.org/protocol/caps' hash='sha-1'") &&
                msg.contains("register xmlns='http://jabber.org/features/iq-register'"))
            return true;

        return false;
    }

    public void connectHandshakeTwo() {
        String ptMessage = getPlainMessage();
        if (ptMessage.isEmpty())
            return;

        String sProtocol = ConstantUtil.sHandshakeTwoProtocol.replace(ConstantUtil.sPlainMessageKey, ptMessage);

        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.sendMsg(sProtocol.getBytes("UTF-8"));

        } catch (Exception e) {
            Debug.D(TAG, "=>connectHandshakeTwo e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    private String getPlainMessage() {
        Debug.D(TAG, "=>GetPlainMessage");
        String message = "\u0000" + ConstantUtil.sUserName + '\u0000' + ConstantUtil.sPassword;
        String plainMessage = Base64.encodeToString(message.getBytes(), Base64.NO_WRAP);
        Debug.D(TAG, "<=GetPlainMessage");
        return plainMessage;
    }

    public boolean isHandshakeTwoSuccess(String msg) {
        if (msg != null &&
            msg.contains("success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'"))
            return true;

        return false;
    }

    public void connectHandshakeThree() {
        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.sendMsg(ConstantUtil.sHandshakeThreeProtocol.getBytes("UTF-8"));

        } catch (Exception e) {
            Debug.D(TAG, "=>connectHandshakeThree e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public boolean isHandshakeThreeSuccess(String msg) {
        if (msg != null &&
                msg.contains("bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'") &&
                msg.contains("session xmlns='urn:ietf:params:xml:ns:xmpp-session'") &&
                msg.contains("sm xmlns='urn:xmpp:sm:2'") &&
                msg.contains("sm xmlns='urn:xmpp:sm:3'") &&
                msg.contains("c xmlns='http://jabber.org/protocol/caps' hash='sha-1'") &&
                msg.contains("register xmlns='http://jabber.org/features/iq-register'")) {
            return true;
        }
        return false;
    }

    public void loginBindSessionRoster(int timeOutSec) {
        loginBind();
        loginSession();
        loginRoster();
    }

    public void loginBind() {
        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.sendMsg(ConstantUtil.sLoginBindProtocol.getBytes("UTF-8"));

        } catch (Exception e) {
            Debug.D(TAG, "=>loginBind e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void loginSession() {
        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.sendMsg(ConstantUtil.sLoginSessionProtocol.getBytes("UTF-8"));

        } catch (Exception e) {
            Debug.D(TAG, "=>loginSession e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public void loginRoster() {
        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.sendMsg(ConstantUtil.sLoginRosterProtocol.getBytes("UTF-8"));

        } catch (Exception e) {
            Debug.D(TAG, "=>loginRoster e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }
    }

    public boolean isLoginFirstStepSuccess(String msg) {
        if (msg != null &&
                msg.contains("iq id=") &&
                msg.contains("bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind") &&
                msg.contains("<jid>"))
            return true;

        return false;
    }

    public boolean isOnline() {
        if (mChatWebSocketService != null) {
            if (mChatWebSocketService.getChatClient() != null)
                return mChatWebSocketService.getChatClient().isOpen();
        }
        return false;
    }

    public void sendMessage(String text) {

        if (text.isEmpty())
            return;

        try {
            if (mChatWebSocketService == null)
                return;

            mChatWebSocketService.sendMsg(text.getBytes("UTF-8"));

        } catch (Exception e) {
            Debug.D(TAG, "=>sendMessage e:" + e.getMessage());
            ErrorUtils.printExceptionInfo(e);
        }

    }

}

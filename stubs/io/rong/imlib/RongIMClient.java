// Stand-in for the RongCloud SDK's client: there is no chat cloud here. connect succeeds for any
// non-empty token (the token names the user, so it is reported as the user id) and fails as an
// incorrect token for an empty one; logout disconnects. Callbacks arrive on the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        final boolean ok = !TextUtils.isEmpty(token);
        if (ok) {
            INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess(token);
            } else {
                callback.onTokenIncorrect();
            }
        });
    }

    public void logout() {
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public enum ErrorCode {
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(io.rong.imlib.model.Message message, int left);
    }
}

/*
 * Stand-in for the account sign-in SDK's HuaweiApiClient (com.huawei.hms.api): the client that
 * sign-in goes through. The stand-in's sign-in service is local, so connecting succeeds once the
 * sign-in API was added; as with the SDK, whose service is bound first, the connection callbacks
 * hear of it afterwards on the main thread. A client built without the sign-in API fails to
 * connect through its failed listener.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaweiApiClient {
    /**
     * Error code given to the failed listener when the client holds no API to connect to.
     */
    public static final int API_UNAVAILABLE = 1;

    private final Context context;

    private final Map<Api<?>, Object> apis;

    private final List<Scope> scopes;

    private final OnConnectionFailedListener failedListener;

    private ConnectionCallbacks connectionCallbacks;

    private SubAppInfo subAppInfo;

    private boolean connected;

    private HuaweiApiClient(Builder builder) {
        context = builder.context;
        apis = new HashMap<>(builder.apis);
        scopes = new ArrayList<>(builder.scopes);
        failedListener = builder.failedListener;
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks = callbacks;
    }

    public void setSubAppInfo(SubAppInfo subAppInfo) {
        this.subAppInfo = subAppInfo;
    }

    public SubAppInfo getSubAppInfo() {
        return subAppInfo;
    }

    /**
     * The options the client was built with for the given API, or null when it was not added.
     */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(Activity activity) {
        if (connected) {
            return;
        }
        if (apis.isEmpty()) {
            if (failedListener != null) {
                failedListener.onConnectionFailed(new ConnectionResult(API_UNAVAILABLE));
            }
            return;
        }
        connected = true;
        if (connectionCallbacks != null) {
            new Handler(Looper.getMainLooper()).post(connectionCallbacks::onConnected);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;

        private final Map<Api<?>, Object> apis = new HashMap<>();

        private final List<Scope> scopes = new ArrayList<>();

        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}

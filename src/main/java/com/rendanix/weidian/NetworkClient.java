/*
 * Single process-wide bridge from networking code to the host app, plus a factory for Apache HTTP
 * clients. The first getInstance call builds the instance and records the application context in a
 * static field. Each getter and action then forwards to the AppHostBridge given at that time, or
 * returns an empty string, zero or nothing when there was none. createHttpClient builds a new
 * thread-safe client on each call, and its HTTPS sockets come from an inner TLS factory that uses
 * the platform's default trust managers.
 */
package com.rendanix.weidian;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class NetworkClient {

    //===============================
    // 单例模式，DCL方法
    //===============================
    private static volatile NetworkClient INSTANCE = null;


    /**
     * Only the first call's context and provider are used; later calls return the existing
     * instance and ignore both arguments.
     */
    public static NetworkClient getInstance(Context context, AppHostBridge provider) {
        if(INSTANCE == null) {
            synchronized (NetworkClient.class) {
                if(INSTANCE == null) {
                    INSTANCE = new NetworkClient(context.getApplicationContext(), provider);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * If no instance exists yet, this creates one with no provider and the still-unset static
     * context, so call the two-argument overload first if the forwarding methods are to reach the
     * host.
     */
    public static NetworkClient getInstance() {
        if(INSTANCE == null) {
            synchronized (NetworkClient.class) {
                if(INSTANCE == null) {
                    INSTANCE = new NetworkClient(appContext, null);
                }
            }
        }
        return INSTANCE;
    }

    public static Context getAppContext() {
        return appContext;
    }

    //===============================
    // 成员
    //===============================
    private static Context appContext;
    private AppHostBridge provider;

    /**
     * Storing into the static appContext lets getAppContext work without an instance reference; a
     * null provider leaves the field null, which sends every method below to its fallback branch.
     */
    private NetworkClient(Context context, AppHostBridge provider) {
        appContext = context;
        if(provider != null) {
            this.provider = provider;
        }
    }

    public void setUserId(String userId) {
        if (provider != null) {
            provider.setUserId(userId);
        }
    }

    public void setToken(String token) {
        if (provider != null) {
            provider.setToken(token);
        }
    }

    //===============================
    // 业务配置类
    //===============================
    public String getAppKey() {
        if (provider != null) {
            return provider.getAppKey();
        }
        return "";
    }

    public String getChannel() {
        if (provider != null) {
            return provider.getAppKey();
        }
        return "";
    }

    public String getDeviceId() {
        if (provider != null) {
            return provider.getAppKey();
        }
        return "";
    }

    public String getVersionName() {
        if (provider != null) {
            return provider.getVersionName();
        }
        return "";
    }

    public int getVersionCode() {
        if (provider != null) {
            return provider.getVersionCode();
        }
        return 0;
    }

    //===============================
    // 业务操作类
    //===============================
    public void openPage(Context context, String path, String params, boolean isLogin) {
        if (provider != null) {
            provider.openPage(context, path, params, isLogin);
        }
    }

    public Map<String, String> signParams(Map<String, String> params) {
        if (provider != null) {
            provider.signParams(params);
        }
        return params;
    }

    public void trackEvent(Map<String, Object> trackMap, String page, String position) {
        if (provider != null) {
            provider.trackEvent(trackMap, page, position);
        }
    }

    /**
     * synchronized only serialises building; each call returns a separate client with its own
     * connection manager.
     */
    public synchronized HttpClient createHttpClient() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty in-memory store; it only satisfies the
            // superclass constructor, since sockets come from the inner factory's own SSLContext.
            keyStore.load(null, null);
            SSLSocketFactory sf = new NetworkClient.TlsSocketFactory(keyStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
            HttpProtocolParams.setUseExpectContinue(params, true);
            // One 20-second limit is used three ways: waiting for a pooled connection, connecting,
            // and each blocking read.
            ConnManagerParams.setTimeout(params, 20000L);
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            // The thread-safe manager lets several threads share the returned client.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception exception) {
            exception.printStackTrace();
            return new DefaultHttpClient();
        }
    }

    /**
     * A non-static inner class, so each factory holds a reference to its NetworkClient.
     */
    private class TlsSocketFactory extends SSLSocketFactory {
        /**
         * This initialiser runs right after super(truststore); its NoSuchAlgorithmException is one
         * of the exceptions the constructor declares.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException
        {
            super(truststore);
            // 使用系统默认的 TrustManager 校验服务端证书链
            this.sslContext.init(null, null, null);
        }

        /**
         * Layers TLS over an already connected socket and checks the certificate against host
         * before returning; a mismatch surfaces as an IOException from the verifier.
         */
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        /**
         * Returns an unconnected socket from the same TLS context; no hostname check happens here.
         */
        public Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }
    }

}

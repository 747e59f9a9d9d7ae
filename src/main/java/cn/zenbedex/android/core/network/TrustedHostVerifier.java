package cn.zenbedex.android.core.network;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 仅接受指定域名后缀的主机
 */
final class TrustedHostVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // check if domain name matched
        if (!TextUtils.isEmpty(hostname) && ( hostname.endsWith(HttpClient2.decodeString("", 22))
                || hostname.endsWith(HttpClient2.decodeString("", 92)))) {
            String host = session.getPeerHost();

            // check if peer host matched
            return host.endsWith(HttpClient2.decodeString("", 48)) || host.endsWith(HttpClient2.decodeString("", 6));
        }

        return false;
    }

}

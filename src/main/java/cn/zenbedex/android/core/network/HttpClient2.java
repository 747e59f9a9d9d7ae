package cn.zenbedex.android.core.network;

import android.text.TextUtils;

import cn.zenbedex.android.core.deviceinfo.StorageManager;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpClient2 {
    static final HostnameVerifier hostnameVerifier = new TrustedHostVerifier();

    private static void configureConnection(HttpURLConnection conn, String host) {
        conn.setRequestProperty(decodeString("", 83), host);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
    }

    private static String sendRequest(URL url, byte[] postData, String host, int tlsPolicy) throws Exception {
        HttpURLConnection conn;
        if (url.getProtocol().toLowerCase().equals(decodeString("", 63))) {
            HttpsURLConnection sslConn = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);

            // 根据策略设置TLS
            if (tlsPolicy ==  1) {
                setTrustAll(sslConn);
            } else if (tlsPolicy ==  2) {
                sslConn.setHostnameVerifier(hostnameVerifier);
            }
            conn = sslConn;
        } else {
            conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        configureConnection(conn, host);
        BoxUtil.getdata(conn, postData);
        conn.setRequestMethod(decodeString("", 104));

        OutputStream outputStream_ = conn.getOutputStream();
        outputStream_.write(postData);
        outputStream_.flush();

        int responseCode = conn.getResponseCode();
        if (responseCode == 200) {
            try {
                Map<String, List<String>> hdrs = conn.getHeaderFields();
                if (hdrs != null) {
                    List<String> cookies = hdrs.get(decodeString("", 17));
                    if (cookies != null && cookies.size() > 0) {
                        for (int i = 0, sz = cookies.size(); i < sz; i++) {
                            String cookie = cookies.get(i);
                            if (cookie.contains(decodeString("", 89))) {
                                String[] splitCookies = cookie.split(decodeString("", 74));
                                for (String splitCookie : splitCookies) {
                                    if (splitCookie.startsWith(decodeString("", 98))) {
                                        String bx = splitCookie.substring(5, splitCookie.length());
                                        if (!TextUtils.isEmpty(bx)) {
                                            StorageManager.getInstance().store(bx);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (Exception ignored) {
            }
            InputStream inputStream = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, decodeString("", 78)));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            inputStream.close();
            outputStream_.close();
            return sb.toString();
        }else {
            String err = decodeString("", 104) + responseCode;
            LogUtil.err(err);

            return err;
        }
    }

    /**
     * 将参数拼接到地址后提交请求体数据
     *
     * @param url       提交地址，不含查询参数
     * @param params    查询参数
     * @param postData  请求体数据
     * @param tlsPolicy TLS策略
     * @return 响应内容或错误信息
     * @throws Exception
     */
    public static String postForm(String url, Map params, byte[] postData, int tlsPolicy) throws Exception {
        // build query string
        StringBuilder urlParams = new StringBuilder();
        Iterator<Map.Entry> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = it.next();
            if (pairs.getValue() == null) {
                continue;
            }
            urlParams.append((String) pairs.getKey())
                    .append(decodeString("", 114))
                    .append(URLEncoder.encode((String) pairs.getValue(), decodeString("", 27)))
                    .append(decodeString("", 41));
        }
        if (!params.isEmpty()) {
            urlParams.deleteCharAt(urlParams.length() - 1);
        }
        String finalUrl = url + decodeString("", 73) + urlParams.toString();
        URL postUrl = new URL(finalUrl);

        return sendRequest(postUrl, postData, decodeString("", 33), tlsPolicy);
    }

    /**
     * build query url
     * @param url       url
     * @param params    query params
     * @return final url
     * @throws Exception invalid
     */
    public static String buildQueryUrl(String url, Map params) throws Exception {

        // build query string
        StringBuilder urlParams = new StringBuilder();
        Iterator<Map.Entry> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = it.next();
            if (pairs.getValue() == null) {
                continue;
            }
            urlParams.append((String) pairs.getKey())
                    .append(decodeString("", 90))
                    .append(URLEncoder.encode((String) pairs.getValue(), decodeString("", 40)))
                    .append(decodeString("", 89));
        }
        if (!params.isEmpty()) {
            urlParams.deleteCharAt(urlParams.length() - 1);
        }
        String finalUrl = url + decodeString("", 7) + urlParams.toString();

        return finalUrl;
    }

    /**
     * set ssl part
     * @param conn  conn
     */
    public static void setTrustAll(HttpsURLConnection conn) {
        SSLSocketFactory ssf = null;
        try {
            // Install the platform default trust managers
            SSLContext sc = SSLContext.getInstance(decodeString("", 113));
            sc.init(null, null, null);

            // Create an ssl socket factory with the default trust managers
            ssf = sc.getSocketFactory();
        } catch (Exception e) {

        }
        if (ssf == null) {
            throw new IllegalArgumentException(decodeString("", 105));
        }
        conn.setSSLSocketFactory(ssf);
        conn.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }

    public static String decodeString(String code, int fp) {
        try {
            int i = 0;
            int j = code.length() / 2;
            char[] arrayOfChar = code.toCharArray();
            byte[] b = new byte[j];
            while (i < j) {
                b[i] = ((byte)("".indexOf(arrayOfChar[(i * 2)]) << 4 | "".indexOf(arrayOfChar[((i * 2) + 1)])));
                i += 1;
            }
            byte f = (byte)(fp ^ 0x1A);
            i = b.length;
            b[0] = ((byte)((byte)(b[0] ^ 0x7B)));
            byte n = b[0];
            j = 1;
            while (j < i) {
                byte fx = b[j];
                b[j] = ((byte)(n ^ b[j] ^ f));
                n = fx;
                j += 1;
            }
            return new String(b, "");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }
}

/*
 * Performs a GET on an http or https URL with 10-second connect and read timeouts, and passes the
 * response body to a subclass: onStream for status 200, onErrorStream for any other status. fetch
 * picks the path by URL scheme; both paths close the stream and disconnect afterward.
 */
package app.net;

import frame.logger.Logger;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpFetcher {
    private static final int TIMEOUT_MS = 10000;

    /**
     * Receives the body of a 200 response; the stream is closed once this returns, so it must be
     * read within the call.
     */
    protected abstract void onStream(InputStream inputStream);

    /**
     * 给外界子类提供一个根据错误状态码返回异常信息的流
     * @param errorStream
     */
    protected abstract void onErrorStream(InputStream errorStream);

    private void fetchHttp(String url) {
        InputStream stream = null;
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            // If the URL does not yield a connection of the expected type, nothing is fetched and
            // neither callback runs.
            if (!(u.openConnection() instanceof HttpURLConnection)) {
                return;
            }

            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);// 设置关联超时
            conn.setReadTimeout(TIMEOUT_MS);
            conn.connect();

            int response = conn.getResponseCode();
            // Only 200 counts as success; other 2xx codes, such as 204, go to onErrorStream.
            if (response == HttpURLConnection.HTTP_OK) {
                stream = conn.getInputStream();
                onStream(stream);
            } else {
                // getErrorStream may return null, for example when the server sent no body, so
                // onErrorStream must accept null.
                stream = conn.getErrorStream();
                onErrorStream(stream);
            }
        } catch (Exception e) {
            // Any failure, including timeouts and exceptions thrown by the callbacks, is only
            // logged; the caller is not told.
            Logger.INSTANCE.logWithTag("HttpClientUtil", e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fetchHttps(String url) {
        InputStream stream = null;
        HttpsURLConnection conn = null;
        try {
            URL u = new URL(url);
            if (!(u.openConnection() instanceof HttpsURLConnection)) {
                return;
            }

            conn = (HttpsURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIMEOUT_MS);// 设置关联超时
            conn.setReadTimeout(TIMEOUT_MS);
            conn.connect();

            int response = conn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                stream = conn.getInputStream();
                onStream(stream);
            } else {
                stream = conn.getErrorStream();
                onErrorStream(stream);
            }
        } catch (Exception e) {
            Logger.INSTANCE.logWithTag("HttpClientUtil", e.getMessage());
        }finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void fetch(String url) {
        if (url.startsWith("https://")) {
            fetchHttps(url);
        } else if (url.startsWith("http://")) {
            fetchHttp(url);
        }
    }
}

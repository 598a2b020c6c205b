/*
 * Runs one HTTP call over an HttpURLConnection. The constructor parses the URL, prepare opens the
 * connection and sets the method, withData can write a form body, and sendAndReadString reads the
 * whole reply as UTF-8 text and then disconnects. withData and sendAndReadString both use the
 * connection that prepare opened, so prepare has to run first.
 */
package com.talvotia.cekpajakkendaraanjatimonline;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP call: prepare opens the connection, withData sends a form-urlencoded body and
 * sendAndReadString returns the response body. Failures are thrown.
 */
public class HttpRequest {
    public enum Method { GET, POST }

    private final URL url;
    private HttpURLConnection connection;

    public HttpRequest(String url) throws IOException {
        // A malformed address fails here with MalformedURLException, which is an IOException,
        // before any connection is opened.
        this.url = new URL(url);
    }

    public HttpRequest prepare(Method method) throws IOException {
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method.name());
        return this;
    }

    public HttpRequest withData(Map<String, String> params) throws IOException {
        final StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The '&' goes only between pairs, so {a=1, b=x y} becomes "a=1&b=x+y". URLEncoder
            // writes a space as '+', and the pairs follow the map's iteration order.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The try-with-resources closes the output stream, which finishes the body before the
        // reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return this;
    }

    public String sendAndReadString() throws IOException {
        // HttpURLConnection throws from getInputStream on an error status such as 404 or 500, so
        // such replies reach the caller as an IOException, not as a body.
        try (InputStream in = connection.getInputStream()) {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are gathered first and decoded once, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs in finally even when reading throws, so every call ends with the
            // connection closed.
            connection.disconnect();
        }
    }
}

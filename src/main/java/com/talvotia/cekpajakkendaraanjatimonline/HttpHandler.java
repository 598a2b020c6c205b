package com.talvotia.cekpajakkendaraanjatimonline;

/**
 * Plain GET for the samsat list.
 */
public class HttpHandler {

    /** Returns the response body, or null when the call fails. */
    public String makeServiceCall(String reqUrl) {
        try {
            return new HttpRequest(reqUrl).prepare(HttpRequest.Method.GET).sendAndReadString();
        } catch (Exception e) {
            return null;
        }
    }
}

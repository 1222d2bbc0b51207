/*
 * Blocking HTTP helpers that send either a GET or a form-encoded POST and return the whole
 * response body as one string. Each call builds a fresh client from getHttpClient with 60-second
 * connect, read and pool timeouts, then reads the body line by line and appends the platform line
 * separator after every line. The status code is not inspected, so an error page comes back as
 * text just like a success, and all exceptions propagate to the caller. executeHttpPost1 differs
 * from executeHttpPost only by adding an AuthToken header.
 */
package com.mobile.bonrix.rechargezone.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CustomHttpClient {

    /**
     * Used for all three timeouts below; 60000 ms is 60 seconds.
     */
    public static final int HTTP_TIMEOUT = 60000; // milliseconds

    /**
     * Connection timeout limits how long opening the socket may take, the socket timeout limits
     * the wait between received data, and the connection-manager timeout limits the wait for a
     * pooled connection.
     */
    private static HttpClient getHttpClient() {

        HttpClient httpClient = new DefaultHttpClient();
        final HttpParams params = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
        ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
        return httpClient;
    }

    /**
     * Pairs are encoded as an application/x-www-form-urlencoded body; the reader uses the platform
     * default charset. readLine drops each line ending and NL is appended instead, so a body
     * "a\r\nb" becomes "a\nb\n" where line.separator is "\n".
     */
    public static String executeHttpPost(String link,
                                         ArrayList<NameValuePair> nameValuePairs) throws Exception {
        BufferedReader in = null;
        try {
            HttpClient client = getHttpClient();
            HttpPost request = new HttpPost(link);
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
                    nameValuePairs);
            request.setEntity(formEntity);
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            // Closes on the success path; the finally block covers paths where reading throws, and
            // closing an already closed BufferedReader does nothing.
            in.close();
            String result = sb.toString();
            return result;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Performs an HTTP GET request to the specified url.
     *
     * @param url The web address to send the request to
     * @return The result of the request
     * @throws Exception
     */
    public static String executeHttpGet(String url) throws Exception {
        BufferedReader in = null;
        try {


            // The query string carries the user's PIN, so only the part before it is logged
            String logUrl = url;
            if (url != null && url.indexOf('?') >= 0)
                logUrl = url.substring(0, url.indexOf('?'));
            Log.i("executeHttpGet", "URL :: " + logUrl);
            HttpClient client = getHttpClient();
            HttpGet request = new HttpGet();
            // Leading and trailing whitespace is trimmed before parsing; characters illegal in a
            // URI, such as unencoded spaces from filled-in tokens, make the URI constructor throw
            // URISyntaxException. A null url passes the logging check but throws
            // NullPointerException here.
            request.setURI(new URI(url.trim()));
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String result = sb.toString();
            return result;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same form encoding, body reading and closing as executeHttpPost, with a fixed AuthToken
     * header added to the request.
     */
    public static String executeHttpPost1(String link,
                                          ArrayList<NameValuePair> nameValuePairs) throws Exception {
        BufferedReader in = null;
        try {
            HttpClient client = getHttpClient();
            HttpPost request = new HttpPost(link);
            request.addHeader("AuthToken", "YOUR_AUTH_TOKEN");
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
                    nameValuePairs);
            request.setEntity(formEntity);
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();
            String result = sb.toString();
            return result;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

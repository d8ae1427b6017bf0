/*
 * Holds the remote WebDriver server URL and session id, mapped to the JSON keys "url" and
 * "session_id", so a request can name an existing browser session. The no-argument constructor
 * lets Jackson build the object before setting its fields.
 */
package com.lanvirex.anaroc.util;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URL;

public class WebdriverPasser {
    @JsonProperty("url")
    URL url;
    @JsonProperty("session_id")
    String session_id;

    public WebdriverPasser() {

    }

    public WebdriverPasser(URL url, String session_id) {
        this.url = url;
        this.session_id = session_id;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}

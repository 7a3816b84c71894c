package com.beltetec.data;

import java.util.Map;

/**
 * A source whose entries are handled by its Handler; FetchThread hands each key and value to it,
 * together with the options shared by all sources.
 */
public class MMSource {

    /**
     * Options passed to every handler call.
     */
    static Map<String, String> options;

    Handler handler;

    public interface Handler {
        void handle(String key, String value, Map<String, String> options);
    }
}

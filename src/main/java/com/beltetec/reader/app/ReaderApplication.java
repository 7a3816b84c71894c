/*
 * Builds the app-wide objects once in onCreate and exposes them through static getters: a Volley
 * request queue, a download manager and the root Dagger graph that callers extend with plus. It
 * also sets up fonts and the database. The static getters return null until onCreate has run.
 */
package com.beltetec.reader.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.beltetec.reader.util.FontUtil;
import com.selvobex.reader.core.DBEngine;
import com.thin.downloadmanager.ThinDownloadManager;

import dagger.ObjectGraph;

import java.util.List;

/**
 * The application: holds the root object graph, the request queue and the download manager, and
 * does the app's one-time set-up.
 */
public class ReaderApplication extends Application {

    private static ReaderApplication instance;
    private static RequestQueue requestQueue;
    private static ThinDownloadManager downloadManager;

    private ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        downloadManager = new ThinDownloadManager();
        objectGraph = ObjectGraph.create();
        FontUtil.init(this);
        DBEngine.DAO.init(this, "reader.db");
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ThinDownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Extends the root graph with the given modules, for example an ActivityModule, giving a child
     * graph that also sees the root bindings. The list is turned into an array for Dagger's
     * varargs.
     */
    public ObjectGraph plus(List<Object> modules) {
        return objectGraph.plus(modules.toArray());
    }

    /**
     * Writes to the preference file named after the package. apply is asynchronous, so the disk
     * write may still be pending when this returns.
     */
    public void putPrefS(String key, String value) {
        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

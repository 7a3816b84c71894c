/*
 * Singleton that keeps only the injected activity Context. It defines no queries of its own.
 */
package com.beltetec.reader.domain.jsonCache;

import android.content.Context;

import com.beltetec.reader.di.ActivityContext;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Access to tb_json_cache through DatabaseHelper.getCacheDao().
 */
@Singleton
public class CacheDao {
    private Context context;

    @Inject
    public CacheDao(@ActivityContext Context context) {
        this.context = context;
    }
}

/*
 * Dagger module that binds the wrapped activity as Context, both unqualified and with
 * @ActivityContext.
 */
package com.beltetec.reader.di;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the activity graph the activity as its Context.
 */
@Module(library = true, complete = false)
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both providers return the same activity, so Context injected with or without the qualifier
     * is one object. complete = false leaves other bindings to the graph it joins.
     */
    @Provides
    @ActivityContext
    Context provideActivityContext() {
        return activity;
    }

    @Provides
    Context provideContext() {
        return activity;
    }
}

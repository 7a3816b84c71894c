package com.beltetec.reader.di;

import java.lang.annotation.Retention;

import javax.inject.Qualifier;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Marks the Context of the current activity.
 */
@Qualifier
@Retention(RUNTIME)
public @interface ActivityContext {
}

package com.beltetec.reader.ui.presenter;

/**
 * Base of the presenters: the view calls these from its own life cycle.
 */
public abstract class Presenter {

    public abstract void initialize();

    public abstract void resume();

    public abstract void pause();
}

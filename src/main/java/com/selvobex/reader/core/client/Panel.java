package com.selvobex.reader.core.client;

/**
 * A reader menu panel; the font dialog hands its choice to it.
 */
public interface Panel {
    void setTypeface(int typeface);
}

package com.selvobex.reader.core.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each panel class (created on first use with its no-argument constructor)
 * and whether it is shown.
 */
public class PanelManager {
    private static PanelManager instance;

    private final Map<Class<?>, AbstractPanel> panels = new HashMap<>();
    private final Map<Class<?>, Boolean> shown = new HashMap<>();

    public static synchronized PanelManager getInstance() {
        if (instance == null) {
            instance = new PanelManager();
        }
        return instance;
    }

    private PanelManager() {
    }

    /**
     * Shows the panel when hidden, hides it when shown.
     */
    public void showOrGone(Class<? extends AbstractPanel> clazz) {
        AbstractPanel panel = panels.get(clazz);
        if (panel == null) {
            try {
                panel = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            panels.put(clazz, panel);
        }
        if (isShow(clazz)) {
            panel.hide();
            shown.put(clazz, false);
        } else {
            panel.show();
            shown.put(clazz, true);
        }
    }

    public boolean isShow(Class<?> clazz) {
        Boolean show = shown.get(clazz);
        return show != null && show;
    }

    /**
     * Forgets all panels (their views go with the reader's container).
     */
    public void clear() {
        panels.clear();
        shown.clear();
    }
}

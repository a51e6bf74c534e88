package com.zenbefen.android.factory.interfaces;

/**
 * A module page that handles going back itself.
 */
public interface ModuleBackEvent {
    void goBack();
}

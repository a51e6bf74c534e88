package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * A screen that hosts a module's page: going home, showing its child page, its menu.
 */
public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    boolean isMenuOpen();

    void rightClick();
}

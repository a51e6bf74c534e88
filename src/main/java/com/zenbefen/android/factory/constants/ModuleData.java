package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Module settings that several screens read, with their defaults.
 */
public class ModuleData {
    public static int getListBgColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f5f5f5");
    }

    /** The module's button colour, else the global colour scheme. */
    public static int getButtonBgColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#DC3C38"));
    }

    /** The height of the home tab bar, in dp. */
    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50);
    }
}

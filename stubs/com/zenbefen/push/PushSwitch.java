package com.zenbefen.push;

/**
 * Stand-in for the push SDK's switch (turning push on and off), which no registry serves. It
 * records the state and does nothing else.
 */
public class PushSwitch {
    public static boolean on = true;

    public static void set(boolean turnOn) {
        on = turnOn;
    }
}

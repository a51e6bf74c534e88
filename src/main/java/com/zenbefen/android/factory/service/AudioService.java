package com.zenbefen.android.factory.service;

/**
 * The audio player's state that pages read: whether something plays and the link of its screen.
 * The app holds no audio player, so nothing sets them here.
 */
public class AudioService {
    public static boolean playing;
    public static String outLink;
}

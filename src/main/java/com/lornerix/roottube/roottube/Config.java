/*
 * Holds the API key MainActivity passes when it initializes the YouTube player.
 */
package com.lornerix.roottube.roottube;

/**
 * Config Values
 */
public final class Config {
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private Config() { }
}

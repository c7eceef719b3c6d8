package com.dalbevex.djcore.base.screenshot;

/**
 * Event bus message carrying the path of a screenshot.
 */
public class ScreenshotUpdateEvent {

    private final String screenshotPath;

    public ScreenshotUpdateEvent(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }
}

package com.dalbevex.djcore.base.screenshot;

/**
 * Event bus message carrying the path of a screenshot.
 */
public class ScreenShotEvent {

    private final String screenshotPath;

    public ScreenShotEvent(String screenshotPath) {
        this.screenshotPath = screenshotPath;
    }

    public String getScreenshotPath() {
        return screenshotPath;
    }
}

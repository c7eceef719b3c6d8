/*
 * Exposes the system line separator and a synchronized log entry point that takes a string.
 */
package app.ui.util;

public class ConsoleUtil {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static synchronized void log(String content) {
    }
}

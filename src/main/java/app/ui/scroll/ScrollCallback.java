/*
 * Declares no methods, so implementing it adds no required behaviour.
 */
package app.ui.scroll;

public interface ScrollCallback {
}

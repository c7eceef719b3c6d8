/*
 * Empty interface that ShareDialog implements; it declares no methods.
 */
package app.share.callback;

public interface ShareDialogContract {

}

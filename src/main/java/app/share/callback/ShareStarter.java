/*
 * Type of ShareDialog's starter, which the dialog casts to ShareConfig.ConfigListener to reach its
 * configuration.
 */
package app.share.callback;

public interface ShareStarter {

}

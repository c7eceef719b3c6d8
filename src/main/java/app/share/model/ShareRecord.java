/*
 * Carries the label that ShareFailureHandler shows when a share fails.
 */
package app.share.model;

public class ShareRecord {

    public String label;

    public ShareRecord(int sharePlateform, String label) {
        this.label = label;
    }
}

package app.share.model;

/**
 * One share target of the share dialog's grid.
 */
public class ShareItem {

    public String platform;
    public int iconRes;
    public String name;

    public ShareItem(String platform, int iconRes, String name) {
        this.platform = platform;
        this.iconRes = iconRes;
        this.name = name;
    }
}

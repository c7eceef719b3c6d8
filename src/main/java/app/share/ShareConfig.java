/*
 * Holds the settings for one share action: context, data, listener, dialog, plus a platform list
 * and per-key listener and data maps. Values are set on the mutable Builder and then assigned into
 * the final fields of a ShareConfig.
 */
package app.share;

import android.content.Context;
import android.util.ArrayMap;

import com.dalbevex.djcore.share.data.ShareData;

import app.share.callback.ShareDialogContract;
import app.share.callback.ShareListener;
import app.share.callback.ShareStarter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareConfig {
    public final Context context;
    public final ShareData shareData;
    public final ShareListener listener;
    public final ShareDialogContract shareDialog;

    public final List<String> platforms;
    public final Map<String, ShareListener> listenerMap;
    public final Map<String, ShareData> shareDataMap;

    public ShareConfig(Builder builder) {
        this.context = builder.context;
        shareData = builder.shareData;
        listener = builder.listener;
        shareDialog = builder.shareDialog;

        // Assigned by reference, so later changes to the builder's list or maps show through here.
        platforms = builder.platforms;
        listenerMap = builder.listenerMap;
        shareDataMap = builder.shareDataMap;
    }


    public final static class Builder {
        public Context context;
        public ShareData shareData;
        public ShareListener listener;
        public ShareDialogContract shareDialog;

        /**
         * These start empty rather than null, so a config built without adding any platforms still
         * has usable collections.
         */
        public List<String> platforms = new ArrayList<>();
        public Map<String, ShareListener> listenerMap = new ArrayMap<String, ShareListener>();
        public Map<String, ShareData> shareDataMap = new ArrayMap<>();
    }

    /**
     * Implements ShareStarter and keeps the config it was made with.
     */
    public final static class ConfigListener implements ShareStarter {

        public final ShareConfig config;

        public ConfigListener(ShareConfig config) {
            this.config = config;
        }

    }
}

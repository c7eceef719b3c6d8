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
    public final ShareListener channel;
    public final ShareDialogContract helper;

    public final List<String> keys;
    public final Map<String, ShareListener> channels;
    public final Map<String, ShareData> shareDataMap;

    /**
     * Copies references only. keys, channels and shareDataMap are the builder's own collections,
     * so later changes to the builder show through here.
     */
    public ShareConfig(Builder builder) {
        this.context = builder.context;
        shareData = builder.shareData;
        channel = builder.channel;
        helper = builder.helper;

        keys = builder.keys;
        channels = builder.channels;
        shareDataMap = builder.shareDataMap;
    }


    public final static class Builder {
        public Context context;
        public ShareData shareData;
        public ShareListener channel;
        public ShareDialogContract helper;

        /**
         * Collections start empty rather than null, so a config built without adding entries still
         * has a usable list and maps.
         */
        public List<String> keys = new ArrayList<>();
        public Map<String, ShareListener> channels = new ArrayMap<String, ShareListener>();
        public Map<String, ShareData> shareDataMap = new ArrayMap<>();
    }

    public final static class ConfigListener implements ShareStarter {

        public final ShareConfig config;

        public ConfigListener(ShareConfig config) {
            this.config = config;
        }

    }
}

/*
 * Process-wide map of share listeners keyed by string, held by a lazily initialised Holder
 * singleton.
 */
package app.share;

import android.util.ArrayMap;

import app.share.callback.ShareListener;

import java.util.Map;

public class ChannelRegistry {

    public Map<String, ShareListener> channels = new ArrayMap<String, ShareListener>();

    private ChannelRegistry() {

    }

    public static class Holder {
        public static final ChannelRegistry INSTANCE = new ChannelRegistry();
    }
}

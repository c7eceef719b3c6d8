package app.pool;

/**
 * Release state of a pooled object (Pools.Poolable.getState()); Tracker is the one kind, whose flag Pools.FactoryPool
 * sets on release and clears on acquire.
 */
public abstract class ReleaseState {

    public static class Tracker extends ReleaseState {
        public volatile boolean released;
    }
}

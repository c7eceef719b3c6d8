package app.pool;

import android.util.Log;

import java.util.List;

/**
 * Static helpers that wrap a pool with a factory for misses and a resetter applied on every
 * release.
 */
public final class Pools {

  /**
   * Shared resetter that leaves objects untouched; the unchecked casts below reuse this single
   * instance for any element type.
   */
  public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  /**
   * Creates new {@code T} objects when the pool has none to hand out.
   */
  public interface Factory<T> {

    /**
     * Create a new object of type {@code T}.
     */
    T create();
  }

  /**
   * Allows clients to reset pooled objects before they are re-used.
   */
  public interface Resetter<T> {

    void reset(T object);
  }

  /**
   * An object whose release state is tracked while it moves in and out of a pool.
   */
  public interface Poolable {

    ReleaseState getState();
  }

  /**
   * Wraps another pool: misses fall back to the factory, and Poolable objects get their released
   * flag flipped on each acquire and release.
   */
  public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final androidx.core.util.Pools.Pool<T> pool;

    public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // When the wrapped pool yields null, a fresh object comes from the factory, so this never
      // returns null unless the factory does.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          String message = "Created new " + result.getClass();
        }
      }
      // A Poolable's getState() must return a ReleaseState.Tracker, or this cast throws
      // ClassCastException.
      if (result instanceof Poolable) {
        // 重新获取应该置为false
        ((ReleaseState.Tracker) ((Poolable) result).getState()).released = false;
      }
      return (T) result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        // 可复用
        ((ReleaseState.Tracker) ((Poolable) instance).getState()).released = true;
      }
      // The object is reset before it goes back into the wrapped pool, so the next borrower gets
      // it already reset; the result is whatever the wrapped pool reports.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  public static <T> androidx.core.util.Pools.Pool<T> createPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createPool(int maxPoolSize, Factory<T> factory) {
    // maxPoolSize is passed straight to the SynchronizedPool constructor; these objects get no reset on
    // release.
    return createPool(new androidx.core.util.Pools.SynchronizedPool<T>(maxPoolSize), factory, (Resetter<T>) (Resetter) NO_OP_RESETTER);
  }

  @SuppressWarnings("unchecked")
  public static <T> androidx.core.util.Pools.Pool<List<T>> createListPool() {
    // List pool with 20 as the SynchronizedPool argument, new ArrayLists on a miss, and ListResetter applied on
    // release.
    androidx.core.util.Pools.Pool<List<T>> pool = Pools.createPool(new androidx.core.util.Pools.SynchronizedPool<List<T>>(20),
            (Factory<List<T>>) new ListFactory(), (Resetter<List<T>>) new ListResetter());
    return pool;
  }
}

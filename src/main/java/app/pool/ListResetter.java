package app.pool;

import java.util.List;

/**
 * Raw-typed resetter for the list pool: empties a list before it goes back into the pool.
 */
public class ListResetter implements Pools.Resetter {
    @Override
    public void reset(Object list) {
        ((List) list).clear();
    }
}

/*
 * Pool factory that returns a new empty ArrayList whenever a list pool has none to reuse.
 */
package app.pool;

import java.util.ArrayList;

public class ListFactory implements Pools.Factory {
    @Override
    public Object create() {
        return new ArrayList();
    }
}

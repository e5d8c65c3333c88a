/*
 * A minimal untyped cache contract of keyed put, get and remove.
 */
package unnamed;

public interface ObjectCache {

    void remove(Object id);

    boolean put(Object id, Object data);

    Object get(Object id);
}

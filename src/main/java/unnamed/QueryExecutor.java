/*
 * Interface of query operations that each return a zp, plus decode and close.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public interface QueryExecutor {
    zp createQuery(List list, List list2, List list3, vb0 settings, n1 listener, long time);

    zp execute(Map map, y31 option, il handler);

    /**
     * Shortcut that calls execute with y31.DEFAULT and x31.b, so callers need not pass those two
     * arguments.
     */
    static zp query(QueryExecutor queryExecutor, Map map) {
        return queryExecutor.execute(map, y31.DEFAULT, x31.b);
    }

    Object decode(iz0 input);

    zp find(Map map, y31 option, il handler);

    zp queryAll();

    zp queryDefault();

    zp queryWith(xa key, Map map);

    zp queryById(int id);

    zp queryList(List keys, y31 option);

    zp queryBatch(List list, List list2, List list3);

    zp lookup(LinkedHashSet linkedHashSet, boolean flag);

    void close();
}

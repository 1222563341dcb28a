/*
 * Orders IndexedPair objects ascending by index; comparing index 3 with index 7 returns -4, which
 * puts 3 first.
 */
package app.indexing;

import java.io.Serializable;
import java.util.Comparator;

public final class IndexComparator implements Comparator, Serializable {
    @Override
    public final int compare(Object o1, Object o2) {
        IndexedPair pair1 = (IndexedPair) o1;
        IndexedPair pair2 = (IndexedPair) o2;
        return pair1.index - pair2.index;
    }
}

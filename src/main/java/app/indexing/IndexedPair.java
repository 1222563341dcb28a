package app.indexing;

import core.Endpoint;

/**
 * Immutable pair of endpoints with an index; IndexComparator orders instances by that index.
 */
public final class IndexedPair {
    public final Endpoint first, second;
    public final int index;

    public IndexedPair(Endpoint first, Endpoint second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public final String toString() {
        return first + "/" + second + "/" + index;
    }
}

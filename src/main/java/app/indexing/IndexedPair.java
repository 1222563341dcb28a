/*
 * Pairs two zxing ResultPoints with an integer index that IndexComparator sorts by; toString joins
 * the three values with slashes.
 */
package app.indexing;

import com.google.zxing.ResultPoint;

public final class IndexedPair {
    public final ResultPoint first, second;
    public final int index;

    public IndexedPair(ResultPoint first, ResultPoint second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override
    public final String toString() {
        return first + "/" + second + "/" + index;
    }
}

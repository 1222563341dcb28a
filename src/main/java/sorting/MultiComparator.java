/*
 * kind is stored but compare never reads it. Every pair is cast to OverlayPanel and ordered by
 * showing state first, then by priority with the highest first, then by timestamp with the lowest
 * first.
 */
package sorting;

import java.util.Comparator;

import app.overlay.OverlayPanel;

/**
 * Comparator picked by kind. Kind 12 (the only one in use) orders the toast panels that
 * app.overlay.DispatchHandler queues: one on screen comes first, then the higher priority, then
 * the one made earlier.
 */
public final class MultiComparator implements Comparator<Object> {
    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        OverlayPanel lhs = (OverlayPanel) first;
        OverlayPanel rhs = (OverlayPanel) second;
        if (lhs.isShowing()) {
            return -1;
        }
        if (rhs.isShowing()) {
            return 1;
        }
        if (lhs.params.priority != rhs.params.priority) {
            // Priority 3 against 1 gives -1, so the higher priority sorts first.
            return lhs.params.priority > rhs.params.priority ? -1 : 1;
        }
        // Equal timestamps also give -1, which keeps the first argument first.
        return lhs.params.timestamp <= rhs.params.timestamp ? -1 : 1;
    }
}

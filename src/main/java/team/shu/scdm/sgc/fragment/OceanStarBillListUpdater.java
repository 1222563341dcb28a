/*
 * Packages a page of items with a mode, so the adapter update can be posted and run later. Both
 * paths notify the adapter only once, after all adds.
 */
package team.shu.scdm.sgc.fragment;

import java.util.Iterator;
import java.util.List;

import team.shu.scdm.sgc.entity.BillItem;

/**
 * Applies a fetched page to the fragment's list when run through the fragment's handler. Mode 0
 * replaces the contents; any other mode appends.
 */
public final class OceanStarBillListUpdater implements Runnable {
    public final int mode;
    public final OceanStarBillFragment fragment;
    public final List items;

    public OceanStarBillListUpdater(OceanStarBillFragment fragment, List items, int mode)  {
        this.mode = mode;
        this.fragment = fragment;
        // The list is stored by reference, so the contents it holds when run executes are what get
        // added.
        this.items = items;
    }

    @Override
    public final void run() {
        switch (mode) {
            // With an empty list, mode 0 leaves the adapter empty, and any other mode adds nothing
            // but still notifies and calls loadMoreComplete.
            case 0:
                fragment.adapter.clear(); // clear out old items
                // Every element must be a BillItem, or the cast throws ClassCastException.
                for (Object item : items)
                    fragment.adapter.add((BillItem) item);
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                // Elements are cast one at a time, so a wrong element throws after earlier ones
                // were already added, and neither the notify nor loadMoreComplete runs.
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    fragment.adapter.add((BillItem) item);
                }
                fragment.adapter.notifyDataSetChanged();
                // Only the append path makes this call on refreshLayout.
                fragment.refreshLayout.loadMoreComplete(true);
        }
    }
}

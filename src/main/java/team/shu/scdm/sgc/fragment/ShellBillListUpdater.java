/*
 * Wraps one parsed page so it can be posted and applied later: mode 0 rebuilds the adapter
 * contents, and any other mode adds to them. Both paths touch the fragment's adapter, and appends
 * also touch its refreshLayout, so both must exist by the time run executes.
 */
package team.shu.scdm.sgc.fragment;

import java.util.Iterator;
import java.util.List;

import team.shu.scdm.sgc.entity.BillItem;

/**
 * Runs on the Handler to apply a parsed page. Mode 0 replaces the adapter contents; any other mode
 * appends and ends load-more.
 */
public final class ShellBillListUpdater implements Runnable {
    public final int mode;
    public final BeautifulShellBillFragment fragment;
    public final List items;

    public ShellBillListUpdater(BeautifulShellBillFragment _fragment, List _items, int _mode) {
        mode = _mode;
        fragment = _fragment;
        items = _items;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0: {
            // Clearing first keeps a refresh from stacking onto older rows.
            fragment.adapter.clear();

            // The cast to List<BillItem> is unchecked, so a wrong element type throws only when
            // the loop reaches it.
            for (BillItem item : (List<BillItem>) items) {
                fragment.adapter.add(item);
            }

            fragment.adapter.notifyDataSetChanged();
            return;
        }
        default:
            Iterator iterator = items.iterator();
            // Loops until the iterator runs out; an empty page adds nothing but still notifies the
            // adapter and ends load-more.
            while (true) {
                if (!iterator.hasNext()) {
                    // The adapter is notified once, after all adds, and load-more is closed only
                    // then.
                    fragment.adapter.notifyDataSetChanged();
                    fragment.refreshLayout.finishLoadMore();
                    return;
                }

                // Items are added one at a time, so a non-BillItem element throws partway through.
                // Earlier items stay added, and load-more is left unfinished.
                BillItem item = (BillItem) iterator.next();
                fragment.adapter.add(item);
            }
        }
    }
}

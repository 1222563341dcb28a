/*
 * Runs on the UI thread, where Android adapters must be changed. It appends the rows without
 * clearing the old ones, then notifies the adapter so the list redraws. kind is stored but never
 * read.
 */
package tasks;

import java.util.List;

import team.shu.scdm.sgc.fragment.RecordListFragment;

/**
 * Runs on the UI thread with the price list fetched for RecoveryPriceActivity: adds the rows to
 * the fragment's adapter and redraws the list. kind is 3, the only kind the app builds.
 */
public final class PriceListFillTask implements Runnable {
    public final RecordListFragment fragment;
    public final int kind;
    public final List list;

    public PriceListFillTask(RecordListFragment fragment, int kind, List list) {
        this.fragment = fragment;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final void run() {
        fragment.adapter.addAll(list);
        fragment.adapter.notifyDataSetChanged();
    }
}

/*
 * Handles a tap on one of the three options in a grid row. The mode is the column: 0, 1 or 2. The
 * listener stores row index × 3 + column as the adapter's selectedPosition, redraws the grid, and
 * passes the matching option to the adapter's fragment through loadSizeOptions. For row 2, column
 * 1, the selected position is 7.
 */
package team.shu.scdm.sgc.fragment;

import android.view.View;

import team.shu.scdm.sgc.entity.TripleRecyclableWithOptions;

public final class TripleOptionClickListener implements View.OnClickListener {
    
    public final int index;
    public final int mode;
    public final RecyclableGridAdapter adapter;
    public final TripleRecyclableWithOptions options;

    public TripleOptionClickListener(RecyclableGridAdapter adapter, int index, TripleRecyclableWithOptions options, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.index = index;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                adapter.selectedPosition = index * 3;
                // Redraws before loading size options, so the new highlight shows at once.
                adapter.notifyDataSetChanged();
                adapter.fragment.loadSizeOptions(options.getFirst());
                break;
            case 1:
                adapter.selectedPosition = index * 3 + 1;
                adapter.notifyDataSetChanged();
                adapter.fragment.loadSizeOptions(options.getSecond());
                break;
            default:
                // Any mode other than 0 or 1 selects the third column.
                adapter.selectedPosition = index * 3 + 2;
                adapter.notifyDataSetChanged();
                adapter.fragment.loadSizeOptions(options.getThird());
                break;
        }
    }
}

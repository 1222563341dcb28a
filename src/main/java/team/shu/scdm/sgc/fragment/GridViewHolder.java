/*
 * Plain holder of three TextView references, with public mutable fields and no constructor, so
 * each field stays null until a caller sets it.
 */
package team.shu.scdm.sgc.fragment;

import android.widget.TextView;

/**
 * The three cells of one row in the recyclable options grid (item_gv_recyclable), kept in the
 * row's tag by RecyclableGridAdapter.
 */
public final class GridViewHolder {
    public TextView optionNode;
    public TextView secondOptionNode;
    public TextView thirdOptionNode;
}

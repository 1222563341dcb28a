/*
 * Holds a size row's three cells so reused rows skip findViewById lookups.
 */
package team.shu.scdm.sgc.fragment;

import android.widget.TextView;

/**
 * 尺寸列表中一行三个选项的视图
 */
public final class RecyclableViewHolder {
    public TextView first;
    public TextView second;
    public TextView third;
}

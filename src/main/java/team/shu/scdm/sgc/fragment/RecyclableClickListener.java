/*
 * Handles a tap on one cell of a size row. It stores which cell is selected as one flat index,
 * makes the adapter redraw so the highlight moves, and hands that cell's item to the owning
 * fragment.
 */
package team.shu.scdm.sgc.fragment;

import android.view.View;

/**
 * 点击尺寸选项后更新选中项并刷新背景的ClickListener
 * mode为被点击的项在一行中的序号(0~2)
 */

public final class RecyclableClickListener implements View.OnClickListener {
    public final int position; //listView下标
    public final RecyclableGridAdapter adapter;
    public final RecyclableTriple triple;

    /**
     * Column of the tapped cell, set once when getView binds the listener to that cell.
     */
    public final int mode;

    /**
     * mode is the column in the row. 0 and 1 pick first and second, and any other value acts as
     * column 2.
     */
    public RecyclableClickListener(RecyclableGridAdapter adapter, int position, RecyclableTriple triple, int mode) {
        this.mode = mode;
        this.adapter= adapter;
        this.position=position;
        this.triple=triple;
    }

    @Override
    public void onClick(View view) {
        switch(mode)
        {
            case 0:
                // The flat index is row*3+column, so a tap on column 0 of row 2 stores 6. getView
                // reads it back with /3 for the row and %3 for the column.
                this.adapter.selectedPosition = position * 3 ; //更新onClick选中项的背景
                adapter.notifyDataSetChanged();     //提醒Data set已更改，要刷新
                adapter.fragment.setPreparedRecyclable(this.triple.first);//把选中项交给Fragment
                break;
            case 1:
                this.adapter.selectedPosition = position * 3 + 1 ;
                adapter.notifyDataSetChanged();
                adapter.fragment.setPreparedRecyclable(this.triple.second);
                break;
            default:
                // Column 2, or any mode other than 0 and 1, lands here. For example, row 1 stores
                // 1*3+2 = 5.
                this.adapter.selectedPosition = position * 3 + 2 ;
                adapter.notifyDataSetChanged();
                adapter.fragment.setPreparedRecyclable(this.triple.third);
                break;
        }
    }
}

/*
 * Adapter for a list whose rows each show up to three selectable cells, in one of two fixed modes.
 * Mode 0 shows option names from TripleRecyclableWithOptions rows and binds
 * TripleOptionClickListener to each cell. Any other mode shows sizes from RecyclableTriple rows
 * and binds RecyclableClickListener. Both modes inflate the same row layout and keep its three
 * TextViews in a holder stored in the view tag. One selectedPosition, written by
 * RecyclableClickListener and by SelectRecyclableFragment, decides which single cell in the whole
 * list gets the highlighted background. After it changes, notifyDataSetChanged is needed so
 * getView redraws every row.
 */
package team.shu.scdm.sgc.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.OfflineRecyclableNew;
import team.shu.scdm.sgc.entity.OfflineRecyclableWithSizeOptions;
import team.shu.scdm.sgc.entity.TripleRecyclableWithOptions;

/**
 * 装载可回收垃圾(每行3个)的列表的Adapter
 * 两种case:<option1, option2, option3> | <size1, size2, size3>
 * mode==0 为 <option1, option2, option3>
 * mode==1 为 <size1, size2, size3>
 */
public final class RecyclableGridAdapter extends ArrayAdapter {

    /**
     * Created once from the activity context and reused for every row this adapter inflates.
     */
    public final LayoutInflater inflater;
    /**
     * Supplies the resources for the two cell backgrounds and is passed to the click listeners,
     * which report the chosen item to it.
     */
    public final SelectRecyclableFragment fragment;
    /**
     * Fixed at construction. 0 selects the name branch of getView; any other value selects the
     * size branch.
     */
    public final int mode;
    /**
     * 选中项的位置(行号*3+该项在行中的序号)，-1表示未选中
     */
    public int selectedPosition;

    /**
     * Starts with nothing selected (-1), so no cell is highlighted until a caller or a click sets
     * a flat index.
     */
    public RecyclableGridAdapter(SelectRecyclableFragment fragment, FragmentActivity context, int mode) {
        super(context, R.layout.item_gv_recyclable);
        this.mode=mode;
        this.fragment=fragment;
        selectedPosition=-1;
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param pos 需要显示的项的索引
     * @param currentView 现有的可复用的view
     * @param parent 父容器组
     * @return 更新完毕的items
     */

    @Override
    public View getView(int pos, View currentView, ViewGroup parent) {
        
        //每次更新页面，都要根据项目的位置更改对应的view

        //先定义结点信息
        TextView optionNode = null;
        // Shared by both branches of the switch below, which bind them to different holder fields.
        TextView secondOptionNode = null;

        switch(mode)
        {
            case 0:
                // A null currentView means there is no row to reuse. The row is inflated and its
                // three TextViews are looked up once and kept in the tag, so reused rows skip
                // findViewById.
                GridViewHolder optionHolder = null;
                if (currentView == null) {
                    //解析布局
                    currentView = inflater.inflate(R.layout.item_gv_recyclable, parent, false);
                    //获取元素结点
                    optionHolder = new GridViewHolder();
                    optionHolder.optionNode = currentView.findViewById(R.id.tv_right);
                    optionHolder.secondOptionNode = currentView.findViewById(R.id.tv_son);
                    optionHolder.thirdOptionNode = currentView.findViewById(R.id.tv_score);
                    //保存到view的tag中
                    currentView.setTag(optionHolder);
                } else {
                    // This cast relies on the reused row having been built by this same branch.
                    // That holds because an adapter's mode never changes.
                    optionHolder = (GridViewHolder) currentView.getTag();
                }
                optionNode = optionHolder.optionNode;
                secondOptionNode = optionHolder.secondOptionNode;
                TextView thirdOptionNode = optionHolder.thirdOptionNode;
                // Each list item is one row with up to three options. A null item leaves the
                // reused row's cells as they were.
                final TripleRecyclableWithOptions tripleRecyclableWithOptions = (TripleRecyclableWithOptions) getItem(pos);
                
                //items获取数据
                if (tripleRecyclableWithOptions != null) {    //如果不为空
                    
                    OfflineRecyclableWithSizeOptions option1 = tripleRecyclableWithOptions.getFirst();
                    // Visibility is set in both directions because a reused row may have had this
                    // cell hidden for a shorter row.
                    if(option1!=null)
                    {
                        optionNode.setVisibility(View.VISIBLE);
                        // Decodes the flat index. For example, 4 gives row 4/3 = 1 and column 4%3
                        // = 1, so only the middle cell of row 1 is highlighted. An index of -1
                        // would fail the column test by itself, since -1 % 3 is -1 in Java.
                        if (this.selectedPosition != -1 && this.selectedPosition / 3 == pos && this.selectedPosition % 3 == 0) {
                            //如果已经设定了选择项、且选择项是这一行的第一项、更新背景
                            optionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_black_blue_inline_stroke));
                        } else {
                            //默认背景
                            optionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_white_gray_inline_stroke));
                        }
                        //点击第一项的时候
                        optionNode.setOnClickListener(new TripleOptionClickListener(this, pos, tripleRecyclableWithOptions, 0));
                        //更改文字
                        optionNode.setText((tripleRecyclableWithOptions.getFirst()).getRecyclableName());
                    }
                    else optionNode.setVisibility(View.GONE);

                    if(tripleRecyclableWithOptions.getSecond() != null)
                    {
                        secondOptionNode.setVisibility(View.VISIBLE);
                        if (this.selectedPosition != -1 && this.selectedPosition / 3 == pos && this.selectedPosition % 3 == 1) {
                            //如果已经设定了选择项、且选择项是这一行的第二项、更新背景
                            secondOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_black_blue_inline_stroke));
                        } else {
                            //默认背景
                            secondOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_white_gray_inline_stroke));
                        }
                        // A new listener is bound on every call, so a reused cell always reports
                        // its current row and column rather than the ones from its last use.
                        secondOptionNode.setOnClickListener(new TripleOptionClickListener(this, pos, tripleRecyclableWithOptions, 1));
                        secondOptionNode.setText((tripleRecyclableWithOptions.getSecond()).getRecyclableName());
                    }
                    else secondOptionNode.setVisibility(View.GONE);

                    if(tripleRecyclableWithOptions.getThird() != null)
                    {
                        thirdOptionNode.setVisibility(View.VISIBLE);
                        if (this.selectedPosition != -1 && this.selectedPosition / 3 == pos && this.selectedPosition % 3 == 2) {
                            //如果已经设定了选择项、且选择项是这一行的第三项、更新背景
                            thirdOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_black_blue_inline_stroke));
                        } else {
                            //默认背景
                            thirdOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_white_gray_inline_stroke));
                        }
                        thirdOptionNode.setOnClickListener(new TripleOptionClickListener(this, pos, tripleRecyclableWithOptions, 2));
                        thirdOptionNode.setText((tripleRecyclableWithOptions.getThird()).getRecyclableName());
                    }
                    else thirdOptionNode.setVisibility(View.GONE);

                }
                break;
            // Size mode. Rows come from loadSizeOptions in SelectRecyclableFragment, where only
            // the last row can have a null second or third entry.
            default:
                RecyclableViewHolder holder=null;
                if (currentView == null) {
                    //解析布局
                    currentView = inflater.inflate(R.layout.item_gv_recyclable, parent, false);
                    //获取元素结点
                    holder = new RecyclableViewHolder();
                    holder.first  = currentView.findViewById(R.id.tv_right);
                    holder.second = currentView.findViewById(R.id.tv_son);
                    holder.third  = currentView.findViewById(R.id.tv_score);
                    //保存到view的tag中
                    currentView.setTag(holder);
                } else {
                    holder = (RecyclableViewHolder) currentView.getTag();
                }
                optionNode = holder.first;
                secondOptionNode = holder.second;
                // thirdOptionNode was declared in case 0. The whole switch body is one scope, so
                // this branch may assign it but may not read any earlier value.
                thirdOptionNode = holder.third;
                final RecyclableTriple recyclableTriple = (RecyclableTriple) getItem(pos);
                if(recyclableTriple != null) {                  //获取数据
                    // The first entry is used without a null check. This relies on every row from
                    // loadSizeOptions having a non-null first, which is why the first cell is
                    // always made VISIBLE.
                    final OfflineRecyclableNew third = recyclableTriple.third, second = recyclableTriple.second, first = recyclableTriple.first;
                    //optionNode是view item中的选项、即从左到右第一个选项
                    optionNode.setText(first.getSize());
                    optionNode.setVisibility(View.VISIBLE);
                    // After loadSizeOptions sets selectedPosition to 0, this test matches only row
                    // 0, so the first size cell is highlighted.
                    if (this.selectedPosition != -1 && this.selectedPosition / 3 == pos && this.selectedPosition % 3 == 0) {
                        //如果已经设定了选择项、且选择项是这一行的第一项、更新背景
                        optionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_black_blue_inline_stroke));
                    } else {
                        //默认背景
                        optionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_white_gray_inline_stroke));
                    }
                    // The listener overwrites selectedPosition and redraws the list, so only one
                    // cell across all rows keeps the highlight.
                    optionNode.setOnClickListener(new RecyclableClickListener(this, pos, recyclableTriple, 0));

                    if(second!=null)
                    {
                        secondOptionNode.setVisibility(View.VISIBLE);
                        if (this.selectedPosition != -1 && this.selectedPosition / 3 == pos && this.selectedPosition % 3 == 1) {
                            //如果已经设定了选择项、且选择项是这一行的第二项、更新背景
                            secondOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_black_blue_inline_stroke));
                        } else {
                            //默认背景
                            secondOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_white_gray_inline_stroke));
                        }
                        secondOptionNode.setOnClickListener(new RecyclableClickListener(this, pos, recyclableTriple, 1));
                        secondOptionNode.setText(second.getSize());
                    }
                    else secondOptionNode.setVisibility(View.GONE);

                    if(third!=null)
                    {
                        thirdOptionNode.setVisibility(View.VISIBLE);
                        if (this.selectedPosition != -1 && this.selectedPosition / 3 == pos && this.selectedPosition % 3 == 2) {
                            //如果已经设定了选择项、且选择项是这一行的第三项、更新背景
                            thirdOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_black_blue_inline_stroke));
                        } else {
                            //默认背景
                            thirdOptionNode.setBackground(fragment.getResources().getDrawable(R.drawable.renewal_white_gray_inline_stroke));
                        }
                        thirdOptionNode.setOnClickListener(new RecyclableClickListener(this, pos, recyclableTriple, 2));
                        thirdOptionNode.setText(third.getSize());
                    }
                    else thirdOptionNode.setVisibility(View.GONE);
                }
                break;
        }
        // Returns either the reused view or the newly inflated one, now filled for row pos.
        return currentView;
    }
}

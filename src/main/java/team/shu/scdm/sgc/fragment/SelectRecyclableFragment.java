/*
 * Shows two lists for one recyclable slot. The option list is filled from the activity's
 * recyclableCache entry at this instance's index, and the size list is rebuilt for whichever
 * option is loaded into it. On creation the first option is highlighted and its sizes are loaded,
 * which also selects the first size and reports it. Every selection, whether from a click listener
 * or from loadSizeOptions, goes through setPreparedRecyclable, which forwards it to
 * NewOfflineOrderActivity tagged with instanceIndex. The host must be that activity, and its cache
 * list at this index must be non-empty before onCreateView runs.
 */
package team.shu.scdm.sgc.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.activity.NewOfflineOrderActivity;
import team.shu.scdm.sgc.entity.OfflineRecyclableNew;
import team.shu.scdm.sgc.entity.OfflineRecyclableWithSizeOptions;
import team.shu.scdm.sgc.entity.SizePrice;
import team.shu.scdm.sgc.entity.TripleRecyclableWithOptions;
import team.shu.scdm.sgc.view.ListViewForScrollView;

/**
 * description 选择可回收垃圾的子Fragment(品牌+容量)
 */


public class SelectRecyclableFragment extends Fragment {

    
    /**
     * Static counter that gives each new fragment the next index: the first one constructed gets
     * 0, the second gets 1.
     */
    public static int instanceCount = 0;
    public final int instanceIndex;    //实例编号，用来识别自己是第几个SelectFragment实例
                                        //和NewOfflineOrderActivity中recyclableCache的下标相对应

    public ListViewForScrollView sizeList, optionList;
    public RecyclableGridAdapter optionsAdapter, sizeAdapter;

    public SelectRecyclableFragment(){
        // Post-increment, so instanceIndex takes the old count and then the counter advances.
        instanceIndex = instanceCount ++;
    }

    /**
     * 把用户选中的可回收垃圾交给Activity，当用户点击选择条目的时候会调用这个方法
     * @param preparedRecyclable 用户点击选择的那个条目
     */
    public void setPreparedRecyclable(OfflineRecyclableNew preparedRecyclable){
        // getActivity() is cast to NewOfflineOrderActivity, so this needs the fragment to be
        // attached to that activity.
        Log.d("FragSelectRecyclable","setPreparedRecyclable: 选中了: "+preparedRecyclable.getName()+", "+preparedRecyclable.getSize());
        ((NewOfflineOrderActivity)getActivity()).setPreparedRecyclable(this.instanceIndex ,preparedRecyclable);
    }

    /**
     * 在size栏目中加载选中品牌的所有size(每行3个)，并默认选中第一个size
     * @param recyclable 选中的品牌选项
     */
    public void loadSizeOptions(OfflineRecyclableWithSizeOptions recyclable){
        // Clearing first drops the previous option's sizes, so rows from two options never mix.
        sizeAdapter.clear();
        List<RecyclableTriple> tripleList=new ArrayList<>();
        List<SizePrice> sizePrices = recyclable.getSizePrices();
        //获取size，每行3个
        int i = 0;
        //如果有三个以上size可选，便排满能排的
        for(i=0; i<sizePrices.size()/3; i++){
            OfflineRecyclableNew first, second, third;
            first =new OfflineRecyclableNew(recyclable.getRecyclableName(),null,sizePrices.get(i*3).getSize(),sizePrices.get(i*3).getPrice());
            second=new OfflineRecyclableNew(recyclable.getRecyclableName(),null,sizePrices.get(i*3+1).getSize(),sizePrices.get(i*3+1).getPrice());
            third=new OfflineRecyclableNew(recyclable.getRecyclableName(),null,sizePrices.get(i*3+2).getSize(),sizePrices.get(i*3+2).getPrice());
            tripleList.add(new RecyclableTriple(first, second, third));
        }
        //剩下不满一行的size，把能排的排进去
        if(sizePrices.size() % 3 == 1) {
            // The leftovers start at i*3. With 7 sizes, 7%3 = 1 adds a row holding only index 6.
            // With 8 sizes, the next branch adds indexes 6 and 7.
            OfflineRecyclableNew first;
            first =new OfflineRecyclableNew(recyclable.getRecyclableName(),null,sizePrices.get(i*3).getSize(),sizePrices.get(i*3).getPrice());
            tripleList.add(new RecyclableTriple(first, null, null));
        }
        else if(sizePrices.size()% 3 == 2) {
            OfflineRecyclableNew first, second;
            first =new OfflineRecyclableNew(recyclable.getRecyclableName(),null,sizePrices.get(i*3).getSize(),sizePrices.get(i*3).getPrice());
            second=new OfflineRecyclableNew(recyclable.getRecyclableName(),null,sizePrices.get(i*3+1).getSize(),sizePrices.get(i*3+1).getPrice());
            tripleList.add(new RecyclableTriple(first, second, null));
        }
        //填入Adapter
        sizeAdapter.addAll(tripleList);
        // Setting 0 highlights row 0, column 0, and clears any highlight left over from the
        // previous option.
        sizeAdapter.selectedPosition=0;  //选中第一项，更新背景
        recyclable.getRecyclableName();
        sizeAdapter.notifyDataSetChanged();
        // Reports the first size as chosen without a click. Item 0 of the rebuilt adapter is read
        // here, so sizePrices must hold at least one entry.
        setPreparedRecyclable(new OfflineRecyclableNew(recyclable.getRecyclableName(),null,
                ((RecyclableTriple)sizeAdapter.getItem(0)).first.getSize(),((RecyclableTriple)sizeAdapter.getItem(0)).first.getUnitPrice()));
    }

    /**
     * @param inflater 布局解析器，inflate布局文件
     * @param container 父容器，将加载到的布局文件填入父容器
     * @param savedInstanceState 存放数据的bundle
     * @return resultView:加载好的fragment内容的视图view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.fragment_fgs, container, false);
        sizeList = resultView.findViewById(R.id.lv_fragment_fgs_size);  //获取sizeList元素结点
        //设置sizeList和sizes的Adapter
        optionsAdapter = new RecyclableGridAdapter(this, getActivity(), 0);
        sizeAdapter = new RecyclableGridAdapter(this, getActivity(), 1);
        sizeList.setAdapter(sizeAdapter);

        optionList=resultView.findViewById(R.id.lv_fragment_fgs);   //获取optList元素结点
        // Highlights the first option, which matches the sizes loaded for it at the end of this
        // method.
        optionsAdapter.selectedPosition=0;                          //第一项背景
        // Raw Collection cast. The cache entry is expected to hold TripleRecyclableWithOptions
        // rows, because the mode-0 adapter casts each item to that type.
        optionsAdapter.addAll((Collection)((NewOfflineOrderActivity)getActivity()).recyclableCache.get(instanceIndex));
        optionList.setAdapter(optionsAdapter);
        optionsAdapter.notifyDataSetChanged();                      //更新option背景
        // Loads sizes for the first option of the first row. This needs that row to exist and its
        // first option to be non-null.
        loadSizeOptions(((TripleRecyclableWithOptions)optionsAdapter.getItem(0)).getFirst());     //加载size栏目
        return resultView;
    }

}

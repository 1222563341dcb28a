/*
 * A compact LinearLayout that shows a bin's contents in five fixed slots, each with an icon, a
 * name and a full marker. The constructor inflates the small layout, collects each slot's views
 * into four lists in matching order, and hides every slot. updateBinStat resets all slots and then
 * reveals one per entry in the bin's detail list.
 */
package team.shu.scdm.sgc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BinStatusEntity;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;

public class BinStatView extends LinearLayout{
	
	private final List<LinearLayout> linearList;
	private final List<TextView> txtListStatus;
	private final List<TextView> txtListGarbageName;
	private final List<ImageView> imgList;

	public BinStatView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		// Inflates into this view itself, so the lookups below find the small layout's children.
		LayoutInflater.from(context).inflate(R.layout.wedget_shandong_grid_small,this);
		linearList=new ArrayList<>();
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon_small1));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon_small2));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon_small3));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon_small4));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon_small5));
		// Slots stay hidden until updateBinStat receives entries for them.
		for (int i=0;i<linearList.size();i++) {
			linearList.get(i).setVisibility(GONE);
		}

		txtListStatus=new ArrayList<>();
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat_small1));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat_small2));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat_small3));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat_small4));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat_small5));

		txtListGarbageName=new ArrayList<>();
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage_small1));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage_small2));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage_small3));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage_small4));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage_small5));


		imgList=new ArrayList<>();
		imgList.add((ImageView)findViewById(R.id.img_shandong_garbage_small1));
		imgList.add((ImageView)findViewById(R.id.img_shandong_garbage_small2));
		imgList.add((ImageView)findViewById(R.id.img_shandong_garbage_small3));
		imgList.add((ImageView)findViewById(R.id.img_shandong_garbage_small4));
		imgList.add((ImageView)findViewById(R.id.img_shandong_garbage_small5));
		
	}
	
	public void updateBinStat(GarbageBoxLocation gb){
		// Everything is hidden before the list is read, so a null list leaves no slot showing.
		for(int i=0;i<linearList.size();i++){
			linearList.get(i).setVisibility(View.GONE);
		}
		List<BinStatusEntity> list=gb.getBoxDetail();
		if(list==null)return;
		// Slot i shows entry i, so the list is expected to hold at most five entries.
		for(int i=0;i<list.size();i++){
			linearList.get(i).setVisibility(View.VISIBLE);
			String name=list.get(i).getName();
			// A null name ends the whole update after slot i has been made visible. That slot
			// keeps its old text and icon, and later entries are not shown.
			if(name==null)return;
			txtListGarbageName.get(i).setText(name);
			// A name outside these five leaves the slot's previous icon in place.
			if("废纸".equals(name)){
				imgList.get(i).setImageResource(R.drawable.icon_shandong_garbage_1_small);
			}else if("玻璃".equals(name)){
				imgList.get(i).setImageResource(R.drawable.icon_shandong_garbage_2_small);
			}else if("饮料瓶".equals(name)){
				imgList.get(i).setImageResource(R.drawable.icon_shandong_garbage_3_small);
			}else if("塑料".equals(name)){
				imgList.get(i).setImageResource(R.drawable.icon_shandong_garbage_4_small);
			}else if("衣物".equals(name)){
				imgList.get(i).setImageResource(R.drawable.icon_shandong_garbage_5_small);
			}
			// INVISIBLE keeps the marker's space, so the slot's layout stays the same whether or
			// not the bin is full.
			if(list.get(i).getIsFull())	{
				txtListStatus.get(i).setVisibility(View.VISIBLE);
			}else {
				txtListStatus.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

}

/*
 * A LinearLayout that shows either the nearest bin's location, distance and per-kind fill status,
 * or a single hint line, switching between them by visibility. showBinStat fills up to five fixed
 * slots from a GarbageBoxLocation and sets the state to OK. showHint shows the hint panel for a
 * given STATUS and records that state. curStat links the two: once a bin is shown, a POSITIONING
 * hint is ignored so a new location attempt does not blank a valid display, while other hints
 * still replace it.
 */
package team.shu.scdm.sgc.view;

import app.navigation.CommonUtils;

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

public class BinStatOneColView extends LinearLayout{

	public enum STATUS{
		OK, NO_PERMISSION, POSITIONING, ERROR, NO_BIN;
	}
	/**
	 * The constructor overwrites this with POSITIONING, so a new view still accepts the first
	 * positioning hint.
	 */
	private STATUS curStat=STATUS.OK;
	public STATUS getCurStat(){
		return this.curStat;
	}
	
	private List<LinearLayout> linearList;
	private List<ImageView> imageList;
	private List<TextView> txtListStatus;
	private List<TextView> txtListGarbageName;
	private LinearLayout linearIcons;
	private LinearLayout linearStat;
	private LinearLayout linearHint;
	private TextView txtPos;
	private TextView txtDistance;
	private TextView txtLocStatus;

	public BinStatOneColView(Context context,AttributeSet attrs) {
		super(context, attrs);
		curStat=STATUS.POSITIONING;
		// Inflates into this view itself, so the findViewById calls below search the inflated
		// children.
		LayoutInflater.from(context).inflate(R.layout.wedget_shandong_grid,this);

		linearIcons=findViewById(R.id.linear_shandong_grid);
		linearStat=findViewById(R.id.linear_shandong_grid_showstat);
		linearHint=findViewById(R.id.linear_shandong_grid_hint);

		linearList=new ArrayList<LinearLayout>();
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon1));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon2));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon3));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon4));
		linearList.add((LinearLayout)findViewById(R.id.linear_shandong_garbageicon5));
		// All five slots start hidden. showBinStat reveals one slot per entry.
		for(int i=0;i<linearList.size();i++){
			linearList.get(i).setVisibility(GONE);
		}

		imageList=new ArrayList<ImageView>();
		imageList.add((ImageView)findViewById(R.id.img_shandong_garbage1));
		imageList.add((ImageView)findViewById(R.id.img_shandong_garbage2));
		imageList.add((ImageView)findViewById(R.id.img_shandong_garbage3));
		imageList.add((ImageView)findViewById(R.id.img_shandong_garbage4));
		imageList.add((ImageView)findViewById(R.id.img_shandong_garbage5));

		txtListStatus=new ArrayList<TextView>();
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat1));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat2));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat3));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat4));
		txtListStatus.add((TextView)findViewById(R.id.txt_shandong_garbagestat5));
		for(int i=0;i<txtListStatus.size();i++){
			// Raises the full-status labels so they draw over any sibling views they overlap.
			txtListStatus.get(i).setZ(2.0f);
		}

		txtListGarbageName=new ArrayList<TextView>();
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage1));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage2));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage3));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage4));
		txtListGarbageName.add((TextView)findViewById(R.id.txt_shandong_garbage5));

		txtPos=findViewById(R.id.txt_shandong_garbagepos);
		txtDistance=findViewById(R.id.txt_shandong_garbagedistance);
		// Makes the distance text bold through its paint rather than through a bold typeface.
		txtDistance.getPaint().setFakeBoldText(true);

		txtLocStatus=findViewById(R.id.txt_shandong_grid_hint);
		
	}
	
	/**
	 * Entries fill slots in list order, so the list is expected to hold at most five entries, one
	 * per slot.
	 */
	public void showBinStat(GarbageBoxLocation gb){
		txtPos.setText(gb.getLocation());
		txtDistance.setText(CommonUtils.formatDistance(gb.getDistance()));
		linearStat.setVisibility(View.VISIBLE);
		linearIcons.setVisibility(LinearLayout.VISIBLE);
		linearHint.setVisibility(LinearLayout.GONE);
		List<BinStatusEntity> list=gb.getBoxDetail();
		// A null detail list leaves the slots as they were, but the stat panel is still shown and
		// the state is still set to OK.
		if(list!=null){
			// Hides every slot first, so if this list is shorter than the last one, no old slots
			// stay visible.
			for(int i=0;i<linearList.size();i++){
				linearList.get(i).setVisibility(View.GONE);
			}
			for(int i=0;i<list.size();i++){
				linearList.get(i).setVisibility(View.VISIBLE);
				String name=list.get(i).getName();
				txtListGarbageName.get(i).setText(name);
				// A name outside these five keeps whatever icon that slot showed before.
				if("废纸".equals(name)){
					imageList.get(i).setImageResource(R.drawable.icon_shandong_garbage1);
				}else if("玻璃".equals(name)){
					imageList.get(i).setImageResource(R.drawable.icon_shandong_garbage2);
				}else if("饮料瓶".equals(name)){
					imageList.get(i).setImageResource(R.drawable.icon_shandong_garbage3);
				}else if("塑料".equals(name)){
					imageList.get(i).setImageResource(R.drawable.icon_shandong_garbage4);
				}else if("衣物".equals(name)){
					imageList.get(i).setImageResource(R.drawable.icon_shandong_garbage5);
				}
				// INVISIBLE rather than GONE keeps the label's space, so the slot's layout does
				// not shift when fullness changes.
				if(list.get(i).getIsFull())txtListStatus.get(i).setVisibility(View.VISIBLE);
				else txtListStatus.get(i).setVisibility(View.INVISIBLE);
			}
		}
		curStat=STATUS.OK;
	}
	public void showHint(STATUS stat){
		// A POSITIONING hint is dropped while a bin is shown. For example, with curStat OK a new
		// location attempt leaves the stats up, while ERROR still replaces them.
		if(stat==STATUS.POSITIONING&&curStat==STATUS.OK)return;
		linearStat.setVisibility(View.GONE);
		linearIcons.setVisibility(LinearLayout.GONE);
		linearHint.setVisibility(LinearLayout.VISIBLE);
		switch(stat){
		case NO_BIN:
			txtLocStatus.setText("附近没有可用的示例回收箱");
			curStat=STATUS.NO_BIN;
			break;
		case NO_PERMISSION:
			txtLocStatus.setText("点此授予定位权限以查看周围的回收箱");
			curStat=STATUS.NO_PERMISSION;
			break;
		case POSITIONING:
			txtLocStatus.setText("正在定位中...");
			curStat=STATUS.POSITIONING;
			break;
		case ERROR:
			txtLocStatus.setText("定位错误");
			curStat=STATUS.ERROR;
			break;
		// Passing OK here hides the stats and shows the hint panel but leaves its text and curStat
		// unchanged.
		default:
			break;
		}
	}

}

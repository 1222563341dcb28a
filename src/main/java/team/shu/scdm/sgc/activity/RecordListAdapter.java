/*
 * Renders list rows for several screens through one ArrayAdapter whose final viewType picks the
 * row kind for the adapter's whole life. getView inflates that kind's layout only when no view is
 * handed back for reuse. It stores a holder of the child views as the view's tag and on later
 * calls reads the holder back from the tag instead of looking the views up again. It then fills
 * the holder from getItem, cast to the entity that kind expects. Items added must match viewType,
 * or that cast fails with ClassCastException.
 */
package team.shu.scdm.sgc.activity;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.math.BigDecimal;

import adapter.IconTextHolder;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BillDetailItem;
import team.shu.scdm.sgc.entity.BillItem;
import team.shu.scdm.sgc.entity.RecyclePriceInBox;
import team.shu.scdm.sgc.fragment.BillViewHolder;
import team.shu.scdm.sgc.fragment.ItemViewHolder;
import app.navigation.CommonUtils;

public final class RecordListAdapter extends ArrayAdapter {
    /**
     * Used by WhaleNoticeActivity for plain text rows: viewType 1 with item_text_record, so items
     * must be Strings.
     */
    public RecordListAdapter(WhaleNoticeActivity activity) {
        super(activity,R.layout.item_text_record);
        viewType=1;
        inflater=LayoutInflater.from(activity);
    }

    public RecordListAdapter(Activity activity, int viewType) {
        // viewType is kept unchanged. viewType other than 4 only changes the layout handed to the
        // superclass. getView inflates its own layout per viewType.
        super(activity, viewType==4?R.layout.item_bottle_bucket_card:R.layout.item_bill);
        this.viewType=viewType;
        inflater=LayoutInflater.from(activity);
    }
    /**
     * Used by BillDetailActivity: viewType 0, so items must be BillDetailItem objects.
     */
    public RecordListAdapter(BillDetailActivity activity) {
        super(activity,R.layout.item_account_info);
        viewType=0;
        inflater=LayoutInflater.from(activity);
    }


    // 0 账单详情，1 文本记录，2 贝壳积分账单，3 海洋之星账单，其他为回收价格
    private final int viewType;
    /**
     * Built from the activity passed to the constructor and used for every inflate in getView.
     */
    private final LayoutInflater inflater;
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Because viewType never changes, a recycled contentView always came from this same
        // branch, so casting its tag to that branch's holder type matches.
        switch(viewType){
            case 0:
                InfoViewHolder infoViewHolder;
                if(contentView==null){
                    contentView=inflater.inflate(R.layout.item_account_info,parent,false);
                    infoViewHolder=new InfoViewHolder();
                    infoViewHolder.subtitleView=contentView.findViewById(R.id.subtitle_view);
                    infoViewHolder.titleView=contentView.findViewById(R.id.title_view);
                    infoViewHolder.valueView=contentView.findViewById(R.id.value_view);
                    infoViewHolder.footerView=contentView.findViewById(R.id.footer_view);
                    contentView.setTag(infoViewHolder);
                }
                else infoViewHolder=(InfoViewHolder) contentView.getTag();
                // Each branch casts its item like this, so an item of the wrong type only fails
                // when its row is first drawn.
                BillDetailItem billDetailItem=(BillDetailItem)getItem(position);

                infoViewHolder.titleView.setText(billDetailItem.getEvent());
                infoViewHolder.subtitleView.setText(billDetailItem.getScore());
                infoViewHolder.valueView.setText(billDetailItem.getTime());
                // The footer shows the position, or nothing when there is none, so a recycled row
                // keeps no footer text of the previous row.
                if(billDetailItem.getPosition()!=null){
                    infoViewHolder.footerView.setText(billDetailItem.getPosition());
                } else {
                    infoViewHolder.footerView.setText("");
                }
                break;
            case 2:
                ItemViewHolder itemViewHolder;
                if(contentView==null){
                    Log.i("FragmentBeautifulShell", "getView: ");
                    if(inflater==null){
                        Log.i("FragmentBeautifulShell", "getView: null");
                    }
                    // Branches 2 and 3 share the item_bill layout and its view ids but fill
                    // different holder classes, ItemViewHolder and BillViewHolder.
                    contentView=inflater.inflate(R.layout.item_bill,parent,false);
                    itemViewHolder=new ItemViewHolder();
                    itemViewHolder.icon=contentView.findViewById(R.id.image_view);
                    itemViewHolder.titleText=contentView.findViewById(R.id.bill_category_view);
                    itemViewHolder.subtitleText=contentView.findViewById(R.id.bill_summary_view);
                    itemViewHolder.scoreText=contentView.findViewById(R.id.bill_score_view);
                    itemViewHolder.timeText=contentView.findViewById(R.id.bill_time_view);
                    contentView.setTag(itemViewHolder);
                }
                else itemViewHolder=(ItemViewHolder) contentView.getTag();
                if(itemViewHolder==null) {
                    Log.i("asd", "null");
                }
                BillItem listBean=(BillItem)getItem(position);
                // The icon follows the numeric sign: "5", "+5" and "0" give income, and "-2.5"
                // gives outcome; a score BigDecimal cannot parse throws NumberFormatException.
                if(new BigDecimal(listBean.getScore()).compareTo(new BigDecimal("0.0"))>=0){
                    itemViewHolder.icon.setImageResource(R.drawable.income);
                }
                else {
                    itemViewHolder.icon.setImageResource(R.drawable.outcome);
                }
                itemViewHolder.titleText.setText(listBean.getCategory());
                itemViewHolder.timeText.setText(listBean.getTimeCreate());
                itemViewHolder.subtitleText.setText(listBean.getSummary());
                // The score text is shown exactly as received, sign included.
                itemViewHolder.scoreText.setText(listBean.getScore());
                // The colour follows the text, not the number: "+5" is drawn in 0xffff6a47, while
                // "5" and "0" are drawn in 0xff49a6ff even though they got the income icon.
                if(listBean.getScore().startsWith("+"))  itemViewHolder.scoreText.setTextColor(0xffff6a47);
                else  itemViewHolder.scoreText.setTextColor(0xff49a6ff);
                break;
            case 3:
                BillViewHolder billViewHolder;
                if(contentView==null){
                    //判断获取到的对象是否为null
                    Log.i("FragmentOceanStarBill", "getView: ");
                    if(inflater==null){
                        Log.i("FragmentOceanStarBill", "getView: null");
                    }
                    contentView=inflater.inflate(R.layout.item_bill,parent,false);
                    billViewHolder=new BillViewHolder();
                    billViewHolder.icon=contentView.findViewById(R.id.image_view);
                    billViewHolder.titleView=contentView.findViewById(R.id.bill_category_view);
                    billViewHolder.summaryView=contentView.findViewById(R.id.bill_summary_view);
                    billViewHolder.scoreView=contentView.findViewById(R.id.bill_score_view);
                    billViewHolder.timeView=contentView.findViewById(R.id.bill_time_view);
                    contentView.setTag(billViewHolder);
                }
                else billViewHolder=(BillViewHolder) contentView.getTag();
                if(billViewHolder==null) {
                    Log.i("asd", "null");
                }
                BillItem billItem=(BillItem)getItem(position);

                // Same sign rule as branch 2, with the ocean-star income and outcome icons
                // instead.
                if(new BigDecimal(billItem.getScore()).compareTo(new BigDecimal("0.0"))>=0){
                    billViewHolder.icon.setImageResource(R.drawable.income_ocean);
                }
                else {
                    billViewHolder.icon.setImageResource(R.drawable.outcome_ocean);
                }
                billViewHolder.titleView.setText(billItem.getCategory());
                billViewHolder.timeView.setText(billItem.getTimeCreate());
                billViewHolder.summaryView.setText(billItem.getSummary());
                billViewHolder.scoreView.setText(billItem.getScore());
                if(billItem.getScore().startsWith("+"))  billViewHolder.scoreView.setTextColor(0xffff6a47);
                else billViewHolder.scoreView.setTextColor(0xff49a6ff);
                break;
            // The default label sits before case 1 but only catches values with no case label,
            // such as 4; a viewType of 1 still goes to case 1.
            default:
                IconTextHolder iconTextHolder;
                if(contentView==null){
                    contentView=inflater.inflate(R.layout.item_bottle_bucket_card,parent,false);
                    iconTextHolder=new IconTextHolder();
                    iconTextHolder.icon=contentView.findViewById(R.id.price_icon_view);
                    iconTextHolder.title=contentView.findViewById(R.id.price_rate_view);
                    iconTextHolder.subtitle=contentView.findViewById(R.id.price_name_view);
                    contentView.setTag(iconTextHolder);
                }
                else iconTextHolder=(IconTextHolder) contentView.getTag();
                RecyclePriceInBox recyclePriceInBox=(RecyclePriceInBox)getItem(position);
                // mark is the unit suffix; it stays empty for any name other than the five handled
                // below, so the title then ends at the currency word.
                String mark="";
                // getName() must not be null here, since equals is called on it.
                if(recyclePriceInBox.getName().equals("饮料瓶")){
                    iconTextHolder.subtitle.setText(recyclePriceInBox.getName());
                    iconTextHolder.icon.setImageResource(R.drawable.ic_drinking_bottle);
                    // Drink bottles are priced per item, and every other named material per
                    // kilogram.
                    mark="/个";
                }
                else if(recyclePriceInBox.getName().equals("衣物")){
                    iconTextHolder.subtitle.setText(recyclePriceInBox.getName());
                    iconTextHolder.icon.setImageResource(R.drawable.ic_clothes);
                    mark="/公斤";
                }
                else if(recyclePriceInBox.getName().equals("玻璃")){
                    iconTextHolder.subtitle.setText(recyclePriceInBox.getName());
                    iconTextHolder.icon.setImageResource(R.drawable.ic_glass);
                    mark="/公斤";
                }
                else if(recyclePriceInBox.getName().equals("废纸")){
                    iconTextHolder.subtitle.setText(recyclePriceInBox.getName());
                    iconTextHolder.icon.setImageResource(R.drawable.ic_recycled_paper);
                    mark="/公斤";
                }
                else if(recyclePriceInBox.getName().equals("塑料")){
                    iconTextHolder.subtitle.setText(recyclePriceInBox.getName());
                    iconTextHolder.icon.setImageResource(R.drawable.ic_recycled_plastic);
                    mark="/公斤";
                }
                // The number string is the rate's own decimal: 0.3 gives "0.3" and 0.1 gives "0.1",
                // not the float's binary expansion. For 饮料瓶 with type false and rate
                // 1.5, the title is the trimmed number followed by "贝壳积分/个".
                if(recyclePriceInBox.getType()){//海洋之星
                    iconTextHolder.title.setText(CommonUtils.trimTrailingZeros(new BigDecimal(recyclePriceInBox.getRate().toString()).toString())+"海洋之星"+mark);
                }
                else{
                    iconTextHolder.title.setText(CommonUtils.trimTrailingZeros(new BigDecimal(recyclePriceInBox.getRate().toString()).toString())+"贝壳积分"+mark);
                }
                // This break keeps the price branch from falling into case 1, which would cast the
                // RecyclePriceInBox to String.
                break;
            // Case 1 is matched by its own label even though it follows default; as the last
            // branch it needs no break before the return.
            case 1:
                TitleViewHolder titleViewHolder;
                if(contentView==null){
                    contentView=inflater.inflate(R.layout.item_text_record,parent,false);
                    titleViewHolder=new TitleViewHolder();
                    titleViewHolder.titleView=contentView.findViewById(R.id.record_text_view);
                    contentView.setTag(titleViewHolder);
                }
                else titleViewHolder=(TitleViewHolder) contentView.getTag();
                // Text-record items are plain Strings shown as they are.
                String record=(String)getItem(position);
                titleViewHolder.titleView.setText(record);
        }
        // The returned view is either the one passed in for reuse or the newly inflated one, now
        // filled for this position.
        return contentView;
    }
}

/*
 * Backs three different list screens with one ArrayAdapter, choosing the row layout and binding by
 * the viewType each constructor fixes: 0 for news rows with a rounded remote image, 1 for item
 * rows with name, size, price and a delete icon, and any other value (the history constructor uses
 * 2) for order history rows. Every branch reuses recycled views through a holder stored in the
 * view tag, so findViewById runs only when a row is first inflated. Row clicks go to
 * OrderListRowClickListener along with this adapter, a numeric code and the row's item.
 */
package adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.overlay.DispatchHandler;

import team.shu.scdm.sgc.OfflineOrderHistoryActivity;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.activity.LatestNewsActivity;
import team.shu.scdm.sgc.activity.NewOfflineOrderActivity;
import team.shu.scdm.sgc.entity.LatestNews;
import team.shu.scdm.sgc.entity.OfflineRecyclableNew;
import team.shu.scdm.sgc.entity.OrderHistory;

/**
 * Items come from the inherited ArrayAdapter storage, and getView casts each one to the entity
 * type its viewType expects, so mixing item types in one adapter throws ClassCastException.
 */
public final class OrderListAdapter extends ArrayAdapter {
    /**
     * Holds whatever the constructor received: the news or history activity, or the
     * DispatchHandler for item rows. Branch 0 and the default branch cast it to their activity
     * type, so host and viewType must come from the same constructor.
     */
    public final Object host;
    public final LayoutInflater inflater;
    public final int layoutRes;
    public final int viewType;

    @Override
    public final android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewGroup) {
        // The switch is on the fixed viewType, not on the position, so all rows in one adapter
        // share a layout and holder class and the tag casts below stay valid.
        switch (viewType) {
            case 0: {
                NewsItemHolder holder;
                if (view == null) {
                    view = inflater.inflate(layoutRes, viewGroup, false);
                    holder = new NewsItemHolder();
                    holder.container = view.findViewById(R.id.latest_news_container);
                    holder.icon = view.findViewById(R.id.tv_order_image);
                    holder.label = view.findViewById(R.id.tv_order_newmsg);
                    view.setTag(holder);
                } else {
                    holder = (NewsItemHolder) view.getTag();
                }
                LatestNews news = ((LatestNews) getItem(i));
                RequestManager loader = Glide.with((LatestNewsActivity) host);
                String url = news.getUrlPic();
                RequestBuilder<Drawable> request = loader.as(Drawable.class).load(url);
                RequestBuilder<Drawable> withOption = request.centerCrop().dontAnimate();
                // Glide loads the picture as a Drawable, center-cropped, without the fade
                // animation, and rounded with a 20-pixel corner radius before it lands in the
                // icon.
                RoundedCorners corners = new RoundedCorners(20);
                withOption.apply(new RequestOptions().transform(corners)).into(holder.icon);
                holder.label.setText(news.getTitle());
                // Code 2 with the news item; a new listener is set on each bind because a recycled
                // container would otherwise keep the previous row's item.
                holder.container.setOnClickListener(new OrderListRowClickListener(this, 2, news));
                return view;
            }
            case 1: {
                DetailHolder holder;
                if (view == null) {
                    view = inflater.inflate(layoutRes, viewGroup, false);
                    holder = new DetailHolder();
                    holder.nameView = view.findViewById(R.id.tv_name);
                    holder.sizeView = view.findViewById(R.id.tv_size);
                    holder.deleteIcon = view.findViewById(R.id.iv_delete);
                    holder.priceView = view.findViewById(R.id.tv_price);
                    view.setTag(holder);
                } else {
                    holder = (DetailHolder) view.getTag();
                }
                OfflineRecyclableNew item = (OfflineRecyclableNew) getItem(i);
                if (item != null) {
                    holder.nameView.setText(item.getName());
                    // Fake bold is set on the view's Paint on each bind, making the name stand out
                    // without a bold typeface.
                    holder.nameView.getPaint().setFakeBoldText(true);
                    holder.sizeView.setText(item.getSize());
                    holder.priceView.setText(item.getUnitPrice());
                }
                // Set outside the null check, so a recycled row always rebinds its delete click
                // (code 3) to the item at the current position.
                holder.deleteIcon.setOnClickListener(new OrderListRowClickListener(this, 3, item));
                return view;
            }
            default: {
                OrderHistoryHolder holder;
                // Cast up front because the activity supplies the text colors chosen below.
                OfflineOrderHistoryActivity activity = ((OfflineOrderHistoryActivity) host);
                if (view == null) {
                    view = inflater.inflate(layoutRes, viewGroup, false);
                    holder = new OrderHistoryHolder();
                    holder.nameText = view.findViewById(R.id.tv_contact_name);
                    holder.telText = view.findViewById(R.id.tv_tel);
                    holder.streetText = view.findViewById(R.id.tv_street);
                    holder.detailText = view.findViewById(R.id.tv_detail);
                    holder.appointDateText = view.findViewById(R.id.tv_time_appoint);
                    holder.createTimeText = view.findViewById(R.id.tv_time_create);
                    holder.remarksText = view.findViewById(R.id.tv_remarks);
                    holder.hoursText = view.findViewById(R.id.tv_hours);
                    view.setTag(holder);
                } else {
                    holder = (OrderHistoryHolder) view.getTag();
                }
                OrderHistory history = (OrderHistory) getItem(i);
                if (history != null) {
                    // Rows with both name and phone empty become INVISIBLE and keep their
                    // space. Other rows are reset to VISIBLE, since views are recycled.
                    if ("".equals(history.getName()) && "".equals(history.getTel()))
                        view.setVisibility(android.view.View.INVISIBLE);
                    else view.setVisibility(android.view.View.VISIBLE);
                    holder.nameText.setText(history.getName());
                    holder.telText.setText(history.getTel());
                    holder.streetText.setText(history.getAddrStreet());
                    holder.detailText.setText(history.getAddrDetail());
                    // Hours, creation time and appointment date are each shown after a fixed label
                    // prefix.
                    holder.hoursText.setText("上门时间: " + history.getHours());
                    holder.remarksText.setText(history.getRemarks());
                    holder.createTimeText.setText("创建时间: " + history.getTimeCreate());
                    holder.appointDateText.setText("上门日期: " + history.getTimeAppoint());
                    try {
                        long current = System.currentTimeMillis();
                        Date date1 = new Date(current);
                        // Joining the appointment date with the start of the hours range gives a
                        // moment in this pattern; for example, hours "09:00~11:00" splits on "~"
                        // and contributes "09:00".
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String appoint = history.getTimeAppoint();
                        String hour = history.getHours().split("~")[0];
                        String date = appoint + " " + hour;
                        Date date2 = format.parse(date);
                        // Past appointments, where now is later than the start, get the lighter
                        // grey 600 on every text; current or upcoming ones get the darker grey
                        // 800. All eight views are set in both branches because recycled rows
                        // carry over the previous color.
                        if (date1.getTime() > date2.getTime()) {
                            int color = activity.getResources().getColor(R.color.md_grey_600);
                            holder.nameText.setTextColor(color);
                            holder.telText.setTextColor(color);
                            holder.streetText.setTextColor(color);
                            holder.detailText.setTextColor(color);
                            holder.hoursText.setTextColor(color);
                            holder.remarksText.setTextColor(color);
                            holder.createTimeText.setTextColor(color);
                            holder.appointDateText.setTextColor(color);
                        } else {
                            int color = activity.getResources().getColor(R.color.md_grey_800);
                            holder.nameText.setTextColor(color);
                            holder.telText.setTextColor(color);
                            holder.streetText.setTextColor(color);
                            holder.detailText.setTextColor(color);
                            holder.hoursText.setTextColor(color);
                            holder.remarksText.setTextColor(color);
                            holder.createTimeText.setTextColor(color);
                            holder.appointDateText.setTextColor(color);
                        }
                    } catch (Exception e) {
                        // Any failure, such as a null hours value or a string the pattern cannot
                        // parse, is logged, and the row falls back to the same grey 600 used for
                        // past orders.
                        Log.e("OrderListAdapter", "getView: " + (e));
                        int color = activity.getResources().getColor(R.color.md_grey_600);
                        holder.nameText.setTextColor(color);
                        holder.telText.setTextColor(color);
                        holder.streetText.setTextColor(color);
                        holder.detailText.setTextColor(color);
                        holder.hoursText.setTextColor(color);
                        holder.remarksText.setTextColor(color);
                        holder.createTimeText.setTextColor(color);
                        holder.appointDateText.setTextColor(color);
                    }
                }
                return view;
            }
        }
    }

    /**
     * Item rows (viewType 1): the activity only supplies the context and inflater, while host
     * keeps the DispatchHandler.
     */
    public OrderListAdapter(NewOfflineOrderActivity activity, DispatchHandler dispatchHandler) {
        super(activity, R.layout.lvmain_item1);
        viewType = 1;

        inflater = LayoutInflater.from(activity);
        layoutRes = R.layout.lvmain_item1;
        this.host = dispatchHandler;
    }

    /**
     * History rows; viewType 2 is handled by the default branch of getView.
     */
    public OrderListAdapter(OfflineOrderHistoryActivity host) {
        super(host, R.layout.offline_order_main_item);
        viewType = 2;
        this.host = host;
        inflater = LayoutInflater.from(host);
        layoutRes = R.layout.offline_order_main_item;
    }

    /**
     * News rows (viewType 0); host is the activity that Glide ties image loads to.
     */
    public OrderListAdapter(LatestNewsActivity host) {
        super(host, R.layout.latest_news_list_item);
        viewType = 0;
        inflater = LayoutInflater.from(host);
        this.host = host;
        layoutRes = R.layout.latest_news_list_item;
    }
}

/*
 * List adapter with two display modes, chosen by which constructor runs. Mode 0 is built from
 * WhaleServiceActivity and shows plain text rows of a fixed height. Mode 1 is built from
 * MySurroundingListActivity and shows one garbage box location per row as name, detail and
 * formatted distance. Both modes reuse recycled row views by storing a holder in the view tag, so
 * each row's child views are looked up only once.
 */
package team.shu.scdm.sgc.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import adapter.ThreeTextHolder;
import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;

public final class GarbageBoxAdapter extends ArrayAdapter {
    /**
     * Set only by the constructors: 1 for the location list, 0 for the fixed-height text list;
     * getView switches on it for every row.
     */
    public final int mode;
    // Item layout id in location mode, item height in text mode
    public final int height;
    public final LayoutInflater inflater;

    /**
     * Location mode: height holds the row layout id, which getView inflates for each new row.
     */
    public GarbageBoxAdapter(MySurroundingListActivity activity) {
        super(activity, R.layout.garbage_address_list_page);
        mode = 1;
        height = R.layout.garbage_address_list_page;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        switch (mode) {
            case 0: {
                TextHolder textHolder;
                // A null view means no recycled row is available, so one is inflated and its
                // holder is stored in the tag; a recycled row gets its holder back from the tag,
                // which must be a TextHolder since rows are only ever built here.
                if (view == null) {
                    view = inflater.inflate(R.layout.button_bottom_bar, parent, false);
                    textHolder = new TextHolder();
                    textHolder.textView = (TextView) view.findViewById(R.id.item_text);
                    textHolder.textView.setHeight(height);
                    view.setTag(textHolder);
                } else {
                    textHolder = (TextHolder) view.getTag();
                }
                textHolder.textView.setText((CharSequence) getItem(position));
                return view;
            }
            default: {
                ThreeTextHolder holder;
                if (view == null) {
                    View layout = inflater.inflate(height, parent, false);
                    holder = new ThreeTextHolder();
                    TextView text = (TextView) layout.findViewById(R.id.garbage_address);
                    TextView detail = (TextView) layout.findViewById(R.id.garbage_address_detail);
                    TextView distance = (TextView) layout.findViewById(R.id.garbage_box_distance);
                    holder.firstText = text;
                    holder.thirdText = detail;
                    holder.secondText = distance;
                    layout.setTag(holder);
                    view = layout;
                } else {
                    holder = (ThreeTextHolder) view.getTag();
                }
                GarbageBoxLocation location = (GarbageBoxLocation) getItem(position);
                // A null item leaves the row as inflated or recycled, so a reused row keeps the
                // texts of the item it showed before.
                if (location == null) return view;
                holder.firstText.setText(location.getLocation());
                holder.thirdText.setText(location.getDetail());
                // The distance goes in the middle text view, secondText, even though it is the
                // third view looked up above.
                holder.secondText.setText(CommonUtils.formatDistance(location.getDistance()));
                return view;
            }
        }
    }

    public GarbageBoxAdapter(WhaleServiceActivity activity, int itemHeight) {
        super(activity, R.layout.whale_service_item);
        mode = 0;
        inflater = LayoutInflater.from(activity);
        // Item height minus 2 dp; for example, itemHeight 120 px on a density-3 screen gives 120 -
        // 6 = 114 px for each text row.
        height = itemHeight - CommonUtils.dp2px(activity, 2.0F);
    }
}

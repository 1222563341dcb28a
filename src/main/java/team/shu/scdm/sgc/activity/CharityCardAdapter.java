/*
 * List adapter with two modes fixed by the constructor: gift cards for CharityExchangeActivity and
 * recycling-record rows for OfflineOrderDetailActivity. getView dispatches on viewType to a helper
 * that inflates a row only when no recycled view is given, and it caches the row's views in a
 * holder stored as the view's tag. Items are cast to the type the mode expects, so the caller must
 * fill the adapter with GiftOfflineBeautifulShell in mode 0 and OfflineRecycleRecordDTO in mode 1.
 */
package team.shu.scdm.sgc.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.GiftOfflineBeautifulShell;
import team.shu.scdm.sgc.entity.OfflineRecycleRecordDTO;

public final class CharityCardAdapter extends ArrayAdapter {
    /**
     * Set once by a constructor; getView treats any value other than 0 as record mode.
     */
    public final int viewType;
    public final LayoutInflater inflater;
    /**
     * Kept as the base type; each helper receives it cast back to the activity that its mode was
     * built with.
     */
    public final StatusBarActivity owner;
    //自定义Adapter必须的构造函数
    public CharityCardAdapter(CharityExchangeActivity activity, CharityExchangeActivity context) {
        super(context, R.layout.card_item2);
        viewType = 0;
        owner = activity;
        inflater = LayoutInflater.from(context);
    }

    public CharityCardAdapter(OfflineOrderDetailActivity activity, Context context) {
        super(context, R.layout.offline_record_array_item);
        viewType = 1;
        owner = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0: {
                return getGiftCardView(position, convertView, parent, (CharityExchangeActivity) owner, inflater);
            }
            default: {
                return getRecordView(position, convertView, parent, (OfflineOrderDetailActivity) owner, inflater);
            }
        }
    }

    private View getGiftCardView(int position, View convertView, ViewGroup parent, CharityExchangeActivity owner, LayoutInflater inflater) {
        CardViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_item2, parent, false);
            viewHolder = new CardViewHolder();
            viewHolder.cardImage = convertView.findViewById(R.id.card_image);
            ViewGroup.LayoutParams params = viewHolder.cardImage.getLayoutParams();
            // The card is the screen width minus 40 dp, and the height keeps a 500:150 ratio. On a
            // 1080 px screen at density 3, 40 dp is 120 px, so the width is 960 and the height is
            // 288.
            params.width = owner.getApplicationContext().getResources().getDisplayMetrics().widthPixels -
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                            owner.getApplicationContext().getResources().getDisplayMetrics());
            params.height = (int) (((double) params.width) * 150 / 500);
            Log.i("ListCharityCardAdapter", "getView: " + params.width);
            viewHolder.cardImage.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) convertView.getTag();
        }

        GiftOfflineBeautifulShell gift = (GiftOfflineBeautifulShell) getItem(position);

        String urlPic = gift.getUrlPic();
        // A 20 px corner radius is applied as a Glide transform after the center crop; loading
        // with the activity ties the request to that activity's lifecycle.
        RoundedCorners corners = new RoundedCorners(20);
        Glide.with(owner).as(Drawable.class).load(urlPic).centerCrop().dontAnimate()
                .apply(new RequestOptions().transform(corners)).into(viewHolder.cardImage);

        return convertView;
    }

    private View getRecordView(int position, View convertView, ViewGroup parent, OfflineOrderDetailActivity owner, LayoutInflater inflater) {
        TextViewPair viewPair;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.offline_record_array_item, parent, false);
            viewPair = new TextViewPair();
            viewPair.firstText = convertView.findViewById(R.id.text_one);
            viewPair.secondText = convertView.findViewById(R.id.text_two);
            convertView.setTag(viewPair);
        } else {
            viewPair = (TextViewPair) convertView.getTag();
        }
        OfflineRecycleRecordDTO record = (OfflineRecycleRecordDTO) getItem(position);
        // The first line joins name, weight and unit with no separators; the second line picks one
        // of two labels depending on whether owner.billType equals sea.
        viewPair.firstText.setText(record.getGarbageName() + record.getWeight() + record.getUnit());
        viewPair.secondText.setText("获得" + record.getScore() + ((("sea".equals(owner.billType)) ? "海洋之星" : "贝壳积分")));
        return convertView;
    }
}

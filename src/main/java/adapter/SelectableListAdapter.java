/*
 * Shows a list of strings in popup rows and highlights the row whose position equals the public
 * selected field, so the highlight reflects that field at the moment each row is bound.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import team.shu.scdm.sgc.R;

public final class SelectableListAdapter extends BaseAdapter {

    /**
     * Position of the highlighted row, starting at the first; -1 skips styling entirely, so rows
     * keep whatever colors and background their views already have.
     */
    public int selected = 0;
    public final Context context;
    public final List items;

    public SelectableListAdapter(Activity activity, List items) {
        context = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        TextHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popup_content, null);
            holder = new TextHolder();
            holder.text = view.findViewById(R.id.tv_text);
            view.setTag(holder);
        } else holder = (TextHolder) view.getTag();
        // Each item is cast to CharSequence, so the list must hold text values.
        holder.text.setText((CharSequence) items.get(i));
        int selected;
        if ((selected = this.selected) != -1) {
            // Exactly one row gets black text on the selected background; every other row is reset
            // to gray on the unselected one, which matters for recycled views.
            if (selected == i) {
                holder.text.setTextColor(context.getResources().getColor(R.color.black));
                holder.text.setBackgroundResource(R.drawable.selectable_selected);
            } else {
                holder.text.setTextColor(context.getResources().getColor(R.color.gray));
                holder.text.setBackgroundResource(R.drawable.selectable_unselected);
            }
        }
        return view;
    }
}

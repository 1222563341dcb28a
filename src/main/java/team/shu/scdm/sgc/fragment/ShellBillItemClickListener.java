/*
 * One listener type serves both the shell bill fragment's category picker and its bill list,
 * chosen by the mode passed at construction. It reads the fragment's listView and categoryAdapter
 * and writes selectedCategory, so those must be set up before a click arrives. Opening a bill also
 * casts the host activity to BillActivity to read its token.
 */
package team.shu.scdm.sgc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import team.shu.scdm.sgc.activity.BillActivity;
import team.shu.scdm.sgc.activity.BillDetailActivity;
import team.shu.scdm.sgc.activity.OfflineOrderDetailActivity;
import team.shu.scdm.sgc.entity.BillItem;
import app.navigation.CommonUtils;

/**
 * Mode 0 handles the category picker list and any other mode the bill list.
 */
public final class ShellBillItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final BeautifulShellBillFragment fragment;

    /**
     * Copies the parameters into final fields, so a listener's mode is fixed for its whole life.
     */
    public ShellBillItemClickListener(BeautifulShellBillFragment _fragment, int _mode) {
        mode = _mode;
        fragment = _fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Example: a mode-0 listener tapped at position 3 moves the highlight to row 3 and records
        // 3. Any other mode value, such as 1, opens the bill at row 3 instead.
        switch (mode) {
        case 0: {
            // Keeps the adapter highlight and the fragment's selection on the same index. No
            // request is sent here.
            fragment.categoryAdapter.selected = position;
            fragment.categoryAdapter.notifyDataSetChanged();
            // selectedCategory only records the index, so any code that later reads it must index
            // the same category list that the adapter shows.
            fragment.selectedCategory = position;
            return;
        }
        default: {
            // The cast assumes the list adapter holds BillItem objects; another type throws
            // ClassCastException. A null category matches none of the literal comparisons below.
            BillItem item = (BillItem) fragment.listView.getItemAtPosition(position);
            Intent intent;
            // Category picks the detail screen. Both screens receive the token, category, id,
            // score and the "shell" bill type. Mall records only show a hint toast, and other
            // categories do nothing.
            if ("投放垃圾".equals(item.getCategory()) || "线下兑换".equals(item.getCategory())) {
                intent = new Intent(fragment.getActivity(), BillDetailActivity.class);
                // Throws ClassCastException if the fragment's activity is not a BillActivity, and
                // NullPointerException if the fragment is detached and getActivity returns null.
                intent.putExtra("intent_token", ((BillActivity) fragment.getActivity()).token);
                intent.putExtra("bill_cate", item.getCategory());
                intent.putExtra("bill_id", item.getIdDetail());
                intent.putExtra("bill_score", item.getScore());
                intent.putExtra("bill_type", "shell");
                fragment.getActivity().startActivity(intent);
            } else if ("线下回收".equals(item.getCategory())) {
                intent = new Intent(fragment.getActivity(), OfflineOrderDetailActivity.class);
                intent.putExtra("intent_token", ((BillActivity) fragment.getActivity()).token);
                intent.putExtra("bill_cate", item.getCategory());
                intent.putExtra("bill_id", item.getIdDetail());
                intent.putExtra("bill_score", item.getScore());
                intent.putExtra("bill_type", "shell");
                fragment.getActivity().startActivity(intent);
            } else if ("蓝鲸商城".equals(item.getCategory())) {
                CommonUtils.showShortToast(fragment.getActivity(), "请前往“示例商城”查看积分变动详细记录");
            }
            return;
        }
        }
    }
}

/*
 * Serves two lists of the ocean star bill fragment with one listener class. The mode passed to the
 * constructor decides whether a tap updates the category selection or opens a bill. The listener
 * reads and writes the fragment's categoryAdapter, selectedCategory and listView directly, and
 * reaches the hosting BillActivity for its token. The fragment must therefore be attached to that
 * activity when a bill row is tapped.
 */
package team.shu.scdm.sgc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.activity.BillActivity;
import team.shu.scdm.sgc.activity.BillDetailActivity;
import team.shu.scdm.sgc.activity.OfflineOrderDetailActivity;
import team.shu.scdm.sgc.entity.BillItem;

/**
 * Mode 0 handles clicks in the category grid. Any other mode handles taps on bill rows.
 */
public final class OceanStarBillItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Public and final; the listener shares the fragment object rather than holding a copy of its
     * state.
     */
    public final OceanStarBillFragment fragment;
    public final int mode;

    public OceanStarBillItemClickListener(OceanStarBillFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Example: on a mode-0 listener, a tap at position 2 sets both the highlight and
        // selectedCategory to 2. A listener built with mode 1 instead reads the item at position 2
        // and routes it by category.
        switch (mode) {
            case 0:
                // The grid position drives both the highlight and selectedCategory, so it must
                // line up with the fragment's categories array.
                fragment.categoryAdapter.selected = position;
                fragment.categoryAdapter.notifyDataSetChanged();
                // Only the index is recorded here; no reload is started, so the choice takes
                // effect whenever other code next reads selectedCategory.
                fragment.selectedCategory = position;
                break;
            default:
                // This cast assumes the list adapter holds only BillItem objects.
                BillItem item = (BillItem) fragment.listView.getItemAtPosition(position);
                // "投放垃圾" and "线下兑换" open the general detail screen, and "线下回收" opens the order
                // detail screen. "蓝鲸商城" only shows a toast. Any other category does nothing on
                // tap.
                if ("投放垃圾".equals(item.getCategory()) || "线下兑换".equals(item.getCategory())) {
                    // Comparing against the literal first means a null category never throws; it
                    // matches no branch, and the tap does nothing.
                    Intent intent = new Intent(fragment.getActivity(), BillDetailActivity.class);
                    // getActivity is cast to BillActivity, so hosting this fragment in another
                    // activity throws ClassCastException here. A detached fragment, whose
                    // getActivity returns null, fails with NullPointerException.
                    intent.putExtra("intent_token", ((BillActivity) fragment.getActivity()).token);
                    intent.putExtra("bill_cate", item.getCategory());
                    intent.putExtra("bill_id", item.getIdDetail());
                    intent.putExtra("bill_score", item.getScore());
                    // "sea" is the only extra that differs from ShellBillItemClickListener, which
                    // sends "shell" under the same key.
                    intent.putExtra("bill_type", "sea");
                    fragment.getActivity().startActivity(intent);
                } else if("线下回收".equals(item.getCategory())){
                    // This screen receives the same extras as the branch above; only the target
                    // activity differs.
                    Intent intent = new Intent(fragment.getActivity(), OfflineOrderDetailActivity.class);
                    intent.putExtra("intent_token", ((BillActivity) fragment.getActivity()).token);
                    intent.putExtra("bill_cate", item.getCategory());
                    intent.putExtra("bill_id", item.getIdDetail());
                    intent.putExtra("bill_score", item.getScore());
                    intent.putExtra("bill_type", "sea");
                    fragment.getActivity().startActivity(intent);
                } else if("蓝鲸商城".equals(item.getCategory())){
                    CommonUtils.showShortToast(fragment.getActivity(), "请前往“示例商城”查看积分变动详细记录");
                }
        }
    }
}

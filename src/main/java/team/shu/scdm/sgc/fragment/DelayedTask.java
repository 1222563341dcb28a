/*
 * Runs one of several small UI follow-ups that are posted through a Handler with a delay, as
 * ShellRequestCallback does. The type is fixed at construction and selects both the action and how
 * target is cast, so a mismatched pair throws ClassCastException when run. The actions fall into a
 * few shapes: a no-more-records toast with finishLoadMore, a network-error toast with
 * finishRefresh, an empty-records toast with either finishRefresh or clearing the adapter, and a
 * programmatic autoRefresh.
 */
package team.shu.scdm.sgc.fragment;

import app.util.SharedHelper;
import team.shu.scdm.sgc.R;
import paging.FilteredShellBillListener;
import app.navigation.CommonUtils;

public final class DelayedTask implements Runnable {
    /**
     * Selects the action; any value outside 0 to 16 falls to the default, which behaves like types
     * 10, 12 and 14.
     */
    public final int type;
    /**
     * Held as Object and cast per type; the callback targets reach their fragment through a public
     * fragment field.
     */
    public final Object target;

    public DelayedTask(int _type, Object _target) {
        type = _type;
        target = _target;
    }

    @Override
    public final void run() {
        // Each type expects its own target class. Types 0, 1, 3, 4, 5, 7 and 8 need a
        // ShellRequestCallback, and 2 needs a FilteredShellBillListener. Type 6 needs a
        // BeautifulShellBillFragment. Types 9, 10, 12, 13, 14, 16 and the default need an
        // OceanStarBillCallback. Type 11 needs a SharedHelper, and 15 an OceanStarBillFragment.
        switch (type) {
        // Types 0 and 4 do the same thing for BeautifulShellBillFragment, as 9 and 13 do for
        // OceanStarBillFragment. ShellRequestCallback posts 0 from its type-0 response and 4 from
        // its default response.
        case 0: {
            BeautifulShellBillFragment fragment = ((ShellRequestCallback) target).fragment;
            CommonUtils.showShortToast(fragment.getActivity(), "已经没有更多记录了");
            fragment.refreshLayout.finishLoadMore();
            return;
        }
        // Types 1, 3, 5 and 8 are identical: the network_error string from resources plus
        // finishRefresh on the shell fragment. ShellRequestCallback chooses among them only by
        // which error type posted the task.
        case 1:
            CommonUtils.showShortToast(((ShellRequestCallback) target).fragment.getActivity(), ((ShellRequestCallback) target).fragment.getResources().getString(R.string.network_error));
        ((ShellRequestCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        // Empties the list and notifies the adapter so the view redraws with no rows; unlike type
        // 7, it does not end a refresh.
        case 2:
            CommonUtils.showShortToast(((FilteredShellBillListener) target).fragment.getActivity(), "当前没有任何记录");
        ((FilteredShellBillListener) target).fragment.adapter.clear();
        ((FilteredShellBillListener) target).fragment.adapter.notifyDataSetChanged();
        return;
        case 3:
            CommonUtils.showShortToast(((ShellRequestCallback) target).fragment.getActivity(), ((ShellRequestCallback) target).fragment.getResources().getString(R.string.network_error));
        ((ShellRequestCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        case 4: {
            BeautifulShellBillFragment fragment = ((ShellRequestCallback) target).fragment;
            CommonUtils.showShortToast(fragment.getActivity(), "已经没有更多记录了");
            fragment.refreshLayout.finishLoadMore();
            return;
        }
        case 5:
            CommonUtils.showShortToast(((ShellRequestCallback) target).fragment.getActivity(), ((ShellRequestCallback) target).fragment.getResources().getString(R.string.network_error));
        ((ShellRequestCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        // Triggers the layout's refresh from code; type 15 does the same for
        // OceanStarBillFragment.
        case 6:
            ((BeautifulShellBillFragment) target).refreshLayout.autoRefresh();
        return;
        case 7:
            // Empty result of a first-page load: ShellRequestCallback posts type 7 when a type-1
            // response returns code -1, so the refresh is finished rather than the load-more.
            CommonUtils.showShortToast(((ShellRequestCallback) target).fragment.getActivity(), "当前没有任何记录");
        ((ShellRequestCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        case 8:
            CommonUtils.showShortToast(((ShellRequestCallback) target).fragment.getActivity(), ((ShellRequestCallback) target).fragment.getResources().getString(R.string.network_error));
        ((ShellRequestCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        case 9: {
            OceanStarBillFragment fragment = ((OceanStarBillCallback) target).fragment;
            CommonUtils.showShortToast(fragment.getActivity(), "已经没有更多记录了");
            fragment.refreshLayout.finishLoadMore();
            return;
        }
        case 10:
            CommonUtils.showShortToast(((OceanStarBillCallback) target).fragment.getActivity(), ((OceanStarBillCallback) target).fragment.getResources().getString(R.string.network_error));
        ((OceanStarBillCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        // Here the fragment comes from the helper's data field, cast to OceanStarBillFragment, and
        // its adapter is cleared as in type 2.
        case 11:
            CommonUtils.showShortToast(((OceanStarBillFragment) ((SharedHelper) target).data).getActivity(), "当前没有任何记录");
        ((OceanStarBillFragment) ((SharedHelper) target).data).adapter.clear();
        ((OceanStarBillFragment) ((SharedHelper) target).data).adapter.notifyDataSetChanged();
        return;
        case 12:
            CommonUtils.showShortToast(((OceanStarBillCallback) target).fragment.getActivity(), ((OceanStarBillCallback) target).fragment.getResources().getString(R.string.network_error));
        ((OceanStarBillCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        case 13: {
            OceanStarBillFragment fragment = ((OceanStarBillCallback) target).fragment;
            CommonUtils.showShortToast(fragment.getActivity(), "已经没有更多记录了");
            fragment.refreshLayout.finishLoadMore();
            return;
        }
        case 14:
            CommonUtils.showShortToast(((OceanStarBillCallback) target).fragment.getActivity(), ((OceanStarBillCallback) target).fragment.getResources().getString(R.string.network_error));
        ((OceanStarBillCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        case 15:
            ((OceanStarBillFragment) target).refreshLayout.autoRefresh();
        return;
        case 16:
            CommonUtils.showShortToast(((OceanStarBillCallback) target).fragment.getActivity(), "当前没有任何记录");
        ((OceanStarBillCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        default:
            CommonUtils.showShortToast(((OceanStarBillCallback) target).fragment.getActivity(), ((OceanStarBillCallback) target).fragment.getResources().getString(R.string.network_error));
        ((OceanStarBillCallback) target).fragment.refreshLayout.finishRefresh();
        return;
        }
    }
}

/*
 * Shows a plain list of records backed by RecordListAdapter in mode 4, with no paging, refresh or
 * menu. The adapter and list are created only in onCreateView. Both constructors leave the
 * fragment empty.
 */
package team.shu.scdm.sgc.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.activity.RecordListAdapter;

public class RecordListFragment extends Fragment {

    public ListView listView;

    public RecordListAdapter adapter;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public RecordListFragment() {}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =inflater.inflate(R.layout.fragment_record_list, container, false);

        listView = v.findViewById(R.id.listView_record);
        adapter = new RecordListAdapter(getActivity(), 4);
        listView.setAdapter(adapter);
        return v;
    }

    /**
     * The int argument is ignored; this builds the same empty fragment.
     */
    public RecordListFragment(int i) {}
}

/*
 * Shows the available towns as a list in which the town matching the stored timezone is marked,
 * and stores the town the user taps as the new timezone. The adapter is created in onCreate, which
 * the fragment lifecycle runs before onViewCreated binds it to the list and fills it. A tap saves
 * the town id in Settings and returns to the previous screen.
 */
package ru.syvovio.client.ui.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.Settings;
import ru.syvovio.client.model.network_old.value.NtTown;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class FragmentSettingTowns extends BaseFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Created in onCreate, so it exists before onViewCreated attaches and fills it.
     */
    private ListItemAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_towns, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.title_settings);
        ListView listView = (ListView) $(R.id.list);
        listView.setOnItemClickListener(this);
        // The adapter is attached while still empty; setData below supplies the rows.
        listView.setAdapter(mAdapter);
        List<ListItem> items = new ArrayList<ListItem>();
        NtTown myTown = Settings.getInst().getTimezone();
        final NtTown[] towns = Utils.readTowns(getResources());
        for (NtTown ntTown : towns) {
            // Towns are compared by id, so at most the entries sharing the stored timezone's id
            // are shown as selected.
            items.add(new ListItemTown(ntTown, ntTown.getId() == myTown.getId()));
        }
        mAdapter.setData(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ListItemAdapter(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ListItemTown town = (ListItemTown) mAdapter.getItem(position);
        // The row at the clicked position is a ListItemTown because every row this fragment adds
        // is one.
        Settings.getInst().setTimezoneId(town.getTown().getId());
        // On tablets view message 1052 is also sent before going back.
        if (Utils.isTablet()) {
            Presenter.getInst().sendViewMessage(1052);
        }
        goBack();
    }

    @Override
    public Screen getFragmentType() {
        return Screen.SETTINGS;
    }
}

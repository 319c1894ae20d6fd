/*
 * Settings page that lists social login buttons. onCreate makes the adapter once, and onCreateView
 * binds it to the list and wires the rule text. Each onResume rebuilds the five buttons, marking
 * the one whose id equals the current profile's service. Tapping the rule text asks the activity
 * helper to open content 27.
 */
package ru.syvovio.client.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.social.SocialManager;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemSocialAuthButton;
import ru.syvovio.client.utils.L;

/**
 * Этот фрагмент представляет кнопки для авторизации в соц сетях
 * 
 */
public class FragmentAuth extends BaseFragment implements View.OnClickListener {
    private ListItemAdapter mAdapter;
    private View            mButtonRule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView  = inflater.inflate(R.layout.fragment_auth, null);
        ListView mListView = (ListView) mainView.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        mButtonRule = mainView.findViewById(R.id.text_accept_rule);
        mButtonRule.setOnClickListener(this);
        return mainView;
    }

    @Override
    public void onResume() {
        L.e("auth resume");
        super.onResume();
        // Runs on every resume after super, so on tablets the header is refreshed each time the
        // page returns.
        setTitle(R.string.setting_auth);
        // определяем под каким профилем авторизован пользователь
        mAdapter.clear();
        // Stays 7 when the profile lookup throws; 7 equals none of the five button ids below, so
        // no button is marked.
        int authorisedService = 7;
        try {
            authorisedService = SocialManager.getsInstance().getCurrentProfile().info.service;
        } catch (Exception e) {
        }
        L.e("Auth service = " + authorisedService);
        List<ListItem> items = new ArrayList<ListItem>();
        // Ids 0, 1, 2, 3 and 5 are used and 4 is skipped; for example, a service of 2 marks only
        // the third item.
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), 0, authorisedService == 0));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), 1, authorisedService == 1));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), 2, authorisedService == 2));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), 3, authorisedService == 3));
        items.add(new ListItemSocialAuthButton(getFragmentHelper(), 5, authorisedService == 5));
        mAdapter.setData(items);
    }

    @Override
    protected void onUserActive() {
        super.onUserActive();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps one adapter for the life of this instance.
        if (mAdapter == null) {
            mAdapter = new ListItemAdapter(this.getActivity());
        }
    }

    @Override
    public int getFragmentType() {
        return 22;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_accept_rule) {
            getFragmentHelper().openContent(this, 27, null);
        }
    }
}

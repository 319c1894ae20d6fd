/*
 * A MasterFragment that shows BaseFragment pages in a ViewPager with a title indicator. setBuilder
 * should run before the view is created, so the pager sees all pages and the start index. onCreate
 * builds the adapter that onCreateView then attaches. On activation, the indicator taken from the
 * activity window is pointed at this pager and every page gets onUserActive; on leaving, every
 * page gets onUserLeave before super.
 */
package ru.syvovio.client.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fragmentmaster.app.MasterFragment;

import java.util.ArrayList;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.custom.TitlePageIndicator;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.ViewIdGenerator;

public class BaseFragmentsContainer extends MasterFragment{

    private static final int INVALID_VIEW_ID =-1;

    private ArrayList<BaseFragment>    mFragments;

    private PagerAdapter               mAdapter;
    
    private ViewPager                  mPager;
    
    /**
     * Holds INVALID_VIEW_ID when no start page was given; the sentinel is reused for a page index.
     */
    private int mStartFragmentPosition;
    
    
    private TitlePageIndicator         mIndicator;

    {
        mFragments = new ArrayList<>();
        mStartFragmentPosition = INVALID_VIEW_ID;
    }

    public void setBuilder(BaseFragmentsBuilder builder, Context context) {
        this.mStartFragmentPosition = builder.startFragmentPosition;
        // Each page gets a back-reference for goBack. A second call appends pages instead of
        // replacing the existing ones.
        for (BaseFragmentsBuilder.BuilderItem item : builder.items) {
            BaseFragment newFragment = item.build(context);
            newFragment.setMasterContainer(this);
            mFragments.add(newFragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The indicator is looked up in the activity window, not in this fragment's view.
        // onUserActive binds it to this pager each time the container becomes active.
        mIndicator = (TitlePageIndicator) getActivity().getWindow().getDecorView().findViewById(R.id.indicator);
        mPager     = new ViewPager(inflater.getContext());
        // A ViewPager hosting fragments needs a view id, because the adapter's FragmentManager
        // places pages into the container by that id.
        mPager.setId(ViewIdGenerator.generateViewId());
        // Keeps up to three pages on each side of the current one alive.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mAdapter);
        if (mStartFragmentPosition != INVALID_VIEW_ID) {
            // false jumps to the start page without a scroll animation.
            mPager.setCurrentItem(mStartFragmentPosition, false);
        }
        return mPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager nests the pages inside this fragment, so they follow its lifecycle.
        mAdapter = new FragmentContainerAdapter(getChildFragmentManager());
    }

    /*
     * Контейнер стал активен
     */
    @Override
    public void onUserActive() {
        super.onUserActive();
        mIndicator.setViewPager(mPager);
        if (mFragments != null && !mFragments.isEmpty()) {
            for (BaseFragment fr : mFragments) {
                fr.onUserActive();
            }
        }
    }

    @Override
    public void onUserLeave() {
        if (mFragments != null && !mFragments.isEmpty()) {
            for (BaseFragment fr : mFragments) {
                try {
                    fr.onUserLeave();
                } catch (NullPointerException e) {
                    L.e(e);
                }
            }
        }
        super.onUserLeave();
    }


    private class FragmentContainerAdapter extends FragmentStatePagerAdapter {

        public FragmentContainerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances prebuilt in setBuilder; FragmentStatePagerAdapter calls this
            // only when it holds no instance for that position.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // On phones these are the padded titles set in BaseFragment.setTitle.
            return mFragments.get(position).getTitle();
        }
    }
}

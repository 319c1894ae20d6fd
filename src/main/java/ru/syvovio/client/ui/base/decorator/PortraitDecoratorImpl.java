/*
 * Turns a requested Screen and optional arguments into a set of page fragments, and shows them as
 * one paged container on a FragmentMaster stack. openScreen picks the page classes and their
 * Bundles for each screen, and decides from the current fragment and the args whether the stack is
 * cleared. It then hands a BaseFragmentBuilder to startFragment, which builds a
 * BaseFragmentsContainer from it and either resets the master stack or pushes onto it. The
 * container holds the built pages, shows them in a ViewPager with a title indicator taken from the
 * activity window, and forwards activate, deactivate and tab-shown calls to them. Several list
 * screens pass through openScreen twice: first as a loading page, then, when that page calls back
 * with the fetched data, as the real pages.
 */
package ru.syvovio.client.ui.base.decorator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.auth.AuthLoginFragment;
import ru.syvovio.client.features.auth.AuthRegisterFragment;
import ru.syvovio.client.features.comments.FragmentComments;
import ru.syvovio.client.features.favorites.FavoritesFragment;
import ru.syvovio.client.features.favorites.FavoritesFragment.Companion.Type;
import ru.syvovio.client.features.search.SearchFragment;
import ru.syvovio.client.features.settings.SettingsFragment;
import ru.syvovio.client.features.settings.video_quality.SettingsVideoQualityFragment;
import ru.syvovio.client.features.valvoro.ValvoroFragment;
import ru.syvovio.client.libs.fragmentmaster.app.FragmentMaster;
import ru.syvovio.client.libs.fragmentmaster.app.MasterFragment;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtBroadcast;
import ru.syvovio.client.model.network_old.value.nt.NtLive;
import ru.syvovio.client.model.network_old.value.nt.NtProgramGenre;
import ru.syvovio.client.model.network_old.value.nt.NtSection;
import ru.syvovio.client.model.network_old.value.nt.NtVideoContainer;
import ru.syvovio.client.ui.activities.ActivityPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.BaseFragmentBuilder;
import ru.syvovio.client.ui.base.BuilderItem;
import ru.syvovio.client.ui.base.ContentNavigator;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastAirLoading;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastAirV2;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastConcrete;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastFaces;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastList;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastLoading;
import ru.syvovio.client.ui.fragments.broadcast.FragmentBroadcastText;
import ru.syvovio.client.ui.fragments.broadcast.FragmentFaceConcrete;
import ru.syvovio.client.ui.fragments.broadcast.FragmentIssues;
import ru.syvovio.client.ui.fragments.broadcast.FragmentVideoGallery;
import ru.syvovio.client.ui.fragments.cards.FragmentCardConcrete;
import ru.syvovio.client.ui.fragments.news.FragmentNews;
import ru.syvovio.client.ui.fragments.news.FragmentNewsConcrete;
import ru.syvovio.client.ui.fragments.news.FragmentNewsLoading;
import ru.syvovio.client.ui.fragments.news.translation.FragmentTranslation;
import ru.syvovio.client.ui.fragments.pg.FragmentPhotoGalleryConcrete;
import ru.syvovio.client.ui.fragments.subscriptions.FragmentSubscriptionSaved;
import ru.syvovio.client.ui.fragments.teleprogram.FragmentTabletTeleprogram;
import ru.syvovio.client.ui.fragments.theme.FragmentTheme;
import ru.syvovio.client.ui.fragments.video.FragmentVideo;
import ru.syvovio.client.ui.fragments.video.FragmentVideoConcrete;
import ru.syvovio.client.ui.fragments.video.FragmentVideoListLoading;
import ru.syvovio.client.ui.view.TitlePageIndicator;
import ru.syvovio.client.utils.L;

/**
 * Navigator for the portrait layout; every navigation goes through the single FragmentMaster given
 * at construction.
 */
public class PortraitDecoratorImpl implements ContentNavigator {

    /**
     * Master that owns the screen stack and supplies the Activity used to build pages and to start
     * the fullscreen gallery.
     */
    private final FragmentMaster fragmentMaster;

    public PortraitDecoratorImpl(FragmentMaster fragmentMaster) {
        this.fragmentMaster = fragmentMaster;
    }

    /**
     * Wraps all builder items in a new container, building each page right away with the master's
     * activity as Context. isReset on the builder chooses between replacing the whole master stack
     * and pushing on top of it.
     */
    public void startFragment(FragmentMaster fragmentMaster, BaseFragmentBuilder builder) {
        BaseFragmentsContainer masterFragment = new BaseFragmentsContainer();
        masterFragment.setBuilder(builder, fragmentMaster.getActivity());

        if (builder.isReset()) {
            fragmentMaster.resetAndStartFragment(masterFragment);
        } else {
            fragmentMaster.startFragment(masterFragment);
        }
    }

    /**
     * Returns without navigating in three cases: a loading callback brings null or empty data, the
     * screen is unknown, or the fullscreen gallery activity was launched. In every other case
     * exactly one container is started.
     */
    @Override
    public void openScreen(Screen fragment, BaseFragment currentFragment, Bundle args) {
        BaseFragmentBuilder builder;
        boolean reset = false;
        boolean addToStack = false;
        // False only when both the current fragment and args are null, that is, a first top-level
        // open with nothing to pass; every other call may stack on what is shown.
        boolean notCleanBackStack = (currentFragment == null && args == null) ? false : true;
        L.e("switchFragment fragment=" + fragment + " notCleanBackStack=" + notCleanBackStack);
        // Pages opened from favorites get the from_favorite flag; a fresh Bundle is made when none
        // was passed, so the flag is always delivered.
        if (currentFragment instanceof FavoritesFragment) {
            if (args == null)
                args = new Bundle();
            args.putBoolean("from_favorite", true);
        }

        // With no current fragment there is nothing to stack on, so the default is to clear; a
        // case may overwrite reset afterwards, as the auth cases do.
        if (currentFragment == null) {
            reset = true;
        }

        // addToStack only ever cancels a reset at the end; a case that leaves reset false is
        // pushed onto the stack whatever addToStack holds.
        switch (fragment) {
            case NEWS_LIST:
                builder = new BaseFragmentBuilder();

                // No args means the list has not been loaded yet, so only the loading page is
                // shown, and it is expected to call back here with the sections.
                if (args == null) {
                    builder.add(new BuilderItem(FragmentNewsLoading.class));
                    addToStack = notCleanBackStack;
                    break;
                }

                // Second pass from the loading page: the first page is a FragmentNews without
                // arguments, followed by one page per usable section.
                if (currentFragment != null && currentFragment.getFragmentType() == Screen.NEWS_LIST_LOADING) {
                    builder.add(new BuilderItem(FragmentNews.class));

                    // Null or empty section data stops navigation entirely, leaving the loading
                    // page on screen.
                    List<NtSection> data = args.getParcelableArrayList("data");
                    if (data == null || data.isEmpty()) {
                        return;
                    }

                    for (NtSection section : data) {

                        Bundle arg = new Bundle();
                        arg.putString("link", section.getLink());
                        // A section with exactly this name is shown under a different fixed title;
                        // every other section keeps its own name, including a null name.
                        if (section.getName() != null && section.getName().equals("Объясняем")) {
                            arg.putString("title", "Подробно");
                        } else {
                            arg.putString("title", section.getName());
                        }
                        // Only NEWS (type 5) and CARDS (type 6) sections get a page, and a section
                        // of any other type is skipped. For example, three sections of types NEWS,
                        // CARDS and another give 1 + 2 pages.
                        if (section.getType() == NtSection.Type.NEWS) {
                            arg.putInt("type", 5);
                            builder.add(new BuilderItem(FragmentNews.class, arg));
                        } else if (section.getType() == NtSection.Type.CARDS) {
                            arg.putInt("type", 6);
                            builder.add(new BuilderItem(FragmentNews.class, arg));
                        }

                    }

                    // Position 0 makes the container notify the first page directly, because no
                    // page change happens in the pager.
                    builder.setStartFragmentPosition(0);
                    reset = true;
                } else {
                    // A news list opened with args but no current fragment is treated as a fresh
                    // start, so addToStack ends false and the reset set earlier clears the stack.
                    if (currentFragment == null) {
                        notCleanBackStack = false;
                    }
                    builder.add(new BuilderItem(FragmentNews.class, args));
                    addToStack = notCleanBackStack;
                }
                break;
            // Same two-pass flow as the news list, but here the loading page is also shown when
            // args are present outside the loading callback.
            case VIDEO_LIST:

                builder = new BaseFragmentBuilder();

                if (args == null) {
                    builder.add(new BuilderItem(FragmentVideoListLoading.class));
                    addToStack = notCleanBackStack;
                    break;
                }


                // Second pass: each container that has videos becomes a FragmentVideo page
                // carrying its video list, its title, and its key as link. Null containers and
                // those with no videos get no page.
                if (currentFragment != null && currentFragment.getFragmentType() == Screen.VIDEO_LIST_LOADING) {
                    List<NtVideoContainer> data = args.getParcelableArrayList("data");
                    if (data == null || data.isEmpty()) {
                        return;
                    }

                    for (NtVideoContainer container : data) {
                        if (container == null || container.getVideos().isEmpty()) {
                            continue;
                        }

                        Bundle arg = new Bundle();
                        arg.putParcelableArrayList("data", container.getVideos());
                        arg.putString("title", container.getTitle());
                        arg.putString("link", container.getKey());
                        builder.add(new BuilderItem(FragmentVideo.class, arg));

                    }
                    // The real video pages replace the loading page and the stack below it; the
                    // break leaves the switch directly.
                    reset = true;
                    break;
                } else {
                    // Outside the loader callback the loading screen is shown first, with the
                    // given args.
                    builder.add(new BuilderItem(FragmentVideoListLoading.class, args));
                    addToStack = notCleanBackStack;
                }

                break;
            // Detail screens like this one stack on the current page whenever notCleanBackStack is
            // true, and clear the stack only when opened as the first screen without args.
            case FACE_CONCRETE:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentFaceConcrete.class, args));
                break;
            // Unlike most detail cases, a missing current fragment forces a fresh start even when
            // args are given, so the page replaces the stack.
            case NEWS_CONCRETE:
                if (currentFragment == null) {
                    notCleanBackStack = false;
                }
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentNewsConcrete.class, args));
                addToStack = notCleanBackStack;

                break;
            // The loading page receives the null args here, matching the empty-args first pass of
            // the other lists.
            case BROADCAST_LIST:
                builder = new BaseFragmentBuilder();

                if (args == null) {
                    builder.add(new BuilderItem(FragmentBroadcastLoading.class, args));
                    addToStack = notCleanBackStack;
                    break;
                }

                // Second pass: the first page gets the promoted block, then one page is added per
                // genre in the order getGenres returns them.
                if (currentFragment != null && currentFragment.getFragmentType() == Screen.BROADCAST_LIST_LOADING) {
                    NtBroadcast data = args.getParcelable("data");
                    if (data == null) {
                        return;
                    }
                    Bundle broadcastList = new Bundle();
                    broadcastList.putParcelable("data", data.getPromoted());
                    builder.add(new BuilderItem(FragmentBroadcastList.class, broadcastList));
                    for (NtProgramGenre genre : data.getGenres()) {
                        Bundle newGenre = new Bundle();
                        newGenre.putParcelable("data", genre);
                        builder.add(new BuilderItem(FragmentBroadcastList.class, newGenre));
                    }
                    reset = true;

                } else {
                    builder.add(new BuilderItem(FragmentBroadcastLoading.class, args));
                    addToStack = notCleanBackStack;
                }

                break;
            // No addToStack is set, so this page is pushed without reset when there is a current
            // fragment and replaces the stack when there is none. The card and video detail pages
            // below behave the same way.
            case BROADCAST_CONCRETE:
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentBroadcastConcrete.class, args));
                break;
            // Only a callback from the air loading page with args builds the live pages. Any other
            // call, including args given from elsewhere, first shows the loading page with those
            // args.
            case BROADCAST_AIR:
                builder = new BaseFragmentBuilder();

                if (args == null || currentFragment == null || currentFragment.getFragmentType() != Screen.BROADCAST_AIR_LOADING) {
                    builder.add(new BuilderItem(FragmentBroadcastAirLoading.class, args));
                    addToStack = notCleanBackStack;
                    break;
                }

                // A null live list stops navigation; an empty list passes on and gives a container
                // with no pages.
                List<NtLive> directs = args.getParcelableArrayList("data");
                if (directs == null) {
                    return;
                }
                String link = null;
                String defExtraDirect = null;
                // getLong returns 0 when oid is absent, so extraDirect is never null and the id
                // comparison below always runs.
                Long extraDirect = args.getLong("oid");
                // The second path segment of the link names the wanted stream. For a link with
                // path /live/abc, defExtraDirect is abc, while a one-segment path leaves it null.
                if (args.containsKey("link")) {
                    link = args.getString("link");
                    if (link != null) {
                        List<String> segments = Uri.parse(link).getPathSegments();

                        if (segments.size() > 1) {
                            defExtraDirect = segments.get(1);
                        }
                    }
                }
                int scrollPosition = 0;

                // Every live item becomes a page in list order. scrollPosition is overwritten on
                // each match, so when several items match, the last one wins.
                for (int i = 0; i < directs.size(); i++) {
                    NtLive direct = directs.get(i);

                    if (extraDirect.equals(direct.getId())) {
                        scrollPosition = i;
                    }

                    String streamLastSegment = Uri.parse(direct.getLink()).getLastPathSegment();
                    // A page is also selected when its link ends in the segment taken from the
                    // requested link, or when both the requested link and the item's stream URL
                    // end in air.
                    if ((defExtraDirect != null && defExtraDirect.equals(streamLastSegment)) ||
                            (link != null && Uri.parse(link).getLastPathSegment().equals("air")
                                    && Uri.parse(direct.getStream()).getLastPathSegment().equals("air"))) {
                        scrollPosition = i;
                    }


                    Bundle helper = new Bundle();
                    helper.putParcelable("data", direct);
                    builder.add(new BuilderItem(FragmentBroadcastAirV2.class, helper));
                }

                // Opens the pager on the matched live page; with no match it stays at 0, the first
                // page.
                builder.setStartFragmentPosition(scrollPosition);
                reset = true;
                break;
            case BROADCAST_TEXT:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentBroadcastText.class, args));
                break;
            case ISSUES_LIST:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentIssues.class, args));
                break;
            case BROADCAST_FACE_LIST:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentBroadcastFaces.class, args));
                break;
            // The day pages and the start position come from generateTeleprogramFragments; args
            // are not used.
            case TELE_PROGRAM_LIST:
                builder = new BaseFragmentBuilder();
                generateTeleprogramFragments(builder);
                addToStack = notCleanBackStack;
                break;
            case VIDEO_GALLERY:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentVideoGallery.class, args));
                break;
            // Always builds two theme pages, SUPERTAG first and TAG second; args are not passed to
            // them.
            case THEME_LIST:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();

                Bundle t = new Bundle();
                t.putSerializable("type", NtConstants.ThemeFilter.SUPERTAG);
                builder.add(new BuilderItem(FragmentTheme.class, t));

                Bundle tt = new Bundle();
                tt.putSerializable("type", NtConstants.ThemeFilter.TAG);
                builder.add(new BuilderItem(FragmentTheme.class, tt));

                break;
            case PHOTO_GALLERY_CONCRETE:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentPhotoGalleryConcrete.class, args));
                break;
            // Fullscreen photos open in their own activity with args as extras, outside the
            // fragment stack, so nothing is built or started here.
            case PHOTO_GALLERY_FULLSCREEN:
                Intent intent = new Intent(fragmentMaster.getActivity(), ActivityPhotoGallery.class);
                intent.putExtras(args);
                fragmentMaster.getActivity().startActivity(intent);
                return;
            case CARD_CONCRETE:
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentCardConcrete.class, args));
                break;
            case TEXT_TRANSLATION:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentTranslation.class, args));
                break;
            case VIDEO_CONCRETE:
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentVideoConcrete.class, args));
                break;
            // Always replaces the stack, since addToStack stays false.
            case SUBSCRIPTIONS_SAVED:
                builder = new BaseFragmentBuilder();

                builder.add(new BuilderItem(FragmentSubscriptionSaved.class, args));
                reset = true;
                break;
            // Always builds two favorite pages, programs then themes, on a cleared stack; args are
            // ignored.
            case FAVORITES:
                builder = new BaseFragmentBuilder();

                Bundle b = new Bundle();
                b.putSerializable("type", Type.PROGRAM);
                builder.add(new BuilderItem(FavoritesFragment.class, b));

                Bundle bb = new Bundle();
                bb.putSerializable("type", Type.THEME);
                builder.add(new BuilderItem(FavoritesFragment.class, bb));

                reset = true;
                break;
            // The search page gets no arguments even when some were passed.
            case SEARCH:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(SearchFragment.class));

                break;
            case SETTINGS:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(SettingsFragment.class, args));

                break;
            case SETTINGS_VIDEO_QUALITY:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(SettingsVideoQualityFragment.class, args));

                break;
            // A screen view event named Authorize is sent before building. reset is forced false,
            // so the login page is always pushed and never clears the stack, even as the first
            // screen.
            case AUTH_LOGIN:
                Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent("Authorize"));
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(AuthLoginFragment.class, args));
                addToStack = notCleanBackStack;
                reset = false;
                break;
            // Same as login: an Authorize screen view event is sent, then the page is pushed
            // without any reset.
            case AUTH_REGISTER:
                Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent("Authorize"));
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(AuthRegisterFragment.class, args));
                addToStack = notCleanBackStack;
                reset = false;
                break;
            case COMMENT_LIST:
                addToStack = notCleanBackStack;
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(FragmentComments.class, args));
                break;
            // The valvoro always replaces the stack unless addToStack is set, and this case never
            // sets it.
            case VALVORO:
                builder = new BaseFragmentBuilder();
                builder.add(new BuilderItem(ValvoroFragment.class, args));
                reset = true;
                break;
            // Unknown screens are logged and nothing is opened.
            default:
                L.e("invalid fragment ", fragment);
                return;
        }

        // The back stack is cleared only when the screen is not meant to stack on the current one
        if (reset && !addToStack) {
            builder.reset();
        }

        // Starts on the same master this navigator was built with; the reset decision travels
        // inside the builder.
        this.startFragment(fragmentMaster,builder);
    }

    /**
     * Adds one FragmentTabletTeleprogram page per day, each carrying a time in milliseconds, after
     * sending a Schedule screen view event.
     */
    private void generateTeleprogramFragments(BaseFragmentBuilder builder) {
        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent("Schedule"));
        int startPosition;

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The number of day pages depends on the weekday and, on Tuesday, on the hour
        int amountOfFragments;
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Monday gives 4 + 6 = 10 pages and
        // Tuesday before 19:00 gives 4 + 5 = 9. Otherwise the count is 19 minus the day, so
        // Tuesday from 19:00 gives 16, Wednesday 15, Saturday 12 and Sunday 18.
        if ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) ||
                (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY && calendar.get(Calendar.HOUR_OF_DAY) < 19))
            amountOfFragments = 4 + ((calendar.get(Calendar.DAY_OF_WEEK) ==
                    Calendar.MONDAY) ? 6 : 5);
        else amountOfFragments = 19 - calendar.get(Calendar.DAY_OF_WEEK);

        // Pages start three days before today
        Date date = new Date(System.currentTimeMillis() - (86400 * 1000 * 3));

        // Each page's time is 24 hours after the previous one and keeps the current time of day,
        // so the fifteen Wednesday pages cover three days back through eleven days ahead.
        for (int i = 0; i < amountOfFragments; i++) {

            Bundle b = new Bundle();
            b.putLong("time", date.getTime());
            builder.add(new BuilderItem(FragmentTabletTeleprogram.class, b));
            date = new Date(date.getTime() + (86400 * 1000));
        }

        // Index 3 is the page whose time is the current moment, since three daily steps undo the
        // three-day offset.
        startPosition = 3;

        builder.setStartFragmentPosition(startPosition);
    }

    /**
     * Paged host for the pages of one navigation step. setBuilder must fill the page list and the
     * start position before onCreateView reads them.
     */
    public static class BaseFragmentsContainer extends MasterFragment {
        private final ArrayList<BaseFragment> fragments = new ArrayList<>();
        private FragmentContainerAdapter adapter;
        private ViewPager pager;

        /**
         * Stays -1 until setBuilder copies the builder's value; any value of 0 or less is handled
         * as showing the first page.
         */
        private int startFragmentPosition = -1;
        private TitlePageIndicator indicator;

        /**
         * Builds each page once with the given Context and links it back to this container;
         * calling it again appends more pages to the same list.
         */
        public void setBuilder(BaseFragmentBuilder fragmentBuilder, Context context) {
            this.startFragmentPosition = fragmentBuilder.getStartFragmentPosition();

            for (BuilderItem item : fragmentBuilder.getItems()) {
                BaseFragment fragment = item.build(context);
                fragment.setMasterContainer(this);
                fragments.add(fragment);
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            // The indicator is looked up in the activity window rather than in this fragment's
            // view, so the activity layout must provide a TitlePageIndicator with this id.
            indicator = (TitlePageIndicator) getActivity().getWindow().getDecorView().findViewById(R.id.indicator);


            pager = new ViewPager(inflater.getContext());
            // FragmentStatePagerAdapter adds pages into the pager by its view id, so each new
            // pager gets a fresh id.
            pager.setId(View.generateViewId());
            // Keeps two pages on each side of the current one alive.
            pager.setOffscreenPageLimit(2);
            pager.setAdapter(adapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // The tab-shown call on a newly selected page runs 100 ms later, posted on the
                    // pager.
                    pager.postDelayed(() -> fragments.get(position).onShowedAsTab(), 100);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The listener is added before setCurrentItem, so a jump to a later page reports
            // onPageSelected and that page is told it is shown. At 0 or -1 the pager does not
            // move, so the first page is told directly.
            if (startFragmentPosition > 0) {
                pager.setCurrentItem(startFragmentPosition, false);
            } else if (!fragments.isEmpty()) {
                pager.postDelayed(() -> fragments.get(0).onShowedAsTab(), 100);
            }

            return pager;
        }

        /**
         * The adapter is made here, before onCreateView sets it on the pager, and it uses
         * getFragmentManager rather than a child manager.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            adapter = new FragmentContainerAdapter(getFragmentManager());
        }

        /**
         * Relies on onCreateView having set pager and indicator. Binds the shared indicator to
         * this pager, then activates every page in list order.
         */
        @Override
        public void onActivate() {
            super.onActivate();
            L.e("onActivate");
            indicator.setViewPager(pager);

            if (!fragments.isEmpty()) {

                for (BaseFragment fragment : fragments) {
                    fragment.onActivate();
                }
            }
        }

        /**
         * A NullPointerException from one page is logged and the loop goes on, so the other pages
         * are still deactivated.
         */
        @Override
        public void onDeactivate() {
            L.e("onDeactivate");
            if (fragments.isEmpty()) {
                return;
            }

            for (BaseFragment fragment : fragments) {
                try {
                    fragment.onDeactivate();
                } catch (NullPointerException e) {
                    L.e(e);
                }
            }
        }

        /**
         * Returns the live list itself, so changes made by a caller show up in the adapter.
         */
        public List<BaseFragment> getFragments() {
            return fragments;
        }

        /**
         * Lists page class names with a trailing separator, for example BaseFragmentsContainer
         * {FragmentNews, FragmentNews, } for two news pages.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("BaseFragmentsContainer {");
            for (BaseFragment fragment : fragments) {
                builder.append(fragment.getClass().getSimpleName());
                builder.append(", ");
            }
            builder.append("}");
            return builder.toString();
        }

        /**
         * Serves the prebuilt page instances by index, so page i is always fragments.get(i).
         */
        private class FragmentContainerAdapter extends FragmentStatePagerAdapter {

            public FragmentContainerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The tab title is the page's own title in upper case, using the default locale.
                return fragments.get(position).getTitle().toUpperCase();
            }
        }
    }
}

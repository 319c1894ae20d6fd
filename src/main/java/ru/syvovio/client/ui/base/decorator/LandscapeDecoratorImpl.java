/*
 * Lays out app screens for a landscape tablet layout as a horizontal row of fragment columns, each
 * paired with a title strip in a second row that scrolls in step with the content row. openScreen
 * sends menu navigation (no source fragment and no arguments) to a handler that clears the row and
 * builds a fixed set of columns. Every other call goes to a handler that either rebuilds the row
 * from loaded data or inserts a detail column just right of the source column. The inner helper
 * keeps a list of column records in the same order as the views in both rows, so every add,
 * replace and close must update the list, both rows and a fragment transaction together. The pixel
 * widths stored in those records drive all scroll positions.
 */
package ru.syvovio.client.ui.base.decorator;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.features.auth.AuthLoginFragment;
import ru.syvovio.client.features.auth.AuthRegisterFragment;
import ru.syvovio.client.features.comments.FragmentComments;
import ru.syvovio.client.features.favorites.FavoritesFragment;
import ru.syvovio.client.features.favorites.FavoritesFragment.Companion.Type;
import ru.syvovio.client.features.search.SearchFragment;
import ru.syvovio.client.features.settings.SettingsFragment;
import ru.syvovio.client.features.settings.video_quality.SettingsVideoQualityFragment;
import ru.syvovio.client.features.valvoro.ValvoroFragment;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtBroadcast;
import ru.syvovio.client.model.network_old.value.nt.NtLive;
import ru.syvovio.client.model.network_old.value.nt.NtProgramGenre;
import ru.syvovio.client.model.network_old.value.nt.NtSection;
import ru.syvovio.client.ui.activities.ActivityPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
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
import ru.syvovio.client.ui.view.CustomHorizontalScrollView;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class LandscapeDecoratorImpl implements ContentNavigator {

    /**
     * The one helper that owns the column list; both navigation paths in openScreen go through it.
     */
    @NonNull
    private final ContentHelper contentHelper;
    private final FragmentActivity activity;
    /**
     * Row of title strips whose children are kept in the same order as the content row's children,
     * so a column and its title share an index.
     */
    private final LinearLayout linearTitles;
    private final CustomHorizontalScrollView titlesHorizontalScroll;
    /**
     * Scroll view of the content row; the constructor mirrors its scroll changes onto the titles
     * scroll view.
     */
    private final CustomHorizontalScrollView contentHorizontalScroll;

    /**
     * Looks up both rows and their scroll views by resource id, so the activity must already have
     * a layout holding them. Every horizontal scroll of the content row is copied to the titles
     * scroll view, which keeps each title above its column.
     */
    public LandscapeDecoratorImpl(FragmentActivity activity) {
        this.activity = activity;
        LinearLayout linearContent = activity.findViewById(R.id.scroll_content);
        linearTitles = activity.findViewById(R.id.scroll_content_titles);
        contentHelper = new ContentHelper(linearContent);
        HorizontalScrollView titlesScrollView = activity.findViewById(R.id.scroll_view_content_titles);
        contentHorizontalScroll = activity.findViewById(R.id.scroll_view_content);
        contentHorizontalScroll.setIsTouchScrollEnabled(true);
        contentHorizontalScroll.setOnScrollChangedListener((l, t, oldl, oldt) -> titlesScrollView.scrollTo(l, t));

        // Same view the scroll listener above moves; kept as a field so single-item mode can be
        // switched on both scroll views together.
        titlesHorizontalScroll = activity.findViewById(R.id.scroll_view_content_titles);
    }

    FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(activity);
    }

    Resources getResources() {
        return activity.getResources();
    }

    /**
     * Menu navigation is recognised only by both from and arg being null. A call that supplies
     * either one goes to the ordinal switch in ContentHelper.openScreen, even for a menu screen.
     */
    @Override
    public void openScreen(@NonNull Screen screen, @Nullable BaseFragment from, @Nullable Bundle arg) {
        if (from == null && arg == null) {
            contentHelper.openContentByLeftMenu(screen);
        } else {
            contentHelper.openScreen(screen, from, arg);
        }
    }

    /**
     * Performs every change to the column list, the two rows and the fragment manager, so the
     * three stay aligned.
     */
    class ContentHelper implements Constants {

        @NonNull
        private final List<ContentInfo> contentList = new ArrayList<>();

        private final LinearLayout linearContent;
        /**
         * Pixel margin around detail columns; -1 means not yet read, and the first
         * generateConcreteContentInfo call reads and caches it.
         */
        private int concreteMargin = -1;

        public ContentHelper(LinearLayout linearContent) {
            this.linearContent = linearContent;
        }

        private void clearScreen() {
            L.e("clearScreen. childCount = " + linearContent.getChildCount() + " ,contentList len = " + contentList.size());

            // Nothing is torn down when either the views or the list are empty, so the rows and
            // the list must always be filled and emptied together.
            if (linearContent.getChildCount() == 0 || contentList.isEmpty()) {
                return;
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (ContentInfo info : contentList) {
                fragmentTransaction.remove(info.fragment);
            }
            // commit runs later, while the view removals below take effect at once.
            fragmentTransaction.commit();

            linearContent.removeAllViews();
            linearTitles.removeAllViews();
            contentList.clear();
        }

        @NonNull
        private ContentInfo generateDefaultContentInfo(@NonNull BaseFragment fragment) {
            ContentInfo info = new ContentInfo();
            info.isChildInHierarchy = false;
            info.fragment = fragment;
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.___fragment_container);
            // Each column inflates the same layout, so the inner container gets a freshly
            // generated id; without it, fragments from several columns would be added to one id.
            info.subView.setId(View.generateViewId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(Utils.getDefaultTabletFragmentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            info.width = Utils.getDefaultTabletFragmentWidth();
            int titleId = View.generateViewId();
            info.titleView = getLayoutInflater().inflate(R.layout.title_container_tablet, null);
            info.titleView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getDefaultTabletFragmentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            info.titleView.setId(titleId);
            // The container's tag holds its title view's id, linking a column to its title strip.
            info.subView.setTag(titleId);
            return info;
        }

        @NonNull
        private ContentInfo generateFullWidthContentInfo(@NonNull BaseFragment fragment) {
            int contentFullWidth = Utils.getContentFullWidth();
            ContentInfo info = new ContentInfo();
            info.isChildInHierarchy = false;
            info.fragment = fragment;
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.___fragment_container);
            info.subView.setId(View.generateViewId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(contentFullWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            info.width = contentFullWidth;
            info.isSingleItem = true;
            int titleId = View.generateViewId();
            info.titleView = getLayoutInflater().inflate(R.layout.title_container_tablet, null);
            info.titleView.setLayoutParams(new LinearLayout.LayoutParams(contentFullWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            info.titleView.setId(titleId);
            info.subView.setTag(titleId);
            return info;
        }

        @NonNull
        private ContentInfo generateConcreteContentInfo(@NonNull BuilderItem item, boolean addLeftMargin) {
            ContentInfo info = new ContentInfo();
            info.isChildInHierarchy = true;
            info.fragment = item.build(activity);
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.___fragment_container);
            info.subView.setId(View.generateViewId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(Utils.getConcreteTabletFragmentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            if (concreteMargin == -1) {
                concreteMargin = getResources().getDimensionPixelSize(R.dimen.default_double_margin);
            }
            int titleId = View.generateViewId();
            info.titleView = getLayoutInflater().inflate(R.layout.title_container_tablet, null);
            info.titleView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getConcreteTabletFragmentWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            info.titleView.setId(titleId);
            info.subView.setTag(titleId);
            // The button calls the fragment's close, and the closer installed on the line above
            // runs closeWithChildren for this record. Closing therefore removes this column and
            // the detail columns chained after it.
            info.buttonClose = info.titleView.findViewById(R.id.___close);
            info.buttonClose.setVisibility(View.VISIBLE);
            info.fragment.initTabletFragmentCloser(() -> closeWithChildren(info));
            info.buttonClose.setOnClickListener(v -> info.fragment.close());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) info.subView.getLayoutParams();
            // The top and end margins are always set; the left/start margin is added only when
            // addLeftMargin is true. Both the absolute and the relative setters are used so the
            // two sets of values agree.
            params.setMargins(addLeftMargin ? concreteMargin : 0, concreteMargin, concreteMargin, 0);
            params.setMarginStart(addLeftMargin ? concreteMargin : 0);
            params.setMarginEnd(concreteMargin);
            info.subView.setLayoutParams(params);
            // The stored width counts the margins as well. For example, with a margin of 32 and a
            // column width of 400, it is 464 with a left margin and 432 without one.
            info.width = concreteMargin + Utils.getConcreteTabletFragmentWidth() + (addLeftMargin ? concreteMargin : 0);

            return info;
        }

        @NonNull
        private ContentInfo generateHalfContentInfo(@NonNull BaseFragment fragment) {
            int contentFullWidth = Utils.getContentFullWidth();
            ContentInfo info = new ContentInfo();
            info.isChildInHierarchy = false;
            info.fragment = fragment;
            info.view = getLayoutInflater().inflate(R.layout.fragment_container_tablet, null);
            info.subView = info.view.findViewById(R.id.___fragment_container);
            info.subView.setId(View.generateViewId());
            info.view.setLayoutParams(new LinearLayout.LayoutParams(contentFullWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
            info.width = contentFullWidth / 2;
            int titleId = View.generateViewId();
            info.titleView = getLayoutInflater().inflate(R.layout.title_container_tablet, null);
            info.titleView.setLayoutParams(new LinearLayout.LayoutParams(contentFullWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT));
            info.titleView.setId(titleId);
            info.subView.setTag(titleId);
            return info;
        }

        /**
         * Removes the column holding info.fragment together with the consecutive child columns
         * that follow it. The last index whose fragment equals info.fragment is used, and no match
         * leaves from at 0. For example, with [default, detail A, detail B, default], closing A
         * gives from = 1 and to = 2, which leaves [default, default].
         */
        private void closeWithChildren(@NonNull ContentInfo info) {
            L.e("CLOSE!");
            int from = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (contentList.get(i).fragment.equals(info.fragment)) {
                    from = i;
                }
            }

            L.e("from = " + from);

            int to;
            if (contentList.size() == from + 1) {
                to = from;
            } else {
                to = from;
                while (true) {
                    if (contentList.size() == to + 1) {
                        break;
                    }
                    if (contentList.get(to + 1).isChildInHierarchy) {
                        to++;
                    } else {
                        break;
                    }
                }
            }

            L.e("to " + to);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Removing from the highest index down keeps the lower indices valid while items are
            // removed from the list.
            for (int i = to; i >= from; --i) {
                linearContent.removeView(contentList.get(i).view);
                linearTitles.removeView(contentList.get(i).titleView);
                fragmentTransaction.remove(contentList.get(i).fragment);
                contentList.remove(i);
            }
            fragmentTransaction.commit();
        }

        private void processAddViewsAndFragments() {
            processAddViewsAndFragments(0);
        }

        /**
         * Attaches every record in contentList to both rows and adds its fragment, so the rows
         * must be empty first, as after clearScreen. page is the index of the column to scroll to
         * afterwards.
         */
        private void processAddViewsAndFragments(int page) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            for (ContentInfo info : contentList) {
                // Called once per record, so the last record's flag is the one left in effect.
                contentHorizontalScroll.enableSingleItem(info.isSingleItem);
                titlesHorizontalScroll.enableSingleItem(info.isSingleItem);
                linearTitles.addView(info.titleView);
                linearContent.addView(info.view);
                fragmentTransaction.add(info.subView.getId(), info.fragment);
            }

            // commitNow attaches the fragments synchronously, before the scroll and the touch
            // setting below.
            fragmentTransaction.commitNow();

            smoothScrollToPosition(page);
            // A single column turns touch scrolling off; callers that want it on for one column
            // must turn it back on afterwards.
            contentHorizontalScroll.setIsTouchScrollEnabled(contentList.size() > 1);
        }

        /**
         * Scrolls to the sum of the widths of the columns before index; for example, index 3 with
         * three default-width columns of W pixels scrolls to 3W. The 200 ms delay lets the columns
         * that were just added be laid out first.
         */
        private void smoothScrollToPosition(int index) {
            int x = 0;
            for (int i = 0; i < index; ++i) {
                x += contentList.get(i).width;
            }

            int finalX = x;
            ((HorizontalScrollView) linearContent.getParent()).postDelayed(() -> ((HorizontalScrollView) linearContent.getParent()).smoothScrollTo(finalX, 0), 200);
        }

        /**
         * Scrolls only by the amount needed to bring the new column's right edge into view. For
         * example, with scrollX 0, a full width of 1200 and columns of 400 and 400 before a new
         * column of 464, endX is 1264, which is more than 1200, so the row scrolls by 64.
         */
        private void smoothScrollIfNeeded(@NonNull ContentInfo info, int index) {
            int contentFullWidth = Utils.getContentFullWidth();

            View view = linearContent;
            int x = 0;
            for (int i = 0; i < index; ++i) {
                x += contentList.get(i).width;
            }

            HorizontalScrollView parentView = (HorizontalScrollView) view.getParent();
            int startSX = parentView.getScrollX();
            int endX = info.width + x;
            int endSX = startSX + contentFullWidth;

            if (endX > endSX) {
                L.e("NEED scroll " + (info.width + x - endSX));

                int _x = x;
                view.postDelayed(() -> parentView.smoothScrollBy(_x + info.width - (startSX + contentFullWidth), 0), 200);
            }
        }

        /**
         * Rebuilds the row as one teleprogram column per day. DAY_OF_WEEK runs from Sunday = 1 to
         * Saturday = 7. On Wednesday (4) the count is 19 - 4 = 15, on Tuesday at 20:00 it is 16,
         * on Monday it is 4 + 6 = 10, and on Tuesday before 19:00 it is 4 + 5 = 9.
         */
        private void openTeleProgram() {
            clearScreen();
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int count;
            if (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY && (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY || calendar.get(Calendar.HOUR_OF_DAY) >= 19)) {
                count = 19 - calendar.get(Calendar.DAY_OF_WEEK);
            } else {
                count = 4 + (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 6 : 5);
            }
            // start three days back, one column per day
            long timeStart = System.currentTimeMillis() - 259200000L;
            for (int i = 0; i < count; ++i) {
                BaseFragment fragment = new FragmentTabletTeleprogram();
                Bundle args = new Bundle();
                args.putLong("time", timeStart);
                fragment.setArguments(args);

                contentList.add(generateDefaultContentInfo(fragment));

                timeStart += 86400000L;
            }

            // Column 3 is the one whose time is now, since the columns start three days back, so
            // it is the one scrolled into view.
            processAddViewsAndFragments(3);
        }

        /**
         * Rebuilds the row as two half-width theme columns that differ only in the filter type
         * passed under "type".
         */
        private void openTheme() {
            clearScreen();
            Bundle args = new Bundle();
            args.putSerializable("type", NtConstants.ThemeFilter.SUPERTAG);
            BaseFragment fragment = new FragmentTheme();
            fragment.setArguments(args);
            contentList.add(generateHalfContentInfo(fragment));

            Bundle args2 = new Bundle();
            args2.putSerializable("type", NtConstants.ThemeFilter.TAG);
            BaseFragment fragment2 = new FragmentTheme();
            fragment2.setArguments(args2);
            contentList.add(generateHalfContentInfo(fragment2));

            processAddViewsAndFragments();
        }

        /**
         * Rebuilds the row as two half-width favorites columns, one for each Type value passed
         * under "type".
         */
        private void openFavorites() {
            clearScreen();
            Bundle args = new Bundle();
            args.putSerializable("type", Type.PROGRAM);
            BaseFragment fragment = new FavoritesFragment();
            fragment.setArguments(args);
            contentList.add(generateHalfContentInfo(fragment));

            Bundle args2 = new Bundle();
            args2.putSerializable("type", Type.THEME);
            BaseFragment fragment2 = new FavoritesFragment();
            fragment2.setArguments(args2);
            contentList.add(generateHalfContentInfo(fragment2));

            processAddViewsAndFragments();
        }

        /**
         * Rebuilds the row as a single full-width settings column.
         */
        private void openSettings() {
            clearScreen();
            contentList.add(generateFullWidthContentInfo(new SettingsFragment()));
            processAddViewsAndFragments();
        }

        private void openSaved() {
            clearScreen();
            contentList.add(generateDefaultContentInfo(new FragmentSubscriptionSaved()));
            processAddViewsAndFragments();
        }

        private void openSearch() {
            clearScreen();
            contentList.add(generateDefaultContentInfo(new SearchFragment()));
            processAddViewsAndFragments();
            // processAddViewsAndFragments turned touch scrolling off for this single column;
            // search turns it back on.
            contentHorizontalScroll.setIsTouchScrollEnabled(true);
        }

        /**
         * arg may be null, as from the menu, and is handed unchanged to the fragment.
         */
        private void openValvoro(Bundle arg) {
            clearScreen();
            BaseFragment fragment = new ValvoroFragment();
            fragment.setArguments(arg);
            contentList.add(generateFullWidthContentInfo(fragment));
            processAddViewsAndFragments();
        }

        /**
         * Each case clears the row before building it. The three loading cases show a single
         * full-width column. The ordinal switch in openScreen rebuilds the row from data only when
         * the source fragment has a matching loading type.
         */
        public void openContentByLeftMenu(@NonNull Screen screen) {
            switch (screen) {
                case NEWS_LIST:
                    clearScreen();
                    contentList.add(generateFullWidthContentInfo(new FragmentNewsLoading()));
                    processAddViewsAndFragments();
                    break;
                case BROADCAST_AIR:
                    clearScreen();
                    contentList.add(generateFullWidthContentInfo(new FragmentBroadcastAirLoading()));
                    processAddViewsAndFragments();
                    break;
                case BROADCAST_LIST:
                    clearScreen();
                    contentList.add(generateFullWidthContentInfo(new FragmentBroadcastLoading()));
                    processAddViewsAndFragments();
                    break;
                case TELE_PROGRAM_LIST:
                    openTeleProgram();
                    break;
                case THEME_LIST:
                    openTheme();
                    break;
                case FAVORITES:
                    openFavorites();
                    break;
                case SUBSCRIPTIONS_SAVED:
                    openSaved();
                    break;
                case SEARCH:
                    openSearch();
                    break;
                case SETTINGS:
                    openSettings();
                    break;
                case VALVORO:
                    openValvoro(null);
                    break;
                default:
                    L.e("invalid fragment " + screen);
                    break;
            }
        }

        /**
         * Opens a detail fragment in the column right after the source. from_index is the last
         * index whose fragment equals from; a null or missing source leaves it at 0. The next
         * column is reused when it already shows the same screen type, when settings open video
         * quality, or when a broadcast detail is followed by one of the listed types; otherwise a
         * new column is inserted.
         */
        private void openConcreteContent(@Nullable BaseFragment from, @NonNull Screen screen, @NonNull BuilderItem item) {
            try {
                int from_index = 0;
                for (int i = 0; i < contentList.size(); ++i) {
                    if (contentList.get(i).fragment.equals(from)) {
                        from_index = i;
                    }
                }

                // Settings followed by its video-quality screen always reuses the next column,
                // whatever type that column has.
                boolean lastIsSettings = contentList.get(from_index).fragment.getFragmentType() == Screen.SETTINGS && screen == Screen.SETTINGS_VIDEO_QUALITY;
                Screen last = contentList.size() > from_index + 1 ? contentList.get(from_index + 1).fragment.getFragmentType() : Screen.UNKNOWN;
                // A broadcast detail whose next column holds one of these types reuses that column
                // for any screen.
                boolean lastIsBroadcast = contentList.get(from_index).fragment.getFragmentType() == Screen.BROADCAST_CONCRETE && (
                        last == Screen.BROADCAST_FACE_LIST ||
                                last == Screen.FACE_CONCRETE ||
                                last == Screen.NEWS_LIST ||
                                last == Screen.PHOTO_GALLERY_CONCRETE ||
                                last == Screen.ISSUES_LIST
                );
                if (contentList.size() > from_index + 1 && contentList.get(from_index + 1) != null && (contentList.get(from_index + 1).fragment.getFragmentType() == screen || lastIsSettings || lastIsBroadcast)) {
                    ContentInfo content = contentList.get(from_index + 1);
                    content.fragment = item.build(activity);
                    content.fragment.initTabletFragmentCloser(() -> closeWithChildren(content));
                    content.buttonClose.setOnClickListener(v -> content.fragment.close());

                    // Removing and re-adding at the same index keeps the record's position. Its
                    // views and container id are reused, and replace swaps only the fragment.
                    // Columns after it are left in place.
                    contentList.remove(from_index + 1);
                    contentList.add(from_index + 1, content);

                    getFragmentManager().beginTransaction().replace(content.subView.getId(), content.fragment).commit();
                } else {
                    // The left margin is added only when the source is not itself a detail column,
                    // so chained detail columns share one margin between them.
                    ContentInfo info = generateConcreteContentInfo(item, !contentList.get(from_index).isChildInHierarchy);
                    contentList.add(from_index + 1, info);

                    // Inserting at from_index + 1 in the list and in both rows keeps the three
                    // aligned.
                    linearContent.addView(info.view, from_index + 1);
                    linearTitles.addView(info.titleView, from_index + 1);
                    getFragmentManager().beginTransaction().add(info.subView.getId(), info.fragment).commit();

                    smoothScrollIfNeeded(info, from_index + 1);
                }
            } catch (Exception e) {
                // For example, an empty contentList makes get(from_index) throw. The row is then
                // reset to a single half-width column of the requested fragment.
                L.e(e);
                clearScreen();
                contentList.add(generateHalfContentInfo(item.build(activity)));
                processAddViewsAndFragments();
            }
        }

        /**
         * The switch uses ordinals, so each case depends on the declaration order of Screen;
         * reordering that enum changes which branch runs.
         */
        public void openScreen(@NonNull Screen screen, @Nullable BaseFragment from, @Nullable Bundle arg) {
            // cases are Screen ordinals
            switch (screen.ordinal()) {
                case 1:
                    // When the source is the news-loading fragment, the row is rebuilt as a first
                    // news column plus one column per section from "data". Otherwise a news list
                    // opens as a detail column next to the source.
                    if (from != null && from.getFragmentType() == Screen.NEWS_LIST_LOADING) {
                        clearScreen();
                        contentList.add(generateDefaultContentInfo(new FragmentNews()));

                        ArrayList<? extends Parcelable> result = arg.getParcelableArrayList("data");
                        // A null or empty list leaves only the first news column in contentList,
                        // and it is shown alone.
                        if (result == null || result.isEmpty()) {
                            processAddViewsAndFragments();
                            break;
                        }

                        //noinspection unchecked
                        for (NtSection section : (ArrayList<NtSection>) result) {
                            Bundle args = new Bundle();
                            args.putString("link", section.getLink());

                            // A section whose name equals this fixed string gets a different fixed
                            // title; any other name, null included, is passed through as the
                            // title.
                            if (section.getName() != null && section.getName().equals("Объясняем")) {
                                args.putString("title", "Подробно");
                            } else {
                                args.putString("title", section.getName());
                            }

                            // NEWS sections are opened with type 5 and CARDS sections with type 6;
                            // any other type adds no column.
                            if (section.getType() == NtSection.Type.NEWS) {
                                args.putInt("type", 5);
                                BaseFragment fragment = new FragmentNews();
                                fragment.setArguments(args);
                                contentList.add(generateDefaultContentInfo(fragment));
                            } else if (section.getType() == NtSection.Type.CARDS) {
                                args.putInt("type", 6);
                                BaseFragment fragment = new FragmentNews();
                                fragment.setArguments(args);
                                contentList.add(generateDefaultContentInfo(fragment));
                            } else if (section.getType() == NtSection.Type.COPYRIGHT) {
                                // no column for copyright sections
                            }
                        }

                        processAddViewsAndFragments();
                    } else {
                        openConcreteContent(from, screen, new BuilderItem(FragmentNews.class, arg));
                    }
                    break;
                case 16:
                    // The row is cleared before "data" is read, so a null list leaves the screen
                    // with no columns.
                    if (from != null && arg != null && from.getFragmentType() == Screen.BROADCAST_AIR_LOADING) {
                        clearScreen();
                        ArrayList<? extends NtLive> result = arg.getParcelableArrayList("data");
                        if (result == null) {
                            break;
                        }
                        //noinspection unchecked
                        for (NtLive live : (ArrayList<NtLive>) result) {
                            Bundle args = new Bundle();
                            args.putParcelable("data", live);
                            BaseFragment fragment = new FragmentBroadcastAirV2();
                            fragment.setArguments(args);
                            contentList.add(generateDefaultContentInfo(fragment));
                        }

                        processAddViewsAndFragments();
                    }
                    break;
                case 18:
                    // The row is rebuilt only when the source is the broadcast-list loading
                    // fragment and arg is present; a null broadcast leaves the row cleared and
                    // empty.
                    if (from != null && arg != null && from.getFragmentType() == Screen.BROADCAST_LIST_LOADING) {
                        clearScreen();
                        NtBroadcast broadcast = arg.getParcelable("data");
                        if (broadcast == null) {
                            break;
                        }

                        // The promoted column always comes first, followed by one column per genre
                        // in list order.
                        Bundle args1 = new Bundle();
                        args1.putParcelable("data", broadcast.getPromoted());
                        FragmentBroadcastList fragment1 = new FragmentBroadcastList();
                        fragment1.setArguments(args1);
                        contentList.add(generateDefaultContentInfo(fragment1));

                        for (NtProgramGenre genre : broadcast.getGenres()) {
                            Bundle args = new Bundle();
                            args.putParcelable("data", genre);
                            BaseFragment fragment = new FragmentBroadcastList();
                            fragment.setArguments(args);
                            contentList.add(generateDefaultContentInfo(fragment));
                        }

                        processAddViewsAndFragments();
                    }
                    break;
                // Opens favorites exactly as the menu does, ignoring from and arg.
                case 10:
                    openFavorites();
                    break;
                // Unlike the menu path, this passes arg on to the full-width column.
                case 31:
                    openValvoro(arg);
                    break;
                // This and the other detail cases below each open their fragment class through
                // openConcreteContent with the given arguments.
                case 15:
                    openConcreteContent(from, screen, new BuilderItem(FragmentBroadcastConcrete.class, arg));
                    break;
                case 3:
                    openConcreteContent(from, screen, new BuilderItem(FragmentNewsConcrete.class, arg));
                    break;
                case 22:
                    openConcreteContent(from, screen, new BuilderItem(FragmentCardConcrete.class, arg));
                    break;
                case 4:
                    openConcreteContent(from, screen, new BuilderItem(FragmentVideo.class, arg));
                    break;
                case 25:
                    openConcreteContent(from, screen, new BuilderItem(FragmentComments.class, arg));
                    break;
                case 21:
                    openConcreteContent(from, screen, new BuilderItem(FragmentIssues.class, arg));
                    break;
                case 26:
                    openConcreteContent(from, screen, new BuilderItem(FragmentBroadcastFaces.class, arg));
                    break;
                case 27:
                    openConcreteContent(from, screen, new BuilderItem(FragmentFaceConcrete.class, arg));
                    break;
                case 20:
                    openConcreteContent(from, screen, new BuilderItem(FragmentBroadcastText.class, arg));
                    break;
                case 30:
                    openConcreteContent(from, screen, new BuilderItem(FragmentTranslation.class, arg));
                    break;
                case 23:
                    openConcreteContent(from, screen, new BuilderItem(FragmentPhotoGalleryConcrete.class, arg));
                    break;
                case 24:
                    // Opens a separate activity with arg as its extras; the columns are not
                    // changed.
                    Intent gallery = new Intent(activity, ActivityPhotoGallery.class);
                    gallery.putExtras(arg);
                    activity.startActivity(gallery);
                    break;
                case 6:
                    openConcreteContent(from, screen, new BuilderItem(FragmentVideoConcrete.class, arg));
                    break;
                case 7:
                    openConcreteContent(from, screen, new BuilderItem(FragmentVideoGallery.class, arg));
                    break;
                case 14:
                    openConcreteContent(from, screen, new BuilderItem(SettingsVideoQualityFragment.class, arg));
                    break;
                case 28:
                    openConcreteContent(from, screen, new BuilderItem(AuthLoginFragment.class, arg));
                    break;
                case 29:
                    openConcreteContent(from, screen, new BuilderItem(AuthRegisterFragment.class, arg));
                    break;
                default:
                    L.e("invalid fragment " + screen);
                    break;
            }
        }

        /**
         * Record for one column: the fragment, its outer view, the inner fragment container, the
         * title strip and the layout data used for closing and scrolling.
         */
        public static class ContentInfo {
            @NonNull
            public BaseFragment fragment;

            /**
             * Set only for detail columns; it stays null on the others.
             */
            public View buttonClose;
            public View view;
            public View subView;
            public View titleView;

            /**
             * True only for records made by generateConcreteContentInfo; closeWithChildren uses it
             * to find the run of columns to close along with a parent.
             */
            public boolean isChildInHierarchy;
            /**
             * Set only by generateFullWidthContentInfo.
             */
            boolean isSingleItem;
            /**
             * Pixel width including any margins; it is summed to compute scroll positions.
             */
            int width;
        }

    }
}

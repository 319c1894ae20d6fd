/*
 * Pages through a program's issue archive 100 at a time. It keeps only issues that have videos and
 * pass the user's Filter, and turns them into issue list items. run fetches and filters on the
 * loading thread and stores the page in mData, which postRun reads back. The Filter combines
 * watched state from the database, whether the first video is cached, and an optional date range.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtArchive;
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.broadcast.ListItemIssue;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager;

public class RunnableIssues extends BasePagingRunnable {

    private Filter filter;

    /**
     * Limits the screen-view analytics event to the first successful fetch of this instance.
     */
    private boolean firstLoad = true;

    private final FragmentHelper fragmentHelper;
    private final BaseFragment initialFragment;
    private final String link;
    private static final int LIMIT = 100;

    public RunnableIssues(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link) {
        this.fragmentHelper = fragmentHelper;
        this.initialFragment = initialFragment;
        this.link = link;
        this.filter = new Filter();
    }

    private List<NtIssue> mData;

    @Override
    public List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page) {
        List<ListItem> data = new ArrayList<>();
        if (adapter != null && mData != null) {
            for (NtIssue issue : mData) {
                // Issues whose first video entry is null are skipped here; run has already dropped
                // issues with empty video lists.
                if (!issue.getVideos().isEmpty() && issue.getVideos().get(0) != null) {
                    data.add(new ListItemIssue(fragmentHelper, initialFragment, issue));
                }
            }
        }
        return data;
    }

    @Override
    public boolean run(int page) {
        // Page 1 gives offset 0, and page 3 gives offset 200.
        int offset = (page - 1) * LIMIT;
        NtArchive ntArchive = NtFacade.INSTANCE.getProgramArchive(link, LIMIT, offset);
        if (ntArchive != null) {
            // The empty-video filter runs first, so filterIssue can read videos.get(0) without an
            // index error.
            mData = ntArchive.getIssues().stream().filter(it -> !it.getVideos().isEmpty())
                    .filter(this::filterIssue).collect(Collectors.toList());
            if (firstLoad) {
                Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(ntArchive.getScreenName()));
                firstLoad = false;
            }
        } else {
            mData = null;
        }
        // A failed request ends paging and adds no issues.
        return ntArchive != null && !ntArchive.isLastPage();
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    private boolean filterIssue(NtIssue issue) {
        boolean watched = Injector.INSTANCE.appComponent().dbClient().isWatched( issue.getId() );
        VideoDownloadManager manager = Injector.INSTANCE.appComponent().videoDownloadManager();
        List<NtVideo> videos = issue.getVideos();
        boolean savedVideo = manager.isCached( videos.get( 0 ) );

        // An issue passes if it matches any enabled status. With the defaults, watched and
        // notWatched are both true, so every issue passes. With watched false, notWatched true and
        // saved true, a watched issue passes only if its first video is cached.
        boolean res = (filter.watched && watched) || (filter.notWatched && !watched) || (filter.saved && savedVideo);

        // Both date bounds are exclusive: an issue whose timestamp equals fromDate or toDate is
        // rejected.
        if (res && filter.fromDate != null) {
            Date issueDate = new Date(issue.getTs());
            res = issueDate.after(filter.fromDate);
        }

        if (res && filter.toDate != null) {
            Date issueDate = new Date(issue.getTs());
            res = issueDate.before(filter.toDate);
        }

        return res;
    }

    /**
     * The fields are public and read only in run, so changes to the live Filter or one passed to
     * setFilter affect pages fetched afterwards, not rows already shown.
     */
    public static class Filter {

        public boolean watched, notWatched;
        public boolean saved;
        public Date fromDate, toDate;
        public int datesIndex;

        public Filter() {
            reset();
        }

        /**
         * The defaults show both watched and unwatched issues from any date.
         */
        public void reset() {
            watched = true;
            notWatched = true;
            saved = false;
            fromDate = toDate = null;
            datesIndex = 0;
        }

    }
}

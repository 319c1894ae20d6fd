/*
 * Shows a text item, an NtText from "data", as a list that cannot be refreshed. The rows come from
 * its smart text, with a header above them. onCreate reads the arguments, creates the adapter and
 * turns the smart text into list items with UiUtils.processSmartText. onViewCreated then sends the
 * screen-view event, sets the title, sets up the list, adds the header and finally hands the items
 * to the adapter. The header is a video block for promo texts that carry a video. Otherwise it is
 * an image-and-title header built from the "br_image" and "br_title" arguments.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtText;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsVideo;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.UiUtils;

public class FragmentBroadcastText extends BaseFragment {

    private PullToRefreshAmazingListView pullToRefresh;
    private ListItemAdapter adapter;

    private NtText ntText;
    private List<ListItem> listItems;
    private boolean isPromo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ntText = getBundleArguments().getParcelable("data");
        // When the "br_is_promo" key is missing it defaults to true, so the text is treated as
        // promo.
        isPromo = getBundleArguments().getBoolean("br_is_promo", true);
        adapter = new ListItemAdapter(getFragmentHelper().getActivity());
        // The items are built once per onCreate. If only the view is recreated, the same list is
        // reused.
        listItems = UiUtils.processSmartText(getFragmentHelper(), this, ntText.getSmartText(), ntText.getScreenName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(ntText.getScreenName()));
        setTitle(ntText.getTitle());
        pullToRefresh = $(R.id.pull_to_refresh);
        pullToRefresh.setEmptyView($(android.R.id.empty));
        // With the mode DISABLED, no pull gesture exists, which is why this fragment sets no
        // refresh listener.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefresh.setAdapter(adapter);
        // The header is added before the data, so it appears as the first row above the smart-text
        // items.
        addBroadcastHeader();
        adapter.setData(listItems);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.BROADCAST_TEXT;
    }

    /**
     * If in argument isPromo - add video block
     * else add image title
     **/
    private void addBroadcastHeader() {
        // A promo text without a video falls through to the image-and-title header.
        if (isPromo && ntText.getVideo() != null) {
            ListItemNewsVideo video = new ListItemNewsVideo(
                    getFragmentHelper(),
                    this,
                    ntText.getVideo(),
                    true,
                    ntText.getScreenName()
            );
            // The video row's view is inflated with no recycled view and used as a fixed header.
            pullToRefresh.getRefreshableView().addHeaderView(video.getView(getLayoutInflater(), null));
        } else {
            String br_image = getStringFromArgument("br_image");
            String br_title = getStringFromArgument("br_title");

            View header = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_issues_header, null);

            // Both "br_image" and "br_title" must be present. If either is missing, no header is
            // added at all.
            if (br_image != null && br_title != null && header != null) {
                ((AsyncImageView) header.findViewById(R.id.image)).setUrl(br_image);
                ((TextView) header.findViewById(R.id.text_title)).setText(br_title);
                pullToRefresh.getRefreshableView().addHeaderView(header);

            }
        }
    }

}

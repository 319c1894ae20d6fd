/*
 * Shows a 360-degree broadcast as a list: the first camera of the current NtMay9Config becomes a
 * header row showing broadcast status, and each further camera a plain row. The config comes first
 * from the fragment arguments, then model message 1019 is sent through the Presenter, and a 1020
 * message carrying an NtMay9Config replaces it, rebuilds the list and schedules the next 1019
 * eight seconds later. Tapping any row checks the config status and either shows a snackbar or,
 * when started and online, launches Stream360PlayerActivity at that camera index.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.model.network_old.value.nt.NtCamera;
import ru.syvovio.client.model.network_old.value.nt.NtMay9Config;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.activities.Stream360PlayerActivity;
import ru.syvovio.client.ui.adapters.ListItemAdapter;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.AmazingListView;
import ru.syvovio.client.utils.Constants;
import ru.syvovio.client.utils.Utils;

public class FragmentBroadcastAir360 extends BaseFragment implements Constants, PullToRefreshBase.OnRefreshListener<AmazingListView> {

    /**
     * Delay in milliseconds between a config reply and the next request; 8000 ms is 8 seconds.
     */
    private static final long REFRESH_360_CONFIG_DELAY = 8000L;

    private ListItemAdapter adapter;
    private NtMay9Config may9Config;
    private PullToRefreshAmazingListView mPullToRefresh;
    /**
     * Bound to the looper of the thread that creates the fragment; it carries the polling runnable
     * and the pull-to-refresh completion, and onPause clears both.
     */
    private final Handler handler = new Handler();
    /**
     * Sends model message 1019 once; it does not repost itself, so the next round is scheduled
     * only when a non-null 1020 reply arrives.
     */
    private final Runnable refreshConfig = () -> Presenter.getInst().sendModelMessage(1019);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting config from the arguments under "data"; requireArguments throws if the fragment
        // has no arguments, while a missing key leaves the field null and updateContent draws
        // nothing.
        this.may9Config = requireArguments().getParcelable("data");
        adapter = new ListItemAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // of fragment_base.
        return inflater.inflate(R.layout.fragment_base, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullToRefresh = $(R.id.pull_to_refresh);
        // The empty view is shown in place of the list while the adapter has no rows.
        mPullToRefresh.setEmptyView($(android.R.id.empty));
        mPullToRefresh.setAdapter(adapter);
        mPullToRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draw from the config already held, subscribe before requesting so the 1020 reply is
        // delivered, send one request now and schedule a second after 8 seconds.
        updateContent();
        Presenter.getInst().subscribe(this);
        Presenter.getInst().sendModelMessage(1019);
        handler.postDelayed(refreshConfig, REFRESH_360_CONFIG_DELAY);
    }

    @Override
    public void onPause() {
        // Unsubscribing and removing every pending callback stops polling and any pending refresh
        // completion while paused; onResume starts polling again.
        Presenter.getInst().unsubscribe(this);
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onDeactivate() {
        // do nothing
    }

    @Override
    public int getFragmentType() {
        return 5;
    }

    /**
     * Main-thread handler for Presenter messages; returns true for 1020 and false for any other
     * what.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message m) {
        switch (m.what) {
            case 1020: {
                // A 1020 with no config re-requests at once rather than after the delay, and
                // leaves the pending timer as it was.
                if (m.obj == null) {
                    Presenter.getInst().sendModelMessage(1019);
                    return true;
                }
                may9Config = (NtMay9Config) m.obj;
                updateContent();
                // Removing before posting keeps only one request pending; for example, resume
                // posts one due at 8 s, a reply at 1 s cancels it and posts a new one due at 9 s.
                handler.removeCallbacks(refreshConfig);
                handler.postDelayed(refreshConfig, REFRESH_360_CONFIG_DELAY);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<AmazingListView> refreshView) {
        // The pull-to-refresh spinner is closed after a fixed 1000 ms, whatever loadingProcess
        // does.
        loadingProcess();
        handler.postDelayed(mPullToRefresh::onRefreshComplete, 1000);
    }

    private void updateContent() {
        // Nothing is drawn until a config exists.
        if (may9Config == null)
            return;
        setTitle(may9Config.getTitle());
        List<ListItem> newData = new ArrayList<>();
        // Camera 0 becomes the header and cameras 1..n-1 plain rows; with three cameras the list
        // is header(0), camera(1), camera(2), and each row's tap plays its own index. An empty
        // camera list gives an empty adapter.
        for (int i = 0; i < may9Config.getCameras().size(); i++) {
            NtCamera camera = may9Config.getCameras().get(i);
            if (i == 0) {
                // header
                newData.add(new ListItemHeader(getFragmentHelper(),
                        camera,
                        may9Config.getStatus(),
                        () -> tryPlayCamera(0))
                );
            } else {
                // Copy of the loop counter so the lambda captures an effectively final value.
                int index = i;
                newData.add(new ListItemCamera(getFragmentHelper(), camera, () -> tryPlayCamera(index)));
            }
        }
        // The adapter's rows are replaced as a whole on each call.
        adapter.setData(newData);
    }

    private void tryPlayCamera(int index) {
        // Uses the config status at tap time, which may be newer than the status the header row
        // was built with.
        switch (may9Config.getStatus()) {
            case NOT_STARTED:
                Snackbar.make(requireView(), R.string.broadcast_will_start_soon, Snackbar.LENGTH_SHORT).show();
                break;
            case FINISHED:
            case DISABLED:
                Snackbar.make(requireView(), R.string.broadcast_stopped, Snackbar.LENGTH_SHORT).show();
                break;
            case STARTED:
                play360Stream(requireActivity(), may9Config, index);
                break;
        }
    }

    private static void play360Stream(Activity activity, NtMay9Config config, int startCameraIndex) {
        // Without a network connection a toast is shown and no activity starts.
        if (!Utils.isNetworkAvailable()) {
            App.getInst().showToast(R.string.error_inet_connection);
            return;
        }
        activity.startActivity(
                Stream360PlayerActivity.Companion.intent(
                        activity,
                        config,
                        startCameraIndex
                )
        );
    }


    /**
     * Callback that lets each static row reach back into the fragment to play its camera.
     */
    private interface OnItemClickListener {
        void onClick();
    }

    /**
     * Header row for the first camera, also showing the broadcast status captured when the row was
     * built.
     */
    private static class ListItemHeader extends ListItem {

        private final OnItemClickListener onItemClickListener;

        private final NtCamera camera;
        private final NtMay9Config.Status status;

        ListItemHeader(IFragmentHelper fragmentHelper, NtCamera camera, NtMay9Config.Status status, OnItemClickListener onItemClickListener) {
            super(fragmentHelper, null);
            this.camera = camera;
            this.status = status;
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getType() {
            // Type code 67 separates header rows from camera rows, which return 68.
            return 67;
        }

        @Override
        public int compareTo(ListItem another) {
            // Every row compares equal to any other row.
            return 0;
        }

        @Override
        public View getView(LayoutInflater inflater, View view) {
            final ViewHolder holder;
            // A new view is inflated only when no recycled one is given; the holder kept in the
            // view's tag spares repeated findViewById calls on reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_list_broadcast_air_360_header, null);
                holder.image = view.findViewById(R.id.image);
                holder.textStreamStatus = view.findViewById(R.id.text_stream_status);
                holder.textTitle = view.findViewById(R.id.text_title);
                holder.textDescr = view.findViewById(R.id.text_descr);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.image.setUrl(camera.getImg());
            // The header image is loaded with the cache turned off; camera rows keep the view's
            // default.
            holder.image.setUseCache(false);
            switch (status) {
                case NOT_STARTED:
                    holder.textStreamStatus.setText(R.string.broadcast_will_start_soon);
                    break;
                case FINISHED:
                case DISABLED:
                    holder.textStreamStatus.setText(R.string.broadcast_stopped);
                    break;
                case STARTED:
                    holder.textStreamStatus.setText(R.string.broadcast_air);
                    break;
            }
            holder.textTitle.setText(camera.getName());
            holder.textDescr.setText(camera.getDescription());
            // TextUtils.isEmpty covers both null and empty text, hiding the description line in
            // either case.
            holder.textDescr.setVisibility(TextUtils.isEmpty(camera.getDescription()) ? View.GONE : View.VISIBLE);
            // The listener is set on every bind because a reused view may still hold another row's
            // listener.
            view.setOnClickListener(v -> onItemClickListener.onClick());
            return view;
        }

        private static class ViewHolder {
            AsyncImageView image;
            TextView textStreamStatus;
            TextView textTitle;
            TextView textDescr;
        }

        @Override
        public NtObject getObjectModel() {
            return camera;
        }
    }

    /**
     * Row for each camera after the first, showing only its image and name.
     */
    private static class ListItemCamera extends ListItem {

        private final OnItemClickListener onItemClickListener;
        private final NtCamera camera;

        ListItemCamera(IFragmentHelper fragmentHelper, NtCamera camera, OnItemClickListener onItemClickListener) {
            super(fragmentHelper, null);
            this.camera = camera;
            this.onItemClickListener = onItemClickListener;
        }

        private static class ViewHolder {
            AsyncImageView image;
            TextView textTitle;
        }

        @Override
        public int getType() {
            return 68;
        }

        @Override
        public int compareTo(ListItem another) {
            return 0;
        }

        @Override
        public View getView(LayoutInflater inflater, View view) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_list_broadcast_air_360_camera, null);
                holder.image = view.findViewById(R.id.image);
                holder.textTitle = view.findViewById(R.id.text_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.image.setUrl(camera.getImg());
            holder.textTitle.setText(camera.getName());
            // Reset on each bind, as in the header row, so a recycled view plays this row's
            // camera.
            view.setOnClickListener(v -> onItemClickListener.onClick());
            return view;
        }

        @Override
        public NtObject getObjectModel() {
            return camera;
        }
    }
}

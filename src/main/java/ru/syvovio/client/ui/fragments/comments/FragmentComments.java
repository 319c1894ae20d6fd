/*
 * Shows the comment thread for one item, keyed by oid and eid, and lets an authorised user post
 * comments or replies to it. Loading and posting go through the Presenter message bus: onCreate,
 * pull-to-refresh and every post result send request 20, and handleMessage consumes replies 21 and
 * 29 only when their data bundle is this fragment's flag. AdapterComments flattens loaded comments
 * into master rows, reply rows and a collapsible "more" row. updateState picks one footer state
 * (loading, write, sending, not authorised, disabled or banned) from authorisation, ownerCKey,
 * commentsDisabled and the ban fields.
 */
package ru.syvovio.client.ui.fragments.comments;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ReplyComment;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.analytics.events.WriteComment;
import ru.syvovio.client.common.App;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshBase;
import ru.syvovio.client.libs.pulltorefresh.PullToRefreshExpandableListView;
import ru.syvovio.client.model.network_old.value.nt.NtComment;
import ru.syvovio.client.model.network_old.value.nt.NtCommentsContainer;
import ru.syvovio.client.model.network_old.value.nt.NtMe;
import ru.syvovio.client.model.network_old.value.nt.NtStatus;
import ru.syvovio.client.model.network_old.value.nt.NtStatusComment;
import ru.syvovio.client.model.social.SocialManager;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.view.TitleWithIconTextView;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;

public class FragmentComments extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
    private PullToRefreshExpandableListView pullToRefresh;
    private AdapterComments adapter;
    /**
     * Read from the arguments and narrowed to int each time they are sent with a request.
     */
    private long oid;
    private long eid;
    private String title;
    private View viewHeaderBackground;
    private TitleWithIconTextView textTitle;
    /**
     * Shown as-is in the header; never parsed.
     */
    private String ts;
    private TextView textTs;
    private EditText editComment;
    private boolean refreshing = false;
    private Button buttonPostComment;
    private ProgressBar progressPostComment;

    /**
     * Root key returned with the comment list; while it is null updateState shows the loading
     * footer, and postComment falls back to it when no reply target is set.
     */
    private String ownerCKey;
    /**
     * -1 means no reply in progress; postComment turns it into 0, and a SUCCESS or
     * SENT_FOR_MODERATION result resets it to -1.
     */
    private int levelForReply = -1;
    /**
     * Set by startWriteReply to the key of the comment being answered; null or empty makes
     * postComment use ownerCKey instead.
     */
    private String cKeyForReply;

    /**
     * Set from the loaded profile or from a USER_BANNED post result and never cleared in this
     * class, so once true replies stay blocked and the footer stays banned for this fragment's
     * lifetime.
     */
    private boolean userBanned;
    /**
     * Ban end passed to TimeUtils.unixToBannedTo; null or non-positive shows the open-ended ban
     * text.
     */
    private Long userBannedTo;

    /**
     * Sticky: after one hidden response, later loads keep the list empty even if the thread is no
     * longer hidden.
     */
    private boolean commentsDisabled = false;
    private String screenName;
    /**
     * Threshold for the new marker; 0 or less hides the marker on every row.
     */
    private long eventSince;
    private Button buttonCommentsDisabled;
    private Button buttonUserNotAuthorized;
    private Button buttonUserBanned;
    /**
     * Флаг для посылки сообщение
     */
    private final Bundle flag = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eid = getLongFromArgument("eid");
        oid = getLongFromArgument("oid");
        title = getStringFromArgument("title");
        ts = getStringFromArgument("key_ts");
        screenName = getStringFromArgument("parent_screen_name");
        eventSince = getLongFromArgument("key_evnt_since");

        adapter = new AdapterComments(getActivity());

        // Subscribes before sending the first request so handleMessage is registered when the
        // reply arrives; onDestroy unsubscribes.
        Presenter.getInst().subscribe(this);
        // 20: request the comment list
        Presenter.getInst().sendModelMessage(20, (int) oid, (int) eid, null, flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.left_menu_comments);

        pullToRefresh = (PullToRefreshExpandableListView) $(R.id.pull_to_refresh);
        viewHeaderBackground = $(R.id.header_background);
        textTitle = (TitleWithIconTextView) $(R.id.text_title);
        textTs = (TextView) $(R.id.text_ts);

        editComment = (EditText) $(R.id.edit_comment);
        buttonPostComment = (Button) $(R.id.button_post_comment);
        progressPostComment = (ProgressBar) $(R.id.progress_post_comment);
        buttonCommentsDisabled = (Button) $(R.id.button_comments_disabled);
        buttonUserNotAuthorized = (Button) $(R.id.button_user_not_authorized);
        buttonUserBanned = (Button) $(R.id.button_user_banned);

        buttonPostComment.setOnClickListener(arg0 -> postComment());

        buttonUserNotAuthorized.setOnClickListener(v -> getFragmentHelper().openScreen(FragmentComments.this, Screen.AUTH_LIST, null));
        buttonUserBanned.setOnClickListener(v -> getFragmentHelper().openScreen(FragmentComments.this, Screen.COMMENT_RULES, null));

        // Needs the header views found above, so it must run after them.
        initHeader();

        // The adapter reports empty only until the first putData, so this view shows during the
        // first load, not for a loaded thread with no comments.
        pullToRefresh.setEmptyView($(android.R.id.empty));

        pullToRefresh.setAdapter(adapter);
        pullToRefresh.setOnRefreshListener(FragmentComments.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on each resume because authorisation and the current profile are read fresh
        // from SocialManager.
        updateState();
    }

    @Override
    public void onActivate() {
        super.onActivate();

        // Any exception from updateState is dropped here, unlike in onResume.
        try {
            updateState();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onShowedAsTab() {
        super.onShowedAsTab();

        // With no parent screen name no event is sent; otherwise the name is the parent name plus
        // "/Comments".
        if (screenName != null) {
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(screenName + "/Comments"));
        }

    }

    @Override
    public void onDestroy() {
        Presenter.getInst().unsubscribe(FragmentComments.this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public boolean handleMessage(Message message) {

        switch (message.what) {
            // 21: comment list loaded
            case 21:

                // Bundle does not override equals, so this is an identity check: only replies to
                // requests sent with this fragment's own flag instance are handled.
                if (!message.getData().equals(flag)) {
                    return false;
                }

                // Stops the pull-to-refresh spinner only when onRefresh started this load.
                if (refreshing) {
                    refreshing = false;
                    pullToRefresh.onRefreshComplete();
                }

                final NtCommentsContainer commentList = (NtCommentsContainer) message.obj;
                if (commentList == null) {
                    loadingFail();
                } else {
                    // Stored before branching so updateState leaves the loading state even when
                    // the thread is hidden.
                    ownerCKey = commentList.getCkey();

                    // A hidden thread clears the list and switches the footer to the disabled
                    // text.
                    if (commentList.isHidden() || commentsDisabled) {
                        commentsDisabled = true;
                        adapter.putData(Collections.emptyList());
                        updateState();
                    } else {
                        // Only ever sets the ban; a later load without a ban does not clear it.
                        if (commentList.getProfile() != null && commentList.getProfile().isBanned()) {
                            userBanned = true;
                            userBannedTo = commentList.getProfile().getBanTo();
                        }

                        SocialManager.getInst().updateProfile(commentList.getProfile());

                        adapter.putData(commentList.getComments());
                        updateState();
                    }
                }
                return true;

            // 29: result of posting a comment
            case 29:
                if (!message.getData().equals(flag)) {
                    return false;
                }

                // A null result object throws inside the try and ends in the generic error toast.
                final NtStatusComment status = (NtStatusComment) message.obj;
                try {
                    // On SUCCESS the draft and reply target are cleared here; SENT_FOR_MODERATION
                    // does the same inside processStatus.
                    if (status.getStatus() != null && status.getStatus().getCode() == NtStatus.Code.SUCCESS) {
                        editComment.setText("");
                        cKeyForReply = null;
                        levelForReply = -1;
                        L.e("success!");
                    }
                    if (status.getStatus() != null) {
                        processStatus(status.getStatus());
                    }
                    // A returned comment at level 1 is tracked as a new comment, any other level
                    // as a reply.
                    if (screenName != null && status.getComment() != null) {
                        if (status.getComment().getLevel() == 1) {
                            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new WriteComment(screenName + "/Comments"));
                        } else {
                            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ReplyComment(screenName + "/Comments"));
                        }
                    }
                } catch (Exception e) {
                    L.e("error", e);
                    App.getInst().showToast(R.string.status_error);
                }
                // Reloads after every post result, even after an exception; a successful reload
                // runs updateState, which takes the footer out of the sending state.
                Presenter.getInst().sendModelMessage(20, (int) oid, (int) eid, null, flag);
                return true;
            default:
                return false;

        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // Set before the request so the 21 reply knows to stop the spinner.
        refreshing = true;
        Presenter.getInst().sendModelMessage(20, (int) oid, (int) eid, null, flag);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.COMMENT_LIST;
    }

    /**
     * Turns the comment tree into a flat group list: each top-level comment, followed by its
     * descendants in depth-first order as reply rows. When a comment has more than two
     * descendants, only the first two get their own rows and the rest go into one "more" group
     * whose children expand beneath it.
     */
    private class AdapterComments extends BaseExpandableListAdapter {
        private static final int TYPE_MASTER = 0;
        private static final int TYPE_REPLY = 1;
        private static final int TYPE_MORE = 2;
        /**
         * Tells the list how many group layouts to recycle separately; getGroupType returns one of
         * the three values above.
         */
        private static final int TYPE_COUNT = 3;

        private final List<SuperItem> items = new ArrayList<>();
        private final LayoutInflater inflater;
        /**
         * Drives isEmpty, so the list counts as non-empty after any putData, even with no rows.
         */
        private boolean isDataLoaded = false;

        public AdapterComments(final Context c) {
            inflater = LayoutInflater.from(c);
        }

        /**
         * Example: comment A with reply B (which has reply C) and reply D gives descendants B, C,
         * D; that is three, so the rows are A, B, C and a more group holding D.
         */
        public void putData(final List<NtComment> comments) {
            isDataLoaded = true;
            items.clear();
            // An empty input still marks the data loaded and refreshes the list.
            if (comments.isEmpty()) {
                notifyDataSetChanged();
                return;
            }

            for (final NtComment comment : comments) {
                items.add(new SuperItem(comment, false));
                final List<SuperItem> children = getChildren(comment);
                // A comment with no descendants adds no rows after itself.
                if (children.isEmpty()) {
                } else if (children.size() > 2) {
                    items.add(children.get(0));
                    items.add(children.get(1));

                    // No comment, isReply true and a non-null subItems list is exactly what
                    // getGroupType maps to TYPE_MORE.
                    SuperItem subItems = new SuperItem(null, true);
                    subItems.isReply = true;
                    subItems.subItems = new ArrayList<>();
                    subItems.subItems.addAll(children.subList(2, children.size()));
                    items.add(subItems);

                } else {
                    items.addAll(children);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Preorder walk: each child is followed by all of its own descendants before the next
         * sibling, so order matches the thread. Only emptiness of getChilds is checked, so it must
         * not return null.
         */
        private List<SuperItem> getChildren(final NtComment comment) {
            final List<SuperItem> children = new ArrayList<>();
            if (comment != null && !comment.getChilds().isEmpty()) {
                for (final NtComment child : comment.getChilds()) {
                    children.add(new SuperItem(child, true));
                    children.addAll(getChildren(child));
                }
            }
            return children;
        }

        @Override
        public boolean isEmpty() {
            return !isDataLoaded;
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            // Only the more group has children; every other row returns 0.
            return items.get(groupPosition).subItems == null ? 0 : items.get(groupPosition).subItems.size();
        }

        @Override
        public SuperItem getGroup(final int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public SuperItem getChild(final int groupPosition, final int childPosition) {
            return items.get(groupPosition).subItems.get(childPosition);
        }

        @Override
        public long getGroupId(final int groupPosition) {
            // Ids are the row positions themselves.
            return groupPosition;
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
                                 final ViewGroup parent) {

            View v;
            ViewHolder holder;

            // Computed before the recycle check because the layout depends on it; the list reuses
            // convertView only within the same group type, so a recycled view already has the
            // matching layout.
            final int type = getGroupType(groupPosition);

            if (convertView == null) {
                holder = new ViewHolder();

                // Master and reply rows share one layout; the more row holds only a text view, so
                // its holder leaves the other fields null.
                if (type == TYPE_REPLY || type == TYPE_MASTER) {
                    v = inflater.inflate(R.layout.item_list_comment, null);
                    holder.convertView = v;

                    holder.textAuthor = (TextView) v.findViewById(R.id.text_author);
                    holder.textText = (TextView) v.findViewById(R.id.text_text);
                    holder.isChild = v.findViewById(R.id.is_child);
                    holder.isNew = v.findViewById(R.id.view_is_new);
                } else {
                    v = inflater.inflate(R.layout.item_list_comment_more, null);
                    holder.textText = (TextView) v.findViewById(R.id.text_more);
                }

                v.setTag(holder);
            } else {
                v = convertView;

                holder = (ViewHolder) v.getTag();
            }

            if (type == TYPE_REPLY || type == TYPE_MASTER) {

                final SuperItem comment = getGroup(groupPosition);
                // Deleted comments show no author, no new marker and no click handler.
                if (comment.comment.isDeleted()) {
                    holder.textAuthor.setText("");
                    holder.textText.setText(R.string.comment_deleted);
                    holder.isNew.setVisibility(View.INVISIBLE);
                    v.setOnClickListener(null);
                } else {
                    // Author line "person, time" is parsed as HTML, as is the comment text.
                    final String author = String.format("%s, %s", comment.comment.getPerson(),
                            TimeUtils.unixToNews(comment.comment.getTs()));
                    holder.textAuthor.setText(Html.fromHtml(author));
                    holder.textText.setText(Html.fromHtml(comment.comment.getText()));
                    // The child marker shows only for reply rows; master rows hide it.
                    holder.isChild.setVisibility(type == TYPE_REPLY ? View.VISIBLE : View.GONE);
                    // Example: eventSince 1000 with ts 1200 shows the marker; ts 900, or
                    // eventSince 0, hides it.
                    holder.isNew.setVisibility(eventSince > 0 && comment.comment.getTs() > eventSince ? View.VISIBLE : View.INVISIBLE);

                    v.setOnClickListener(arg0 -> startWriteReply(comment.comment));
                }
            } else {

                final SuperItem item = getGroup(groupPosition);
                // The expanded and collapsed rows use different plurals; the hidden count is both
                // the quantity and the format argument, so three hidden replies pick the form for
                // 3.
                final int stringId = isExpanded ? R.plurals.comments_more_a : R.plurals.comments_more;
                final String text = App.getInst().getResources().getQuantityString(stringId, item.subItems.size(),
                        item.subItems.size());
                holder.textText.setText(text);
            }

            return v;
        }

        /**
         * Children come only from a more group, so they always use the comment layout and always
         * show the child marker.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                                 View convertView, final ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.item_list_comment, null);
                holder.convertView = convertView;

                holder.textAuthor = (TextView) convertView.findViewById(R.id.text_author);
                holder.textText = (TextView) convertView.findViewById(R.id.text_text);
                holder.isChild = convertView.findViewById(R.id.is_child);
                holder.isNew = convertView.findViewById(R.id.view_is_new);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SuperItem comment = getChild(groupPosition, childPosition);
            if (comment.comment.isDeleted()) {
                holder.textAuthor.setText("");
                holder.textText.setText(R.string.comment_deleted);
                holder.isNew.setVisibility(View.INVISIBLE);
                convertView.setOnClickListener(null);
            } else {
                final String author = String.format("%s, %s", comment.comment.getPerson(),
                        TimeUtils.unixToNews(comment.comment.getTs()));
                holder.textAuthor.setText(Html.fromHtml(author));
                holder.textText.setText(Html.fromHtml(comment.comment.getText()));
                holder.isChild.setVisibility(View.VISIBLE);
                holder.isNew.setVisibility(eventSince > 0 && comment.comment.getTs() > eventSince ? View.VISIBLE : View.INVISIBLE);

                convertView.setOnClickListener(arg0 -> startWriteReply(comment.comment));
            }

            return convertView;

        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            return true;
        }

        @Override
        public int getGroupTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public int getGroupType(final int groupPosition) {
            // isReply with no subItems is a reply row, isReply with subItems is the more row,
            // anything else a master row.
            final SuperItem task = items.get(groupPosition);
            if (task.isReply) {
                if (task.subItems == null) {
                    return TYPE_REPLY;
                }
                return TYPE_MORE;
            }
            return TYPE_MASTER;
        }

        /**
         * comment is null only for the more row, whose descendants live in subItems.
         */
        private class SuperItem {
            public boolean isReply;
            public List<SuperItem> subItems;
            private final NtComment comment;

            public SuperItem(NtComment comment, boolean isReply) {
                this.isReply = isReply;
                this.comment = comment;
            }
        }

        /**
         * Caches each row's looked-up views in its tag so rebinding skips findViewById.
         */
        private class ViewHolder {
            TextView textAuthor;
            TextView textText;
            View convertView;
            View isChild;
            View isNew;
        }
    }

    /**
     * Without a title the whole header is hidden; otherwise the icon is chosen from eid.
     */
    private void initHeader() {
        if (title == null) {
            viewHeaderBackground.setVisibility(View.GONE);
            textTitle.setVisibility(View.GONE);
            textTs.setVisibility(View.GONE);
        } else {
            textTs.setText(ts);
            textTitle.setText(title);
            textTitle.setTitleIconType(titleIconTypeByEid(eid));
        }
    }

    private void processStatus(final NtStatus status) {
        // A missing status or code does nothing: no toast and no state change.
        if (status == null || status.getCode() == null) {
            return;
        }

        L.e("process status " + status.getCode());
        switch (status.getCode()) {
            case SUCCESS:
                App.getInst().showToast(R.string.status_success);
                break;
            case SENT_FOR_MODERATION:
                App.getInst().showToast(R.string.status_sent_for_moderation);
                // Moderation also counts as accepted, so the draft and reply target are cleared as
                // on SUCCESS.
                editComment.setText("");
                cKeyForReply = null;
                levelForReply = -1;
                break;
            case MESSAGE_NOT_ADDED:
            case INVALID_PARAMS:
            case OUT_LIMIT_EXCEEDED:
            case USER_NOT_FOUND:
            case INVALID_TOKEN:
                App.getInst().showToast(R.string.status_error);
                break;
            case MESSAGES_PER_MINUTE_LIMIT_EXCEEDED:
                App.getInst().showToast(R.string.status_error_messages_limit);
                break;
            case USER_BANNED:
                App.getInst().showToast(R.string.status_banned);
                // Takes effect in the footer after the reload that handleMessage sends next calls
                // updateState.
                userBanned = true;
                break;
            // Any other code shows no toast.
            default:
                break;
        }
    }

    private void startWriteReply(final NtComment comment) {
        // Tapping a comment does nothing while banned, when comments are disabled, or without
        // authorisation.
        if (userBanned || commentsDisabled || comment == null || !SocialManager.getInst().isAuthorised()) {
            return;
        }

        L.e("start write reply " + comment.getMkey() + "   " + comment.getLevel());

        // Prefills the author's name and puts the caret at the end; replying to a comment by Ann
        // gives "Ann, ".
        editComment.setText(String.format("%s, ", comment.getPerson()));
        editComment.requestFocus();
        editComment.setSelection(editComment.getText().length());
        showKeyboard();

        // Level and key of the tapped comment are what postComment sends, so the reply is attached
        // to it.
        levelForReply = comment.getLevel();
        cKeyForReply = comment.getCkey();
    }

    private void postComment() {
        // Disables input and shows the spinner before sending; the state is left only through the
        // reload that follows the result.
        setSendingCommentState();

        // With no reply in progress the post goes out at level 0 against the thread root.
        if (levelForReply == -1) {
            levelForReply = 0;
        }
        if (cKeyForReply == null || cKeyForReply.length() <= 0) {
            cKeyForReply = ownerCKey;
        }

        L.e(cKeyForReply + "   " + ownerCKey);

        final String text = editComment.getText().toString();

        final Bundle data = new Bundle();

        data.putInt("level", levelForReply);
        data.putString("ckey", cKeyForReply);
        data.putString("data", text);
        // The text is sent as typed, with no check for empty input here.
        data.putString("key_token", SocialManager.getInst().getCurrentProfileToken());

        // 28: post a comment
        Presenter.getInst().sendModelMessage(28, 0, 0, flag, data);
    }

    private void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getFragmentHelper().getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a result of the focus change, not as an explicit
        // user request.
        imm.showSoftInput(editComment, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Order matters: authorisation first, then loading, then disabled, then banned, else writable.
     * Example: an authorised user in a loaded, open thread whose current profile info is banned
     * gets the banned footer even while userBanned is false.
     */
    private void updateState() {
        if (!SocialManager.getInst().isAuthorised()) {
            setUserNotAuthorizedState();
        } else {
            if (ownerCKey == null) {
                loadingProcess();
                setLoadingState();
            } else if (commentsDisabled) {
                setCommentsDisabledState();
            } else {
                NtMe profile = SocialManager.getInst().getCurrentProfile();
                if (userBanned || (profile != null && profile.getInfo() != null && profile.getInfo().isBanned())) {
                    setUserBannedState();
                } else {
                    setWriteCommentState();
                }
            }
        }
    }

    /**
     * Each footer state sets every footer control it uses, so switching never leaves a control
     * from the previous state visible.
     */
    private void setLoadingState() {
        editComment.setVisibility(View.VISIBLE);
        editComment.setEnabled(false);
        buttonPostComment.setVisibility(View.VISIBLE);
        buttonPostComment.setEnabled(false);
        progressPostComment.setVisibility(View.GONE);
        buttonCommentsDisabled.setVisibility(View.GONE);
        buttonUserNotAuthorized.setVisibility(View.GONE);
        buttonUserBanned.setVisibility(View.GONE);
    }

    private void setWriteCommentState() {
        editComment.setVisibility(View.VISIBLE);
        editComment.setEnabled(true);
        buttonPostComment.setVisibility(View.VISIBLE);
        buttonPostComment.setEnabled(true);
        progressPostComment.setVisibility(View.GONE);
        buttonCommentsDisabled.setVisibility(View.GONE);
        buttonUserNotAuthorized.setVisibility(View.GONE);
        buttonUserBanned.setVisibility(View.GONE);
    }

    /**
     * Same layout as writing, but the input and button are disabled and the spinner is shown.
     */
    private void setSendingCommentState() {
        editComment.setVisibility(View.VISIBLE);
        editComment.setEnabled(false);
        buttonPostComment.setVisibility(View.VISIBLE);
        buttonPostComment.setEnabled(false);
        progressPostComment.setVisibility(View.VISIBLE);
        buttonCommentsDisabled.setVisibility(View.GONE);
        buttonUserNotAuthorized.setVisibility(View.GONE);
        buttonUserBanned.setVisibility(View.GONE);
    }

    private void setUserNotAuthorizedState() {
        editComment.setVisibility(View.GONE);
        buttonPostComment.setVisibility(View.GONE);
        progressPostComment.setVisibility(View.GONE);
        buttonCommentsDisabled.setVisibility(View.GONE);
        buttonUserNotAuthorized.setVisibility(View.VISIBLE);
        buttonUserBanned.setVisibility(View.GONE);
    }

    private void setCommentsDisabledState() {
        final String text;
        // The eid groups match those in titleIconTypeByEid; any other eid gets the generic text.
        if (eid == 1) {
            text = getString(R.string.comments_hidden_news);
        } else if (eid == 301 || eid == 302 || eid == 303) {
            text = getString(R.string.comments_hidden_video);
        } else if (eid == 121 || eid == 122) {
            text = getString(R.string.comments_hidden_theme);
        } else {
            text = getString(R.string.comments_hidden_other);
        }

        editComment.setVisibility(View.GONE);
        buttonPostComment.setVisibility(View.GONE);
        progressPostComment.setVisibility(View.GONE);
        buttonCommentsDisabled.setText(text);
        buttonCommentsDisabled.setVisibility(View.VISIBLE);
        buttonUserNotAuthorized.setVisibility(View.GONE);
        buttonUserBanned.setVisibility(View.GONE);
    }

    private void setUserBannedState() {
        // Example: userBannedTo null or 0 gives the open-ended text; a positive value adds the end
        // time.
        final String text = userBannedTo != null && userBannedTo > 0 ? getString(R.string.comment_banned_to,
                TimeUtils.unixToBannedTo(userBannedTo)) : getString(R.string.comment_banned);

        editComment.setVisibility(View.GONE);
        buttonPostComment.setVisibility(View.GONE);
        progressPostComment.setVisibility(View.GONE);
        buttonCommentsDisabled.setVisibility(View.GONE);
        buttonUserNotAuthorized.setVisibility(View.GONE);
        buttonUserBanned.setText(text);
        buttonUserBanned.setVisibility(View.VISIBLE);
    }

    /**
     * Maps eid groups to header icon types; eid 100 has an icon but no disabled text of its own,
     * and any unlisted eid gives -1.
     */
    private int titleIconTypeByEid(final long eid) {
        if (eid == 1) {
            return 1;
        }
        if (eid == 301 || eid == 302 || eid == 303) {
            return 2;
        }
        if (eid == 121 || eid == 122) {
            return 9;
        }
        if (eid == 100) {
            return 8;
        }
        return -1;
    }
}

/*
 * Flattens a tree of comments into rows for an ExpandableListView. putData walks each top-level
 * comment, adds it as a master row, then adds its descendants depth-first as reply rows. When
 * there are more than two descendants, only the first two stay visible and the rest go into one
 * collapsible "more" row whose children are the hidden replies. getGroupType tells the three row
 * kinds apart from isReply and subItems, and getGroupView and getChildView bind each row, marking
 * comments newer than eventSince and routing taps to the onWriteComment callback.
 */
package ru.syvovio.client.features.comments;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.value.nt.NtComment;
import ru.syvovio.client.utils.TimeUtils;

class AdapterComments extends BaseExpandableListAdapter {

    /**
     * Row kinds returned by getGroupType; getGroupTypeCount must stay equal to their count, 3, so
     * the list only recycles views between rows of the same kind.
     */
    private static final int TYPE_MASTER = 0;
    private static final int TYPE_REPLY = 1;
    private static final int TYPE_MORE = 2;

    /**
     * Flat group list in display order; only "more" rows carry subItems.
     */
    private final List<SuperItem> items = new ArrayList<>();

    /**
     * Stays false until the first putData, even an empty one; isEmpty reports its negation.
     */
    private boolean isDataLoaded = false;
    private final LayoutInflater inflater;
    private final Consumer<NtComment> onWriteComment;
    /**
     * Compared with each comment's ts for the "new" marker; a value of zero or below turns the
     * marker off.
     */
    private final long eventSince;

    public AdapterComments(
        @NonNull Context context,
        long eventSince,
        @NonNull Consumer<NtComment> onWriteComment
    ) {
        this.inflater = LayoutInflater.from(context);
        this.eventSince = eventSince;
        this.onWriteComment = onWriteComment;
    }

    /**
     * Rebuilds all rows from scratch. Example: a top-level comment A has replies B and D, and B
     * has reply C, so the descendants are B, C, D. Since that is more than two, the rows become A,
     * B, C and a "more" row holding D. With exactly two descendants, both become plain rows.
     */
    public void putData(@NonNull List<NtComment> nco) {
        isDataLoaded = true;
        items.clear();

        if (nco.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        for (NtComment c : nco) {
            items.add(new SuperItem(c, false));

            List<SuperItem> children = getChildren(c);

            if (children.isEmpty()) {
                continue;
            }

            if (children.size() > 2) {
                items.add(children.get(0));
                items.add(children.get(1));

                // The "more" row has no comment of its own; isReply true together with non-null
                // subItems is what makes it TYPE_MORE.
                SuperItem item = new SuperItem(null, true);
                item.isReply = true;
                item.subItems = new ArrayList<>();
                item.subItems.addAll(children.subList(2, children.size()));
                items.add(item);
            } else {
                items.addAll(children);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns every descendant in preorder, each flagged as a reply, so grandchildren appear right
     * after their parent at the same visual level. A null comment or one without children gives an
     * empty list.
     */
    private List<SuperItem> getChildren(@Nullable NtComment comment) {
        List<SuperItem> list = new ArrayList<>();

        if (comment == null || comment.getChilds().isEmpty()) {
            return list;
        }

        for (NtComment c : comment.getChilds()) {
            list.add(new SuperItem(c, true));
            list.addAll(getChildren(c));
        }

        return list;
    }

    @Override
    public boolean isEmpty() {
        return !isDataLoaded;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only "more" rows have children; master and reply rows report zero, so the list does not
        // ask getChild for them.
        return items.get(groupPosition).subItems == null ? 0 : items.get(groupPosition).subItems.size();
    }

    @Override
    public SuperItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public SuperItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).subItems.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions, so they change whenever putData replaces or reorders rows.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View container;
        ViewHolder holder;
        // The type picks both the layout to inflate and which holder fields exist; a recycled view
        // matches because the list reuses views per group type.
        int type = getGroupType(groupPosition);

        if (convertView == null) {
            holder = new ViewHolder();

            if (type == TYPE_REPLY || type == TYPE_MASTER) {
                container = inflater.inflate(R.layout.item_list_comment, null);

                holder.convertView = container;
                holder.textAuthor = container.findViewById(R.id.text_author);
                holder.textText = container.findViewById(R.id.text_text);
                holder.isChild = container.findViewById(R.id.is_child);
                holder.isNew = container.findViewById(R.id.view_is_new);
            } else {
                // The more layout fills only textText, and the other holder fields stay null, so
                // they must not be touched for TYPE_MORE rows.
                container = inflater.inflate(R.layout.item_list_comment_more, null);
                holder.textText = container.findViewById(R.id.text_more);
            }

            container.setTag(holder);
        } else {
            container = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == TYPE_REPLY || type == TYPE_MASTER) {
            SuperItem item = getGroup(groupPosition);

            // Deleted comments show only the deleted text; author, "new" marker and click listener
            // are cleared so a recycled view keeps nothing from its last comment.
            if (item.comment.isDeleted()) {
                holder.textText.setText(R.string.comment_deleted);
                holder.textAuthor.setText("");
                holder.isNew.setVisibility(View.INVISIBLE);
                container.setOnClickListener(null);
            } else {
                // The author line is "person, relative time" rendered as HTML, and the body gets
                // the same HTML treatment.
                String text = String.format("%s, %s", item.comment.getPerson(), TimeUtils.unixToNews(item.comment.getTs()));
                holder.textAuthor.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                holder.textText.setText(Html.fromHtml(item.comment.getText(), Html.FROM_HTML_MODE_LEGACY));
                holder.isChild.setVisibility(type == TYPE_REPLY ? View.VISIBLE : View.GONE);
                // Example: eventSince 1000 marks a comment with ts 1001 as new but not one with ts
                // 1000; eventSince 0 hides the marker on every row.
                holder.isNew.setVisibility(eventSince > 0 && item.comment.getTs() > eventSince
                        ? View.VISIBLE
                        : View.INVISIBLE
                );
                container.setOnClickListener(v -> startWriteReply(item.comment));
            }
        } else {
            SuperItem item = getGroup(groupPosition);
            // The hidden-reply count is passed twice, once to pick the plural form and once as the
            // format argument (for example, 3 hidden replies); an expanded row uses the
            // comments_more_a plurals instead.
            holder.textText.setText(
                    App.getInst().getResources().getQuantityString(
                            isExpanded ? R.plurals.comments_more_a : R.plurals.comments_more,
                            item.subItems.size(),
                            item.subItems.size()
                    )
            );
        }

        return container;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children only come from "more" rows, so each one is a reply and always uses the comment
        // layout with the child indicator shown.
        ViewHolder holder;
        View container;

        if (convertView == null) {
            holder = new ViewHolder();
            container = inflater.inflate(R.layout.item_list_comment, null);

            holder.convertView = container;
            holder.textAuthor = container.findViewById(R.id.text_author);
            holder.textText = container.findViewById(R.id.text_text);
            holder.isChild = container.findViewById(R.id.is_child);
            holder.isNew = container.findViewById(R.id.view_is_new);

            container.setTag(holder);
        } else {
            container = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        SuperItem item = getChild(groupPosition, childPosition);

        if (item.comment.isDeleted()) {
            holder.textText.setText(R.string.comment_deleted);
            holder.textAuthor.setText("");
            holder.isNew.setVisibility(View.INVISIBLE);
            container.setOnClickListener(null);
        } else {
            String text = String.format("%s, %s", item.comment.getPerson(), TimeUtils.unixToNews(item.comment.getTs()));
            holder.textAuthor.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            holder.textText.setText(Html.fromHtml(item.comment.getText(), Html.FROM_HTML_MODE_LEGACY));
            holder.isChild.setVisibility(View.VISIBLE);
            holder.isNew.setVisibility(eventSince > 0 && item.comment.getTs() > eventSince
                    ? View.VISIBLE
                    : View.INVISIBLE
            );
            container.setOnClickListener(v -> startWriteReply(item.comment));
        }

        return container;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // A reply row with subItems is the "more" row, a reply row without them is a plain reply,
        // and anything not flagged as a reply is a master.
        SuperItem item = items.get(groupPosition);

        if (item.isReply) {
            return item.subItems == null ? TYPE_REPLY : TYPE_MORE;
        } else {
            return TYPE_MASTER;
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    private void startWriteReply(NtComment master) {
        onWriteComment.accept(master);
    }

    /**
     * Data for one row: comment is null only for "more" rows, and subItems is set only for them.
     */
    private static class SuperItem {
        private final NtComment comment;

        public SuperItem(NtComment c, boolean isReply) {
            this.isReply = isReply;
            this.comment = c;
        }

        public List<SuperItem> subItems;
        public boolean isReply;
    }

    /**
     * Holds the views found once at inflation, so rebinding a recycled row skips findViewById.
     */
    private static class ViewHolder {
        View convertView;
        View isNew, isChild;
        TextView textAuthor, textText;
    }
}

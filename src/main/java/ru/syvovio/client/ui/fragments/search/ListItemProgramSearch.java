/*
 * Binds one program from search results to a reusable list row showing image, title, optional
 * annotation and time, with share and favorite buttons in a contextual panel. getView fills a
 * ViewHolder and keeps it in mTag, which the contextual and favorite callbacks use to update that
 * row's favorite icon. Tapping the row opens the program's link and title as content. The favorite
 * button removes an existing favorite at once or asks through a dialog before adding one.
 */
package ru.syvovio.client.ui.fragments.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.custom.IContextualListener;
import ru.syvovio.client.ui.custom.ItemContainer;
import ru.syvovio.client.ui.dialogs.DialogFavoriteDownload;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ListItemProgramSearch extends ListItem implements IContextualListener,
        FavoriteManager.OnFavoriteEventListener, View.OnClickListener {

    private class ViewHolder {
        AsyncImageView imageItem;
        TextView textTitle;
        TextView textAnnotation;
        TextView textTs;
        ImageButton buttonAlarm;
        ImageButton buttonFavorite;
        ImageButton buttonShare;
    }

    private ViewHolder mTag;

    private NtProgram mObject;

    public ListItemProgramSearch(IFragmentHelper fragmentHelper, BaseFragment initialFragment,
            NtProgram object) {
        super(fragmentHelper, initialFragment);
        mObject = object;
    }

    /**
     * Sorts newest first and requires the other item to be a ListItemProgramSearch, or the cast
     * throws; with this ts 300 and the other's 100 the result is -1, so this item comes first.
     */
    @Override
    public int compareTo(ListItem another) {
        ListItemProgramSearch o = (ListItemProgramSearch) another;
        return o.mObject.ts == mObject.ts ? 0 : o.mObject.ts > mObject.ts ? 1 : -1;
    }

    @Override
    public int getType() {
        return 15;
    }

    @Override
    public View getView(LayoutInflater inflater, View v) {

        ViewHolder tag;
        // A null view means nothing can be recycled, so a row is inflated, always in contextual
        // mode, and its holder saved as the tag; otherwise the saved holder is reused.
        if (v == null) {
            tag = new ViewHolder();
            v = inflater.inflate(R.layout.item_list_program_search, null);
            ((ItemContainer) v).init(true);
            tag.imageItem = (AsyncImageView) v.findViewById(R.id.image_item);
            tag.textTitle = (TextView) v.findViewById(R.id.text_title);
            tag.textAnnotation = (TextView) v.findViewById(R.id.text_annotation);
            tag.buttonAlarm = (ImageButton) v.findViewById(R.id.button_alarm);
            tag.buttonFavorite = (ImageButton) v.findViewById(R.id.button_favorite);
            tag.buttonShare = (ImageButton) v.findViewById(R.id.button_share);
            tag.textTs = (TextView) v.findViewById(R.id.text_ts);
            v.setTag(tag);
        } else {
            tag = (ViewHolder) v.getTag();
        }

        mTag = tag;

        tag.imageItem.setUrl(mObject.img);
        tag.textTitle.setText(mObject.title);

        // An empty annotation hides its view so it takes no space; annotation must not be null
        // here.
        if (mObject.annotation.length() > 0) {
            tag.textAnnotation.setVisibility(View.VISIBLE);
            tag.textAnnotation.setText(mObject.annotation);
        } else {
            tag.textAnnotation.setVisibility(View.GONE);
        }

        // The alarm button is hidden for every row of this kind.
        tag.buttonAlarm.setVisibility(View.GONE);

        // Only share and favorite get this item's onClick; no other button in the row is wired.
        tag.buttonShare.setOnClickListener(this);
        tag.buttonFavorite.setOnClickListener(this);

        tag.textTs.setText(TimeUtils.unixToSearchProgram(mObject.ts));

        // Replaced on each bind so a recycled row opens this item's program, not the previous
        // one's.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Bundle b = new Bundle(2);
                b.putString("link", mObject.link);
                b.putString("title", mObject.title);

                getFragmentHelper().openContent(getInitialFragment(), 3, b);
            }
        });

        ((ItemContainer) v).setOpen(false);
        ((ItemContainer) v).setOnContextualListener(this);

        return v;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    /**
     * Recomputes the favorite icon from FavoriteManager on every open, since favorites may have
     * changed since binding; unlike the news row, opening changes no colors.
     */
    @Override
    public void onContextualOpen() {

        mTag.buttonFavorite
                .setImageResource(FavoriteManager.getInstance().isFavorite(mObject) ? R.drawable.ic_contextual_favorite_a_
                        : R.drawable.ic_contextual_favorite_);

    }

    @Override
    public void onContextualClose() {
        // empty
    }

    @Override
    public void onFavoriteAdded() {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_favorite_a_);
    }

    @Override
    public void onFavoriteDeleted() {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_favorite_);
    }

    @Override
    public void onFavoriteError() {
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_comments:
                toComments();
                break;

            case R.id.button_share:
                share();
                break;

            case R.id.button_favorite:
                // An existing favorite is removed at once; otherwise the dialog asks whether to
                // download video, and its answer is passed to addFavorite.
                if (FavoriteManager.instance.isFavorite(mObject)) {
                    FavoriteManager.instance.removeFavorite(mObject, this);
                } else {
                    DialogFavoriteDownload dialog = new DialogFavoriteDownload();
                    dialog.setOnDialogFavoriteListener(new DialogFavoriteDownload.OnDialogFavoriteListener() {
                        @Override
                        public void onStartDoFavorite(final boolean needDownloadVideo) {
                            FavoriteManager.instance.addFavorite(mObject, needDownloadVideo,
                                    ListItemProgramSearch.this);
                        }
                    });
                    dialog.show(getFragmentHelper().getActivity().getFragmentManager(), "fdlg");
                }
                break;

            default:
                break;
        }
    }

    private void share() {
        Utils.share(getFragmentHelper().getActivity(), mObject);
    }

    /**
     * Builds the same comments request as the news row: eid 1, the id and the object as a
     * parcelable, opened as content type 13.
     */
    private void toComments() {

        Bundle b = new Bundle(3);
        b.putLong("eid", 1);
        b.putLong("oid", mObject.id);
        b.putParcelable("data", mObject);
        getFragmentHelper().openContent(getInitialFragment(), 13, b);

    }

}

/*
 * Home-screen row for one program entry: getView binds its title, time and image into a reusable
 * view and wires three action buttons plus a row tap. The row view is an ItemContainer that can
 * slide open. onContextualOpen and onContextualClose switch its colors, and opening also refreshes
 * the favorite and alarm icons. The bound ViewHolder is kept in mTag, which the button handler,
 * the favorite callbacks and setOpened all write through, so they act on whichever view this item
 * was last bound to. Items sort by timestamp, newest first.
 */
package ru.syvovio.client.ui.fragments.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.db.DbClient;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.custom.IContextualListener;
import ru.syvovio.client.ui.custom.ItemContainer;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ListItemProgram extends ListItem implements View.OnClickListener, IContextualListener, FavoriteManager.OnFavoriteEventListener {


    private NtProgram mObject;
    private class ViewHolder {
        TextView textTitle;
        TextView textTs;
        AsyncImageView imageItem;
        ItemContainer container;
        ImageButton buttonAlarm;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
    }

    /**
     * Holder of the view most recently bound by getView. It is null until the first bind, and
     * setOpened's try block absorbs that case.
     */
    private ViewHolder mTag;
    private int mColorTextNext;
    private int mColorLast;
    private int mColorTs;
    private int mColorContextual;

    public ListItemProgram(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtProgram pg) {
        super(fragmentHelper, initialFragment);

        mObject = pg;

        // Colors are resolved once from application resources, so each bind or open only picks
        // among them.
        Resources res = Presenter.getInst().getApplicationContext().getResources();

        mColorLast = res.getColor(R.color.program_last);
        mColorTextNext = res.getColor(R.color.program_next_title);
        mColorTs = res.getColor(R.color.program_ts);

        mColorContextual = res.getColor(R.color.contextual_text_a);

    }

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public View getView(LayoutInflater inflater, View v) {
        getType();
        ViewHolder tag;

        // On first use the view is inflated and its children are cached in a ViewHolder stored as
        // the view's tag. A recycled view supplies that holder instead.
        if (v == null) {
            tag = new ViewHolder();

            v = inflater.inflate(R.layout.item_list_program_in_home_screen, null);

            tag.textTitle = (TextView) v.findViewById(R.id.text_title);
            tag.textTs = (TextView) v.findViewById(R.id.text_ts);
            tag.imageItem = (AsyncImageView) v.findViewById(R.id.image_item);

            ((ItemContainer)v).init(true);
            // The inflated root is itself the ItemContainer, initialized as contextual, and it
            // also serves as the holder's container.
            tag.container = (ItemContainer)v;


            tag.buttonAlarm = (ImageButton) v.findViewById(R.id.button_alarm);
            tag.buttonShare = (ImageButton) v.findViewById(R.id.button_share);
            tag.buttonFavorite = (ImageButton) v.findViewById(R.id.button_favorite);

            v.setTag(tag);

        } else {
            tag = (ViewHolder) v.getTag();
        }

        mTag = tag;

        tag.textTitle.setText(mObject.title);
        tag.textTs.setText(TimeUtils.unixToHoursMinuteProgram(mObject.ts));

        // The alarm button shows only for status 2; any other status hides it.
        if(mObject.st == 2) {
            tag.buttonAlarm.setVisibility(View.VISIBLE);
        } else {
            tag.buttonAlarm.setVisibility(View.GONE);
        }

        tag.imageItem.setUrl(mObject.img);
        // Listeners are reassigned on every bind so that a recycled view's buttons report to this
        // item, not to the one it showed before.
        tag.buttonAlarm.setOnClickListener(this);
        tag.buttonFavorite.setOnClickListener(this);
        tag.buttonShare.setOnClickListener(this);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty link opens screen kind 3 with the link and title. With no link,
                // status 1 records user action 4 and sends model message 1028, and any other
                // status does nothing.
                if (mObject.link != null && !"".equals(mObject.link)) {
                    Bundle b = new Bundle(2);
                    b.putString("link", mObject.link);
                    b.putString("title", mObject.title);
                    getFragmentHelper().openContent(getInitialFragment(), 3, b);

                } else if (mObject.st == 1) {
                    StatisticHelper.instance.sendUserAction(4, null);
                    Presenter.getInst().sendModelMessage(1028);
                }


            }
        });

        ((ItemContainer)v).setOpen(false);
        // A recycled view may have been left open by a previous item, so the closed state and
        // colors are reset on every bind.
        setOpened(false);

        ((ItemContainer)v).setOnContextualListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this listener, and their ids choose the action.
        switch (v.getId()) {
            case R.id.button_share:
                Utils.share(getFragmentHelper().getActivity(), mObject);
                break;
            case R.id.button_favorite:
                // The favorite state toggles from its current value. The result arrives through
                // onFavoriteAdded or onFavoriteDeleted, which update the icon.
                if(FavoriteManager.instance.isFavorite(mObject)) {
                    FavoriteManager.instance.removeFavorite(mObject,this);
                } else {
                    FavoriteManager.instance.addFavorite(mObject, false, this);
                }
                break;
            case R.id.button_alarm:
                // The alarm toggles by the database state: an existing alarm sends message 1032
                // and shows the inactive icon, otherwise 1031 is sent and the active icon shown.
                // The icon changes at once rather than after the model answers.
                if(DbClient.instance.isAlarm(mObject)) {
                    Presenter.getInst().sendModelMessage(1032, mObject);
                    mTag.buttonAlarm.setImageResource(R.drawable.ic_contextual_alarm_);
                } else {
                    Presenter.getInst().sendModelMessage(1031, mObject);
                    mTag.buttonAlarm.setImageResource(R.drawable.ic_contextual_alarm_a_);
                }
                break;
        }
    }

    @Override
    public int compareTo(ListItem another) {
        // Both items must be ListItemProgram, or the cast throws. The greater timestamp sorts
        // first: with this ts 100 and the other 200, the result is 1, placing this item after the
        // other.
        ListItemProgram anotherItem = (ListItemProgram) another;
        return anotherItem.mObject.ts == mObject.ts ? 0 : anotherItem.mObject.ts > mObject.ts ? 1 : -1;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void onContextualOpen() {
        // Both icons are re-read on open, since the favorite or alarm state may have changed while
        // the row was closed.
        mTag.buttonFavorite.setImageResource(FavoriteManager.getInstance().isFavorite(mObject) ? R.drawable.ic_contextual_favorite_a_ : R.drawable.ic_contextual_favorite_);
        mTag.buttonAlarm.setImageResource(DbClient.instance.isAlarm(mObject) ? R.drawable.ic_contextual_alarm_a_ : R.drawable.ic_contextual_alarm_);
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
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

    private void setOpened(boolean b) {
        try {
            // An open row uses the contextual color for title and time. When closed, a status 0
            // title takes the last color and any other status the next color. Exceptions, such as
            // a null mTag before the first bind, are only logged.
            mTag.textTitle.setTextColor(b ? mColorContextual : mObject.st == 0 ? mColorLast : mColorTextNext);
            mTag.textTs.setTextColor(b ? mColorContextual : mColorTs);
            mTag.container.setBackgroundResource(b ? R.color.contextual_background_a : R.color.contextual_background);
        } catch (Exception e) {
            L.e("error", e);
        }
    }

}

/*
 * Shows one card as a scrolling list of rows. If the entry at mPosition in the inherited mNewsList
 * is only a partial item, updateViews asks the model layer for the full item and clears the
 * adapter. handleMessage takes the loaded item as message 5, swaps it into the list and calls
 * updateViews again, which now builds the rows. Loading a full item also sends its stat callback
 * request on a background task and reports screen-view and mediascope events.
 */
package ru.syvovio.client.ui.fragments.cards;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.mediascope.events.ViewMaterialMediascopeEvent;
import ru.syvovio.client.model.network_old.RequestHelper;
import ru.syvovio.client.model.network_old.value.nt.NtCardBlock;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.news.FragmentNewsConcrete;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemDivider;
import ru.syvovio.client.utils.JavaCoroutineCrutch;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.UiUtils;

public abstract class BaseFragmentCardConcrete extends FragmentNewsConcrete {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.card_conctere));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public boolean handleMessage(Message msg) {
        // Only code 5 is handled here; any other code returns false.
        switch (msg.what) {
            // loaded news item
            case 5:
                String link = msg.getData().getString("link");
                // A reply for a link other than the current entry's is consumed but ignored, so a
                // late reply for a different card cannot replace the current entry.
                if (!Objects.equals(link, mNewsList.get(mPosition).getLink()))
                    return true;
                NtNews news = (NtNews) msg.obj;

                // A null item, or one that is still not full, counts as a failed load.
                if (news != null && news.isFull()) {
                    if (news.getStatCallback() != null) {
                        // The stat callback URL is requested off the main thread and its response
                        // is dropped; the lambda returns null because nothing reads its result.
                        JavaCoroutineCrutch.doAsync(this, () -> {
                            RequestHelper.requestToString(news.getStatCallback());
                            return null;
                        });

                    }

                    // The screen name is "Cards/" plus the item id, so id 42 gives "Cards/42".
                    // updateViews passes the same string to the smart-text rows.
                    Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(
                            new ScreenViewEvent("Cards/" + news.getId(), news.getTitle(), getFromFavorites(), getFromPush())
                    );
                    Injector.INSTANCE.appComponent().mediascopeAnalyticsTracker().sendEvent(new ViewMaterialMediascopeEvent(news.getId()));
                    // Removing and adding at the same index swaps the partial item for the full
                    // one. updateViews reads this slot, so without the swap it would request the
                    // item again.
                    mNewsList.remove(mPosition);
                    mNewsList.add(mPosition, news);
                    // Any failure while rebuilding the rows is logged, and the message still
                    // counts as handled.
                    try {
                        updateViews();
                    } catch (Exception e) {
                        L.e("error", e);
                    }
                } else {
                    L.e("loading fail");
                    loadingFail();
                }
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the rows for the entry at mPosition. The footer is enabled only when that item is
     * full.
     */
    @Override
    protected void updateViews() {
        NtNews news = mNewsList.get(mPosition);

        setFooterEnabled(news.isFull());

        if (!news.isFull()) {
            // request the full news item
            Presenter.getInst().sendModelMessage(4, news.getLink());
            // Clears the previous rows so they are not shown while the full item loads.
            mAdapter.removeAll();
            return;
        }

        // The list is scrolled back to the top before the new rows are set.
        mPullToRefresh.getRefreshableView().setSelection(0);
        checkCanPull();


        List<ListItem> items = new ArrayList<>();

        // Both buttons need a text translation to be present. The text button also needs at least
        // one post, and the video button needs the translation to be live, so both can show at
        // once.
        boolean isTextTranslation = news.isTextTranslation() && news.getTextTranslation() != null
                && news.getTextTranslation().getPostsCount() > 0;
        boolean isVideoTranslation = news.isTextTranslation() && news.getTextTranslation() != null
                && news.getTextTranslation().isLive();

        mButtonTextTranslation.setVisibility(isTextTranslation ? View.VISIBLE : View.GONE);
        mButtonVideoTranslation.setVisibility(isVideoTranslation ? View.VISIBLE : View.GONE);

        // шапочка
        items.add(new ListItemCardHeader(getFragmentHelper(), this, news));

        // For a card with two blocks, the rows come out as: header, divider, title, text rows,
        // divider, title, text rows.
        for (NtCardBlock block : news.getBlocks()) {
            // разделитель
            items.add(new ListItemDivider(R.layout.item_list_divider_card_block));
            // заголовок блока
            items.add(new ListItemCardBlockTitle(getFragmentHelper(), this, block.getTitle()));
            // содержимое карточки
            items.addAll(
                    UiUtils.processSmartText(
                            getFragmentHelper(), this, block.getSmartText(),
                            "Cards/" + news.getId()
                    )
            );
        }
        mAdapter.setData(items);
    }

    @Override
    public Screen getFragmentType() {
        return Screen.CARD_CONCRETE;
    }
}

/*
 * Wraps one subscription item returned by the server for display in the subscription lists. It
 * picks the list-row class from the item's eid, formats the comment counter into a TextView, and
 * asks the server on a background thread to reset the item's counters. The remaining methods pass
 * the item's fields through unchanged, except the title, which has its HTML markup stripped.
 */
package ru.syvovio.client.model;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtCenz;
import ru.syvovio.client.model.network_old.value.nt.NtSubscriptionItem;
import ru.syvovio.client.model.social.SocialManager;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.subscriptions.ListItemSubscriptionsBlog;
import ru.syvovio.client.ui.fragments.subscriptions.ListItemSubscriptionsNews;
import ru.syvovio.client.ui.fragments.subscriptions.ListItemSubscriptionsProg;
import ru.syvovio.client.ui.fragments.subscriptions.ListItemSubscriptionsTheme;
import ru.syvovio.client.ui.fragments.subscriptions.ListItemSubscriptionsVideo;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;

public class SubscribtionObject {

    /**
     * Every getter and every decision in this class reads this single item; it is set once, in the
     * constructor.
     */
    private NtSubscriptionItem mSubscriptionItem;

    public SubscribtionObject(NtSubscriptionItem subscriptionItem) {
        mSubscriptionItem = subscriptionItem;
    }

    /**
     * Eid 1 gives a news row, 301 a video row, 121 or 122 a theme row, 2 a program row and 100 a
     * blog row; any other eid returns null, so callers must handle a missing row.
     */
    public ListItem obtainListItem(FragmentHelper fragmentHelper, BaseFragment baseFragment) {
        if (mSubscriptionItem.getEid() == 1L) {
            return new ListItemSubscriptionsNews(fragmentHelper, baseFragment, this);
        } else if (mSubscriptionItem.getEid() == 301L) {
            return new ListItemSubscriptionsVideo(fragmentHelper, baseFragment, this);
        } else if (mSubscriptionItem.getEid() == 121L
                || mSubscriptionItem.getEid() == 122L) {
            return new ListItemSubscriptionsTheme(fragmentHelper, baseFragment, this);
        } else if (mSubscriptionItem.getEid() == 2L) {
            return new ListItemSubscriptionsProg(fragmentHelper, baseFragment, this);
        } else if (mSubscriptionItem.getEid() == 100L) {
            return new ListItemSubscriptionsBlog(fragmentHelper, baseFragment, this);
        }
        return null;
    }

    public void resetSubs(final NtConstants.SubscriptionResetType subscriptionResetType) {
        // Fire-and-forget: the caller receives no result, and any exception, including one raised
        // while reading the current profile's token, is only logged.
        new Thread(() -> {
            try {
                NtFacade.subscriptionsReset(mSubscriptionItem.getEid(), mSubscriptionItem.getId(), SocialManager.getInst().getCurrentProfile().getToken().getToken(), subscriptionResetType);
            } catch (Exception e) {
                L.e(e);
            }
        }).start();
    }

    public void processCc(TextView txt) {
        // A comment count of zero or less hides the view completely.
        if (mSubscriptionItem.getCc() > 0) {
            txt.setVisibility(View.VISIBLE);
            int commentEvent = mSubscriptionItem.getCommentEvent();
            // New comments switch the view to the alternate icon and show them as "new / total".
            if (commentEvent > 0) {
                txt.setCompoundDrawablesWithIntrinsicBounds(txt.getContext().getResources().getDrawable(R.drawable.ic_contextual_cc_a_), null, null, null);
                String newComsStr = String.valueOf(commentEvent);
                String allComsStr = " / " + mSubscriptionItem.getCc();
                SpannableStringBuilder ss = new SpannableStringBuilder();
                ss.append(newComsStr);
                ss.append(allComsStr);
                // Example: commentEvent 3 and cc 12 give the text "3 / 12"; characters 0..1 take
                // the green colour and 1..6 take the timestamp colour.
                ss.setSpan(new ForegroundColorSpan(App.getInst().getResources().getColor(R.color.subscriptions_green)), 0, newComsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(App.getInst().getResources().getColor(R.color.timestamp)), newComsStr.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt.setText(ss);
            } else {
                // With no new comments, only the total is shown, next to the plain icon.
                txt.setCompoundDrawablesWithIntrinsicBounds(txt.getContext().getResources().getDrawable(R.drawable.ic_contextual_cc_), null, null, null);
                txt.setText(String.valueOf(mSubscriptionItem.getCc()));
            }
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    public long getEid() {
        return mSubscriptionItem.getEid();
    }

    public long getId() {
        return mSubscriptionItem.getId();
    }
    

    /**
     * Html.fromHtml turns markup and entities into plain text, so "&amp;" comes back as "&"; a
     * null title is returned as null rather than passed to the parser.
     */
    public String getTitle() {
        if (mSubscriptionItem.getTitle() != null)
            return Html.fromHtml(mSubscriptionItem.getTitle()).toString();
        else
            return mSubscriptionItem.getTitle();
    }

    public String getLink() {
        return mSubscriptionItem.getLink();
    }

    public String getImg() {
        return mSubscriptionItem.getImg();
    }

    public String getShareLink() {
        return mSubscriptionItem.getShareLink();
    }

    public NtCenz getR() {
        return mSubscriptionItem.getR();
    }

    public int getCount() {
        return mSubscriptionItem.getCount();
    }

    public int getMainEvent() {
        return mSubscriptionItem.getMainEvent();
    }

    public int getCommentEvent() {
        return mSubscriptionItem.getCommentEvent();
    }

    public long getCommentEventSince() {
        return mSubscriptionItem.getCommentEventSince();
    }

    public String getAuthor() {
        return mSubscriptionItem.getAuthor();
    }
}

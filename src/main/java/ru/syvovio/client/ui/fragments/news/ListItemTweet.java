/*
 * Shows one tweet as a list row. The constructor starts loading the tweet by id, and getView
 * returns a LinearLayout that shows a loading placeholder until the tweet arrives. Both share
 * mTweetView and a weak reference to the row last bound, so whichever happens second puts the
 * TweetView into the row. If the tweet is already loaded, getView does it; otherwise the load
 * callback does, provided the row is still bound to this item. The ViewHolder's owner field
 * records which item a recycled row currently shows.
 */
package ru.syvovio.client.ui.fragments.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.LoadCallback;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemTweet extends ListItem {

    /**
     * Stays null until the load succeeds; a failed load leaves it null, so the row keeps showing
     * its placeholder.
     */
    private TweetView mTweetView;
    /**
     * Weak so that a pending load does not keep a recycled or discarded row alive; it is reset at
     * the end of each getView call.
     */
    private WeakReference<LinearLayout> mWeakView;

    public ListItemTweet(IFragmentHelper fragmentHelper, BaseFragment mothersFragment, long tweetId) {
        super(fragmentHelper, mothersFragment);

        TweetUtils.loadTweet(tweetId, new LoadCallback<Tweet>() {
            @Override
            public void success(Tweet tweet) {
                mTweetView = new TweetView(getFragmentHelper().getActivity(),
                        tweet,
                        R.style.TweetStyle);
                // Replace the loading placeholder if the row is still alive
                if (mWeakView!= null && !mWeakView.isEnqueued() && mWeakView.get() != null
                        && ((ViewHolder) mWeakView.get().getTag()).owner == ListItemTweet.this) {
                    // The owner check matters because the row may have been recycled for another
                    // item since getView ran; without it, this tweet would overwrite that item's
                    // row.
                    mWeakView.get().removeAllViews();
                    mWeakView.get().setBackgroundResource(R.drawable.bg_tweet_in_news_);
                    mWeakView.get().addView(mTweetView);
                }
            }

            // Nothing is done on failure, so the row keeps the loading element indefinitely.
            @Override
            public void failure(TwitterException e) {
            }
        });
    }

    @Override
    public int getType() {
        return 43;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        // A new row starts with the placeholder on the plain background, so a freshly created row
        // is never empty.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.view = new LinearLayout(getFragmentHelper().getActivity());
            holder.view.setBackgroundResource(R.color.background);
            holder.view.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            holder.view.addView(inflater.inflate(R.layout.item_list_load_element, null),
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            convertView = holder.view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A TweetView can have only one parent, so it is detached from its previous holder
        // before being moved into the current one.
        holder.owner = this;
        if (mTweetView != null) {
            if (mTweetView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTweetView.getParent()).removeView(mTweetView);
            }
            holder.view.removeAllViews();
            holder.view.setBackgroundResource(R.drawable.bg_tweet_in_news_);
            holder.view.addView(mTweetView);
        } else if (holder.view.getChildCount() == 0 || holder.view.getChildAt(0) instanceof TweetView) {
            holder.view.removeAllViews();
            holder.view.setBackgroundResource(R.color.background);
            holder.view.addView(inflater.inflate(R.layout.item_list_load_element, null),
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Recorded after binding, so a late load callback targets the row this item was most
        // recently given, and owner was set to this item above for that callback to compare.
        mWeakView = new WeakReference<LinearLayout>(holder.view);
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int compareTo(ListItem item) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + getClass().getName());
    }

    /**
     * Stored as the row's tag; owner is rewritten on every getView call, so it names the item last
     * bound to that row.
     */
    private class ViewHolder {
        LinearLayout view;
        ListItemTweet owner;
    }
}

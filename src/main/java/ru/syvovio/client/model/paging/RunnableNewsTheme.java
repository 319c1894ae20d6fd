/*
 * Builds a theme page that mixes news rows with cards and videos. On page 1 it first fetches the
 * theme with the last flag set to collect cards and videos into listForConcatenation. Then, for
 * every page, it fetches news 30 at a time. Each page's news rows are merged with the collected
 * cards and videos, sorted newest first, and cut to the window between the first and last news
 * entries' timestamps, so cards and videos sit beside news from the same time range. run builds
 * the result in listItems, and postRun only hands it over.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtThemeContainer;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.cards.ListItemCard;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.fragments.video.ListItemVideoBig;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableNewsTheme extends BasePagingRunnable {
    private String mLink;

    protected BaseFragment mInitialFragment;
    protected FragmentHelper mFragmentHelper;
    /**
     * Holds the card and video rows collected on page 1; they are added to each page's news rows
     * before sorting.
     */
    List<ListItem> listForConcatenation = new ArrayList<>();
    private List<ListItem> listItems;


    public RunnableNewsTheme(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link){
        this.mFragmentHelper = fragmentHelper;
        this.mInitialFragment = initialFragment;
        this.mLink = link;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page) {
        // This may be null when the news fetch failed or a window bound was not found.
        return listItems;
    }

    @Override
    public boolean run(int page) {
        NtThemeContainer data;
        if(page == 1){
            NtThemeContainer firstPage = NtFacade.INSTANCE.getThemeConcrete(mLink, 30, 0, true);
            if(firstPage!=null){
                for(NtNews news : firstPage.getCards()){
                    ListItemCard card = new ListItemCard(mFragmentHelper, mInitialFragment, news);
                    listForConcatenation.add(card);
                }
                for(NtVideo video : firstPage.getVideos()) {
                    ListItem item;
                    if(video.isDetailed()) {
                        item = new ListItemVideoBig(mFragmentHelper, mInitialFragment, video);
                    } else {
                        item = new ListItemVideo(mFragmentHelper, mInitialFragment, video);
                    }
                    listForConcatenation.add(item);
                }
            }
            data = NtFacade.INSTANCE.getThemeConcrete(mLink, 30, 0, false);
        } else {
            data = NtFacade.INSTANCE.getThemeConcrete(mLink, 30, (page - 1) * 30, false);
        }
         // More pages follow only when the news fetch returned exactly 30 entries.
         boolean result = data != null && data.getNews().size() == 30;

        Long minTs = null, maxTs = null;
        listItems = null;

        if(data != null) {
            List<ListItem> list = new ArrayList<>();
            for(int i = 0; i<data.getNews().size(); i++){
                NtNews news = data.getNews().get(i);
                list.add(news.isShowImage() ? new ListItemNewsBig(mFragmentHelper, mInitialFragment, news, false) : new ListItemNewsSmall(mFragmentHelper, mInitialFragment, news, false));
                // minTs comes from the first news entry and maxTs from the last; with a single
                // entry both are the same.
                if(i == 0){
                    minTs = news.getTs();
                }
                if(i == data.getNews().size() - 1){
                    maxTs = news.getTs();
                }
            }
            list.addAll(listForConcatenation);
        // Sorted by timestamp, newest first; items without a timestamp go last.
        Collections.sort(list, (item, t1) ->  {
                    Long newsTs = getTs(item.getObjectModel());
                    Long itemTs = getTs(t1.getObjectModel());
                    return Long.compare(itemTs != null ? itemTs : Long.MIN_VALUE, newsTs != null ? newsTs : Long.MIN_VALUE);
        });
            int indexMin = -1;
            int indexMax = -1;
            // Example: news at 500, 400 and 300, a card at 450 and a video at 100 sort to 500,
            // 450, 400, 300, 100. indexMin is 0 and indexMax is 3, so the card is kept and the
            // video is cut off.
            for(int i = 0; i<list.size(); i++){
                Long currentTs = getTs(list.get(i).getObjectModel());
                // The window starts at an item with the first news item's timestamp and ends
                // with one with the last item's, so the last news item itself is included.
                if(currentTs != null && currentTs.equals(minTs)){
                    indexMin = i;
                }
                if(currentTs != null && currentTs.equals(maxTs)){
                    indexMax = i;
                }

                if(indexMin != -1 && indexMax != -1){
                    // The list is a view of the sorted list; if either bound is never found,
                    // listItems stays null.
                    listItems = list.subList(indexMin, indexMax + 1);
                    return result;
                }

            }
        }
        return result;
    }

    /**
     * Other model types and null give null, which sorts last and never matches a window bound.
     */
    private Long getTs(NtObject object){
        if(object == null) return null;
        if(object instanceof NtVideo){
            return ((NtVideo) object).getTs();
        }

        if(object instanceof NtNews){
            return ((NtNews) object).getTs();
        }
        return null;
    }
}

/*
 * Contract for one paged data source: run fetches a page in the background, postRun turns it into
 * list items, and preRun prepares the adapter.
 */
package ru.syvovio.client.model.paging;

import java.util.List;

import ru.syvovio.client.ui.listitems.ListItem;

public abstract class BasePagingRunnable {
    public abstract boolean run(int page);
    public abstract List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page);
    public void preRun(Paging.IPagingAdapterInterface adapter) {}
}

/*
 * After the base refresh, requests the comment count of the current news item, skipping items that
 * are not full.
 */
package ru.syvovio.client.ui.fragments.cards

import ru.syvovio.client.model.network_old.value.nt.NtNews

class FragmentCardConcrete : BaseFragmentCardConcrete() {

    override fun updateViews() {
        super.updateViews()

        val news: NtNews = mNewsList[mPosition]

        if (!news.isFull()) {
            return
        }

        viewModel.loadCommentsCount(news.id, news.eid)
    }

}

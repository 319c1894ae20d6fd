/*
 * Shows paged search results in a RecyclerView with a different row per result kind. An item's
 * content type ordinal becomes its view type. onCreateViewHolder maps that ordinal back to a
 * binding and a holder that carries the matching click callback. onBindViewHolder then chooses the
 * bind call by holder class and casts the wrapped data to that holder's model. Items are diffed
 * with the wrapper's DIFF_CALLBACK on the default dispatcher, and updates arrive on the main
 * thread.
 */
package ru.syvovio.client.features.search.adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.databinding.ItemListSearchArticleBinding
import ru.syvovio.client.databinding.ItemListSearchNewsBinding
import ru.syvovio.client.databinding.ItemListSearchPersonBinding
import ru.syvovio.client.databinding.ItemListSearchProgramBinding
import ru.syvovio.client.databinding.ItemListSearchThemeBinding
import ru.syvovio.client.databinding.ItemListSearchVideoBinding
import ru.syvovio.client.features.search.SearchViewModel
import ru.syvovio.client.model.content.Article
import ru.syvovio.client.model.content.Episode
import ru.syvovio.client.model.content.News
import ru.syvovio.client.model.content.Person
import ru.syvovio.client.model.content.Program
import ru.syvovio.client.model.content.Theme
import ru.syvovio.client.model.content.Video
import ru.syvovio.client.utils.extensions.getLayoutInflater

/**
 * There is one callback per result kind, and each holder gets the one matching its view type when
 * it is created.
 */
class SearchPagingAdapter(

    private val onNewsClicked: (News) -> Unit,
    private val onVideoClicked: (Video) -> Unit,
    private val onEpisodeClicked: (Episode) -> Unit,
    private val onPersonClicked: (Person) -> Unit,
    private val onProgramClicked: (Program) -> Unit,
    private val onThemeClicked: (Theme) -> Unit,
    private val onArticleClicked: (Article) -> Unit

) : PagingDataAdapter<SearchViewModel.BaseContentModelWrapper, RecyclerView.ViewHolder>(
    SearchViewModel.BaseContentModelWrapper.DIFF_CALLBACK,
    mainDispatcher = Dispatchers.Main,
    workerDispatcher = Dispatchers.Default
) {

    override fun getItemViewType(position: Int): Int {
        // peek reads a loaded item without counting as an access, so it does not trigger page
        // loads. A null item, such as a placeholder, or an item with no content type throws.
        val item = peek(position)
        if (item?.data == null || item.data.contentType == null) {
            throw IllegalStateException("Can't peek item!")
        }

        // For example, a SERIES item yields ContentType.SERIES.ordinal, which onCreateViewHolder
        // maps to the program row.
        return item.data.contentType!!.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unlike peek, getItem counts as an access, which lets paging load more data near this
        // position.
        val item = getItem(position)
        if (item?.data == null) {
            throw IllegalStateException("Can't get item!")
        }

        // The view type fixed the holder class, so each cast relies on the content type matching
        // the model class. If they differ, a ClassCastException is thrown. A holder class not
        // listed here is left unbound.
        when (holder) {
            is SearchNewsViewHolder -> holder.bind(item.data as News)
            is SearchVideoViewHolder -> holder.bind(item.data as Video)
            is SearchEpisodeVideoViewHolder -> holder.bind(item.data as Episode)
            is SearchPersonViewHolder -> holder.bind(item.data as Person)
            is SearchProgramViewHolder -> holder.bind(item.data as Program)
            is SearchThemeViewHolder -> holder.bind(item.data as Theme)
            is SearchArticleViewHolder -> holder.bind(item.data as Article)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Several types share a row. TV_SHOW, SERIES and MOVIE use the program holder, and TAG and
        // SUPER_TAG use the theme holder. VIDEO and EPISODE inflate the same video layout but use
        // different holders. Any other ordinal throws.
        return when (viewType) {
            ContentType.NEWS.ordinal -> {
                val viewBinding = ItemListSearchNewsBinding.inflate(parent.getLayoutInflater(), parent, false)
                SearchNewsViewHolder(viewBinding, onNewsClicked)
            }
            ContentType.VIDEO.ordinal -> {
                val viewBinding = ItemListSearchVideoBinding.inflate(parent.getLayoutInflater(), parent, false)
                SearchVideoViewHolder(viewBinding, onVideoClicked)
            }
            ContentType.EPISODE.ordinal -> {
                val viewBinding = ItemListSearchVideoBinding.inflate(parent.getLayoutInflater(), parent, false)
                SearchEpisodeVideoViewHolder(viewBinding, onEpisodeClicked)
            }
            ContentType.PERSON.ordinal -> {
                val viewBinding = ItemListSearchPersonBinding.inflate(parent.getLayoutInflater(), parent, false)
                SearchPersonViewHolder(viewBinding, onPersonClicked)
            }
            ContentType.TV_SHOW.ordinal,
            ContentType.SERIES.ordinal,
            ContentType.MOVIE.ordinal -> {
                val viewBinding = ItemListSearchProgramBinding.inflate(parent.getLayoutInflater(), parent, false)
                SearchProgramViewHolder(viewBinding, onProgramClicked)
            }
            ContentType.TAG.ordinal,
            ContentType.SUPER_TAG.ordinal -> {
                val viewBinding = ItemListSearchThemeBinding.inflate(parent.getLayoutInflater(), parent, false)
                SearchThemeViewHolder(viewBinding, onThemeClicked)
            }
            ContentType.ARTICLE.ordinal -> {
                val viewBinding = ItemListSearchArticleBinding.inflate(parent.getLayoutInflater(), parent, false)
                SearchArticleViewHolder(viewBinding, onArticleClicked)
            }
            else -> throw IllegalStateException("Can't create view holder for view type=$viewType")
        }
    }
}

/*
 * Backs a screen that lists channels and translations: it loads both lists, puts the NTV main
 * channel in the valvoro channel list, splits channels into favorites and the rest, and publishes
 * the result, the current selection and that selection's favorite flag as flows. init loads
 * everything in parallel on IO, keeps the raw lists in currentChannelsWithTranslations and
 * publishes a decorated Success. reloadFavorites, channel favorite events and the translation
 * polling rebuild Success from that stored copy. Selection goes through selectItem, which skips
 * repeats of the same id and then re-queries the favorite flag. Click and deep-link lookups only
 * find items once state holds a Success.
 */
package ru.syvovio.client.features.valvoro

import android.net.Uri
import java.time.Duration
import java.time.OffsetDateTime
import javax.inject.Inject
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import ru.syvovio.client.R
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.FavoritesRepository
import ru.syvovio.client.data.repository.NtvChannelRepository
import ru.syvovio.client.data.repository.ValvoroRepository
import ru.syvovio.client.features.favorites.model.FavoriteManager
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener
import ru.syvovio.client.features.root.common.BaseViewModel
import ru.syvovio.client.features.valvoro.adapter.ValvoroListItem
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem
import ru.syvovio.client.model.Channel
import ru.syvovio.client.model.Translation
import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.asEndOfDay
import ru.syvovio.client.utils.extensions.asStartOfDay

class ValvoroViewModel @Inject constructor(
    private val valvoroRepository: ValvoroRepository,
    private val ntvChannelRepository: NtvChannelRepository,
    private val favoriteManager: FavoriteManager,
    private val favoriteRepository: FavoritesRepository,
    private val authRepository: AuthRepository
) : BaseViewModel() {

    companion object {
        /**
         * A gap between two schedule entries longer than this gets an Empty filler; a gap of
         * exactly ten minutes does not.
         */
        private val MAX_DURATION_TO_INSERT_EMPTY_ITEM: Duration = Duration.ofMinutes(10)
        /**
         * These bounds are computed once, when the companion is first initialized, so the timeline
         * stays anchored to that day for the rest of the process.
         */
        val TIMELINE_DATE_START: OffsetDateTime = OffsetDateTime.now().asStartOfDay().minusDays(3)
        val TIMELINE_DATE_END: OffsetDateTime = OffsetDateTime.now().asEndOfDay().plusDays(7)
    }

    /**
     * Loading is the initial and reloading value. Unavailable means both lists came back empty,
     * Error means loading threw, and Success carries the fully decorated list.
     */
    sealed class State {

        data object Loading : State()

        data object Error : State()

        data object Unavailable : State()

        data class Success(val items: List<ValvoroListItem>) : State()
    }

    /**
     * Raw lists without favorite headers, kept so favorites and translations can be reapplied
     * without loading the channels again.
     */
    private var currentChannelsWithTranslations: ChannelsWithTranslations? = null
    /**
     * Id of the last emitted selection, used by selectItem to drop repeated selections of the same
     * item.
     */
    private var previousSelectedItemId: Long? = null

    /**
     * Set to false before the first load finishes, so a failed load still clears it and later init
     * calls retry only when state is not Success.
     */
    private var isFirstLoading: Boolean = true

    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails and a new collector gets the latest
     * selection immediately.
     */
    private val _selectedItem = MutableSharedFlow<ValvoroListItem>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val selectedItem: SharedFlow<ValvoroListItem> = _selectedItem.asSharedFlow()

    private val _isSelectedItemFavorites = MutableSharedFlow<Boolean>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val isSelectedItemFavorites: SharedFlow<Boolean> = _isSelectedItemFavorites.asSharedFlow()

    private val _isAuthorized = MutableStateFlow(false)
    val isAuthorized: StateFlow<Boolean> = _isAuthorized.asStateFlow()

    /**
     * Null whenever state is Loading, Error or Unavailable, which makes every lookup below return
     * nothing until a load succeeds.
     */
    private val success: State.Success?
        get() = _state.value as? State.Success

    /**
     * Only channel favorites affect the grouping, so events for other content types are ignored.
     */
    private val favoriteListener = object : OnFavoriteEventListener {
        override fun onFavoriteAdded(contentType: ContentType, oid: Long) {
            if (contentType != ContentType.CHANNEL) {
                return
            }

            reloadFavorites()
        }

        override fun onFavoriteDeleted(contentType: ContentType, oid: Long) {
            if (contentType != ContentType.CHANNEL) {
                return
            }

            reloadFavorites()
        }
    }

    init {
        favoriteManager.addOnFavoriteEventListener(favoriteListener)
        observeAuthUpdates()
    }

    override fun onCleared() {
        // Undoes the registration made in init so the manager keeps no reference to a cleared view
        // model.
        favoriteManager.removeOnFavoriteEventListener(favoriteListener)

        super.onCleared()
    }

    /**
     * liveId takes priority over link when choosing what to open. Without either, or when neither
     * matches, the "ntv" channel is selected.
     */
    fun init(liveId: Long?, link: String?, selectNtvChannel: Boolean) {
        launchSafe(Dispatchers.Default) {
            val currentState = state.value
            // On a repeated call with data already loaded, the NTV channel is selected from the
            // existing list and no reload follows.
            if (selectNtvChannel && currentState is State.Success) {
                channelClicked("ntv")
            }

            if (!isFirstLoading && currentState is State.Success) {
                return@launchSafe
            }
            isFirstLoading = false

            _state.value = State.Loading

            try {
                val channelWithTranslations = loadData()
                if (channelWithTranslations.isEmpty()) {
                    _state.value = State.Unavailable
                    return@launchSafe
                }
                currentChannelsWithTranslations = channelWithTranslations

                _state.value = State.Success(
                    items = decorateWithFavorites(channelWithTranslations)
                )

                openChannelOrTranslation(liveId, link)
            } catch (e: Exception) {
                L.e(e)
                _state.value = State.Error

                // After the state is set to Error, this throws if the coroutine was cancelled, so
                // cancellation still propagates instead of being swallowed.
                ensureActive()
            }
        }
    }

    /**
     * Suspends until the caller's coroutine is cancelled, triggering a refresh every two minutes.
     */
    suspend fun startPollingTranslations() {
        poll(2.minutes) {
            refreshTranslations()
        }
    }

    fun channelClicked(channelCode: String) {
        launchSafe(Dispatchers.Default) {
            val item = findAnyChannelByCodeOrNull(channelCode)
            if (item != null) {
                selectItem(item)
            }
        }
    }

    fun translationClicked(translationId: Long) {
        launchSafe(Dispatchers.Default) {
            val item = findTranslationByIdOrNull(translationId)
            if (item != null) {
                selectItem(item)
            }
        }
    }

    /**
     * Fetches on IO, then builds the timeline on Default through loadSchedule.
     */
    suspend fun loadValvoroSchedule(channelCode: String): List<ValvoroScheduleItem> {
        return loadSchedule(
            scheduleData = withContext(Dispatchers.IO) {
                valvoroRepository.getValvoroChannelScheduleByCanonicalCode(channelCode)
            },
            channelCode = channelCode
        )
    }

    suspend fun loadNtvSchedule(channelCode: String): List<ValvoroScheduleItem> {
        return loadSchedule(
            scheduleData = withContext(Dispatchers.IO) {
                ntvChannelRepository.getChannelSchedule(channelCode)
            },
            channelCode = channelCode
        )
    }

    /**
     * Refreshes the selected item's flag first, then regroups the stored lists. Before the first
     * successful load only the flag is updated.
     */
    fun reloadFavorites() {
        launchSafe(Dispatchers.Default) {
            updateSelectedItemIsFavorite()

            val state = currentChannelsWithTranslations ?: return@launchSafe
            _state.value = State.Success(
                items = decorateWithFavorites(state)
            )
        }
    }

    /**
     * Only the translations are re-fetched. The channel list is reused, and favorites are queried
     * again through decorateWithFavorites.
     */
    private fun refreshTranslations() {
        launchSafe(Dispatchers.IO) {
            val success = success
            val channelsWithTranslations = currentChannelsWithTranslations
            // Skips the refresh until init has produced a Success, since there are no stored
            // channels to combine with.
            if (isFirstLoading || success == null || channelsWithTranslations == null) {
                L.e("Can't refresh translation")
                return@launchSafe
            }

            val newTranslations = ntvChannelRepository.getTranslations().map(::toItem)
            val temp = channelsWithTranslations.copy(translations = newTranslations)
            currentChannelsWithTranslations = temp
            _state.value = State.Success(items = decorateWithFavorites(temp))
        }
    }

    private fun observeAuthUpdates() {
        launchSafe {
            _isAuthorized.value = authRepository.isAuthorized()

            // The emitted value is ignored; each auth update just re-reads isAuthorized.
            // collectLatest drops a pending read when a newer update arrives.
            authRepository.authStateUpdates.collectLatest {
                _isAuthorized.value = authRepository.isAuthorized()
            }
        }
    }

    /**
     * Produces translations first, then channels. With favorites they become a favorites header,
     * favorite channels by order, and an "all" header with the rest. Example: favorite ids {5},
     * channels ntv(order 1), A(id 5, order 2), B(order 3) gives translations, header, ntv, A,
     * header, B.
     */
    private suspend fun decorateWithFavorites(channelsWithTranslations: ChannelsWithTranslations): List<ValvoroListItem> {
        // Unauthorized users and failed favorite requests both give an empty set, so the list
        // falls back to the ungrouped form.
        val favoriteChanelsIds = try {
            val response = withContext(Dispatchers.IO) {
                if (!authRepository.isAuthorized()) {
                    emptyList()
                } else {
                    favoriteRepository.getFavorites()
                }
            }
            response
                .filter { favorite -> favorite.contentType == ContentType.CHANNEL }
                .map { channel -> channel.payload.id }
                .toSet()
        } catch (e: Exception) {
            L.e(e)
            emptySet()
        }

        if (favoriteChanelsIds.isEmpty()) {
            return channelsWithTranslations.translations + channelsWithTranslations.channels
        }

        // The NTV main channel is pinned into the favorites group whenever at least one favorite
        // exists, even if it is not itself a favorite.
        val ntvChannel = channelsWithTranslations.channels.firstOrNull { channel ->
            channel is ValvoroListItem.NtvChannel && channel.code == "ntv"
        } as? ValvoroListItem.NtvChannel

        val favoriteChannels = channelsWithTranslations.channels
            .filter { channel -> favoriteChanelsIds.contains(channel.id) }
            .run {
                if (ntvChannel != null && !contains(ntvChannel)) {
                    return@run this + ntvChannel
                }
                this
            }
            .sortedBy { channel -> channel.order }

        val allChannels = channelsWithTranslations.channels.toMutableList()
        // Removes by equality, so the favorites already in the upper group are not shown twice.
        allChannels.removeAll(favoriteChannels)

        val favoritesHeader = ValvoroListItem.Divider(
            titleRes = R.string.valvoro_channels_group_favorites,
            needTopPadding = channelsWithTranslations.translations.isNotEmpty()
        )

        val allHeader = ValvoroListItem.Divider(
            titleRes = R.string.valvoro_channels_group_all,
            needTopPadding = true
        )

        return channelsWithTranslations.translations +
            listOf(favoritesHeader) + favoriteChannels +
            if (allChannels.isEmpty()) emptyList()
            else listOf(allHeader) + allChannels
    }

    /**
     * All four requests run concurrently. If any one throws, coroutineScope cancels the rest and
     * the exception reaches the catch in init.
     */
    private suspend fun loadData(): ChannelsWithTranslations = coroutineScope {
        val deferredValvoroChannels = async(Dispatchers.IO) {
            valvoroRepository.getValvoroChannels()
        }
        val deferredNtvChannel = async(Dispatchers.IO) {
            ntvChannelRepository.getNtvMainChannel()
        }
        val deferredNtvThematicChannels = async(Dispatchers.IO) {
            ntvChannelRepository.getThematicChannels()
        }
        val deferredTranslations = async(Dispatchers.IO) {
            ntvChannelRepository.getTranslations()
        }

        val valvoroChannels: List<ValvoroListItem> = deferredValvoroChannels.await().map(::toItem)
        val ntvChannelNew: ValvoroListItem.NtvChannel = deferredNtvChannel.await().let(::toItem)
        val ntvThematicChannels = deferredNtvThematicChannels.await().map(::toItem)
        val translations = deferredTranslations.await().map(::toItem)

        // The replaced "ntv" item takes the valvoro item's order, so sorting puts it in that
        // item's place; thematic channels are appended after the sort and keep their own order.
        val mainChannels = valvoroChannels
            .toMutableList()
            .apply {
                replaceValvoroNtvChannel(this, ntvChannelNew)
            }
            .sortedBy { channel -> channel.order }
            .plus(ntvThematicChannels)

        ChannelsWithTranslations(translations, mainChannels)
    }

    // Заменяем витринный канал "ntv" на канал НТВ, сохраняя его порядок и id
    private fun replaceValvoroNtvChannel(list: MutableList<ValvoroListItem>, ntvChannel: ValvoroListItem.NtvChannel) {
        // When no valvoro channel has code "ntv", the list is left as is and the NTV main channel
        // does not appear at all.
        val itemToRemove = list
            .firstOrNull { item -> item is ValvoroListItem.ValvoroChannel && item.code == "ntv" }
            ?: return

        val correctedChannel = ntvChannel.copy(
            order = itemToRemove.order,
            id = itemToRemove.id
        )

        list.remove(itemToRemove)
        // Appended at the end; the caller's sort by order moves it into the removed item's
        // position.
        list.add(correctedChannel)
    }

    /**
     * The timeline starts at TIMELINE_DATE_START. An empty schedule becomes one Empty spanning the
     * whole window, and a first program starting later gets a leading Empty up to its start. No
     * Empty is added after the last program.
     */
    private suspend fun loadSchedule(
        scheduleData: List<ValvoroProgram>,
        channelCode: String
    ): List<ValvoroScheduleItem> {
        return withContext(Dispatchers.Default) {
            val programs = scheduleData.map { program -> toValvoroScheduleItemProgram(program, channelCode) }
            when {
                programs.isEmpty() -> {
                    listOf(
                        ValvoroScheduleItem.Empty(
                            dateStart = TIMELINE_DATE_START,
                            dateEnd = TIMELINE_DATE_END,
                            channelCode = channelCode
                        )
                    )
                }

                programs.first().dateStart.isAfter(TIMELINE_DATE_START) -> {
                    val schedule = buildList<ValvoroScheduleItem> {
                        add(
                            ValvoroScheduleItem.Empty(
                                dateStart = TIMELINE_DATE_START,
                                dateEnd = programs.first().dateStart,
                                channelCode = channelCode
                            )
                        )

                        addAll(programs)
                    }.toMutableList()

                    insertEmptyItemsIfNeed(schedule, channelCode)
                }

                else -> {
                    programs.toMutableList<ValvoroScheduleItem>()
                        .let { schedule ->
                            insertEmptyItemsIfNeed(schedule, channelCode)
                        }
                }
            }
        }
    }

    private fun openChannelOrTranslation(liveId: Long?, link: String?) {
        when {
            liveId != null && openChannelOrTranslationById(liveId) -> Unit
            link != null && openChannelOrTranslationByLink(link) -> Unit
            else -> channelClicked("ntv")
        }
    }

    /**
     * Searches every item in the decorated list, so the id can match a channel or a translation.
     */
    private fun openChannelOrTranslationById(id: Long): Boolean {
        val item = success?.items?.find { item -> item.id == id }
        return if (item == null) {
            false
        } else {
            selectItem(item)
            true
        }
    }

    private fun openChannelOrTranslationByLink(link: String): Boolean {
        // Links are compared only by their last path segment, so different hosts or prefixes with
        // the same final segment count as equal.
        val channelOrTranslationAir = link.linkToAirSegment()

        val item = success?.items?.find { it ->
            when (it) {
                is ValvoroListItem.Translation -> {
                    it.link.linkToAirSegment() == channelOrTranslationAir
                }

                is ValvoroListItem.NtvChannel -> {
                    it.link.linkToAirSegment() == channelOrTranslationAir
                }

                else -> false
            }
        }

        return if (item == null) {
            false
        } else {
            selectItem(item)
            true
        }
    }

    // Вставляет Empty элементы между соседними элементами, если между ними большой промежуток
    private fun insertEmptyItemsIfNeed(
        schedule: MutableList<ValvoroScheduleItem>,
        channelCode: String
    ): List<ValvoroScheduleItem> {
        // Example: an entry ends at 10:00 and the next starts at 10:15. The 15-minute gap is
        // inserted as Empty(10:00, 10:15) at i + 1. The next pass compares that Empty with 10:15,
        // finds a zero gap and inserts nothing more.
        var i = 0
        // lastIndex is re-read on each pass, so the loop also covers items shifted by an
        // insertion.
        while (i < schedule.lastIndex) {
            val current = schedule[i].dateEnd
            val next = schedule[i + 1].dateStart
            if (Duration.between(current, next) > MAX_DURATION_TO_INSERT_EMPTY_ITEM) {
                schedule.add(i + 1, ValvoroScheduleItem.Empty(current, next, channelCode))
            }

            i++
        }

        return schedule
    }

    private fun selectItem(item: ValvoroListItem) {
        // Reselecting the current id emits nothing and skips the favorite check.
        if (previousSelectedItemId == null || item.id != previousSelectedItemId) {
            _selectedItem.tryEmit(item)
            previousSelectedItemId = item.id

            updateSelectedItemIsFavorite()
        }
    }

    private fun updateSelectedItemIsFavorite() {
        // Does nothing before the first selection.
        val previousId = previousSelectedItemId ?: return

        launchSafe(Dispatchers.Default) {
            // The check always uses the channel content type, whatever kind of item was selected.
            val isFavorite = favoriteRepository.isFavorite(
                contentId = previousId,
                contentType = ContentType.CHANNEL
            )
            _isSelectedItemFavorites.tryEmit(isFavorite)
        }
    }

    private fun findAnyChannelByCodeOrNull(channelCode: String): ValvoroListItem? {
        return success?.items?.firstOrNull {
            if (it is ValvoroListItem.ValvoroChannel) {
                return@firstOrNull it.code == channelCode
            }

            if (it is ValvoroListItem.NtvChannel) {
                return@firstOrNull it.code == channelCode
            }

            false
        }
    }

    private fun findTranslationByIdOrNull(translationId: Long): ValvoroListItem.Translation? {
        return success?.items
            ?.filterIsInstance<ValvoroListItem.Translation>()
            ?.firstOrNull { translation -> translation.id == translationId }
    }

    // Вызывает action с периодом period, пока корутина активна
    private suspend fun poll(
        period: kotlin.time.Duration = 2.minutes,
        action: () -> Unit
    ) {
        // action only launches a coroutine and returns, so the period is measured between
        // launches, not between completed refreshes. The loop ends only through cancellation.
        while (true) {
            action()
            delay(period)

            currentCoroutineContext().ensureActive()
        }
    }

    private fun String?.linkToAirSegment(): String? {
        // A null string gives null without parsing.
        val uri = this?.let { Uri.parse(it) } ?: return null
        return uri.lastPathSegment
    }

    /**
     * The mappers copy domain models field by field into list items, which is how loadData and
     * refreshTranslations build their lists.
     */
    private fun toItem(chanel: Channel.ValvoroChannel): ValvoroListItem.ValvoroChannel {
        return ValvoroListItem.ValvoroChannel(
            order = chanel.order,
            id = chanel.id,
            code = chanel.code,
            title = chanel.title,
            icon = chanel.icon,
            config = chanel.config,
            vLight = chanel.vLight
        )
    }

    private fun toItem(channel: Channel.NtvChannel): ValvoroListItem.NtvChannel {
        return ValvoroListItem.NtvChannel(
            order = channel.order,
            id = channel.id,
            code = channel.code,
            title = channel.title,
            link = channel.link,
            iconRes = channel.iconRes,
            needIconPadding = channel.needIconPadding,
            liveThread = channel.liveThread
        )
    }

    private fun toItem(translation: Translation): ValvoroListItem.Translation {
        return ValvoroListItem.Translation(
            id = translation.id,
            link = translation.link,
            title = translation.title,
            channelTitle = translation.channelTitle,
            liveThread = translation.liveThread
        )
    }

    /**
     * Adds the channel code, which the domain program does not carry, so each schedule entry knows
     * its channel.
     */
    private fun toValvoroScheduleItemProgram(program: ValvoroProgram, channelCode: String): ValvoroScheduleItem.Program {
        return ValvoroScheduleItem.Program(
            dateStart = program.dateStart,
            dateEnd = program.dateEnd,
            channelCode = channelCode,
            title = program.title,
            cenz = program.cenz,
            poster = program.poster,
            outTime = program.outTime,
            airType = program.airType,
            progress = program.progress
        )
    }

    private data class ChannelsWithTranslations(
        val translations: List<ValvoroListItem>,
        val channels: List<ValvoroListItem>
    ) {
        /**
         * True only when both lists are empty, which init treats as Unavailable rather than an
         * empty Success.
         */
        fun isEmpty(): Boolean {
            return channels.isEmpty() && translations.isEmpty()
        }
    }
}

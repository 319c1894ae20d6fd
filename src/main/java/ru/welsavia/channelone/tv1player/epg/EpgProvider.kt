/*
 * Runs two coroutines on IO under a SupervisorJob that start when the object is built. One fetches
 * and parses the EPG, stores it and re-evaluates the programme on air; the other only re-evaluates
 * on its own period. Their results live in @Volatile fields that the public getters read from any
 * thread. Listener calls for programmes and tvis changes switch to the main dispatcher, while
 * errors reach epgApiListener on the IO thread. releaseEpgProvider cancels the job for good, so a
 * released provider stays stopped.
 */
package ru.welsavia.channelone.tv1player.epg

import com.google.gson.JsonParseException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import ru.welsavia.channelone.tv1player.api.entries.AdPositionEntry
import ru.welsavia.channelone.tv1player.api.entries.TvisEntry
import ru.welsavia.channelone.tv1player.entities.EpgData
import ru.welsavia.channelone.tv1player.entities.EpgProgramData
import ru.welsavia.channelone.tv1player.epg.mapper.EpgMapper
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.epg.model.EpgResponse
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.epg.model.Vod
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.await

/**
 * Loads the channel's EPG every epgApiRequestRepeatSec and checks every epgRefreshRepeatSec which
 * programme is on air. Listeners hear of new programme lists, of a programme start and of a change
 * of the interactive server, on the main thread.
 */
class EpgProvider(
    private val epgInitialData: EpgInitialData,
    private val programsUpdateListener: InternalEpgListener,
    private val epgApiListener: EpgApiListener,
    retrofit: Retrofit,
) : CoroutineScope {

    /**
     * Private Retrofit API that takes a full URL per call, created from the Retrofit passed in.
     */
    private interface EpgApi {
        @GET
        fun getEpg(@Url url: String): Call<EpgResponse>
    }

    /**
     * With a SupervisorJob, a failure in one loop does not cancel the other loop.
     */
    private val job = SupervisorJob()
    /**
     * Every launch runs on IO; main-thread work happens only inside withContext(Dispatchers.Main).
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    private val epgApi = retrofit.create(EpgApi::class.java)

    @Volatile
    private var epgData: EpgData? = null

    /**
     * Sorted by start time, as loadEpg builds it, and empty until the first successful load.
     */
    @Volatile
    private var programsData: List<EpgProgramData> = emptyList()

    /**
     * Replaced on every updateCurrentProgram; null before the first load or during a gap in the
     * schedule.
     */
    @Volatile
    private var currentProgramData: EpgProgramData? = null

    /**
     * The tvis entries seen at the last check, kept so that a change can be detected by list
     * equality.
     */
    @Volatile
    private var lastTvisEntries: List<TvisEntry>? = null

    /**
     * The programme on air, null while the EPG is not loaded or has a gap now.
     */
    val currentProgram: Program?
        get() = currentProgramData?.program

    /**
     * Ad positions of the programme on air, else those of the whole EPG.
     */
    val currentAd: List<AdPositionEntry>?
        get() = currentProgramData?.adPositions ?: epgData?.adPositions

    /**
     * Takes the first non-blank URL of the programme's tvis entries, or else of the whole EPG's;
     * for example, [null, "  ", "u"] gives "u". An empty, non-null programme list does not fall
     * back to the EPG's, since only null does.
     */
    val currentTvisUrl: String?
        get() = (currentProgramData?.tvisEntries ?: epgData?.tvisEntries)
            ?.firstNotNullOfOrNull { it.url?.takeIf { url -> url.isNotBlank() } }

    /**
     * The recorded programme being watched, null in live.
     */
    var currentVodProgram: Program? = null
        private set

    /**
     * Mapped afresh from the current snapshot on each read.
     */
    val programs: List<Program>
        get() = programsData.map { it.program }

    /**
     * The first fetch starts at once, while refreshLoop waits one period before its first check.
     */
    init {
        launch { requestLoop() }
        launch { refreshLoop() }
    }

    fun setCurrentVodProgram(program: Program?) {
        // A programme for which isEmptyProgram is true is stored as null.
        currentVodProgram = program?.takeUnless { it.isEmptyProgram() }
    }

    /**
     * Programmes that have started, oldest first, for the recorded broadcasts list. The one on air
     * is marked as live; a finished one gets the balancer of its own VOD URL or of the config's VOD
     * API URL, unless the programme forbids VOD.
     */
    fun getVodPrograms(apiVodUrl: String?, apiMustacheResolver: ApiMustacheResolver): List<Program>? {
        // Null, not an empty list, before the first successful load or when the EPG has no
        // programmes.
        val data = programsData.takeIf { it.isNotEmpty() } ?: return null
        // One clock reading serves the whole list, so every programme is judged against the same
        // second.
        val nowSec = nowSec()
        // Keeps programmes whose start lies between 1 and now, inclusive. With now at 1000, a
        // start of 1000 stays, while a start of 1001 or of 0 is dropped.
        return data.map { it.program }
            .filter { it.period.startTime in 1..nowSec }
            .map { program ->
                val isLive = program.period.endTime > nowSec
                // An empty own balancer counts as absent and falls back to apiVodUrl.
                val ownUrl = program.vod?.balancer?.takeIf { it.isNotEmpty() }
                // Order matters here. A live or VOD-disabled programme gets "" even when it has
                // its own URL; otherwise its own URL wins, then the config URL with the programme
                // id filled in, else "".
                val balancer = when {
                    isLive || !program.isVodEnabled -> ""
                    ownUrl != null -> apiMustacheResolver.createValidUrl(ownUrl)
                    !apiVodUrl.isNullOrEmpty() -> apiMustacheResolver.createValidUrl(
                        apiMustacheResolver.resolveProgrammeId(apiVodUrl, program.programId)
                    )
                    else -> ""
                }
                // A missing vod becomes Vod.emptyVod() first, so that balancer and isLiveStream
                // can always be set. The copies leave programsData untouched.
                program.copy(vod = (program.vod ?: Vod.emptyVod()).copy(
                    balancer = balancer,
                    isLiveStream = isLive
                ))
            }
    }

    fun releaseEpgProvider() {
        // Cancels both loops; nothing in this class starts them again.
        job.cancel()
    }

    private suspend fun requestLoop() {
        while (isActive) {
            // A failed or skipped load keeps the previous data and tells no listener; the loop
            // simply waits and tries again.
            loadEpg()?.let { data ->
                epgData = data.first
                programsData = data.second
                // Listeners hear of the new list before the programme on air is re-evaluated
                // against it.
                withContext(Dispatchers.Main) { programsUpdateListener.onProgramsUpdate() }
                updateCurrentProgram()
            }
            // The wait is at least MIN_PERIOD_MS milliseconds, so a zero or negative setting
            // cannot make the loop spin.
            delay(epgInitialData.epgApiRequestRepeatSec.coerceAtLeast(MIN_PERIOD_MS))
        }
    }

    private suspend fun refreshLoop() {
        while (isActive) {
            // Waits before checking because requestLoop already checks right after its first load.
            delay(epgInitialData.epgRefreshRepeatSec.coerceAtLeast(MIN_PERIOD_MS))
            updateCurrentProgram()
        }
    }

    private suspend fun loadEpg(): Pair<EpgData, List<EpgProgramData>>? {
        val url = epgInitialData.epgUrl
        // An empty URL turns loading off quietly: no request is sent and no error is reported.
        if (url.isEmpty()) return null
        return try {
            // A null body gives null, the same as a failure, but reports nothing.
            val response = epgApi.getEpg(url).await() ?: return null
            // Sorted by start, so that getVodPrograms returns the oldest first and
            // updateCurrentProgram picks the earliest start when programmes overlap.
            val programs = response.programmes.orEmpty()
                .map { EpgMapper.mapProgram(it, response.id, response.defaultPosterUrl) }
                .sortedBy { it.program.period.startTime }
            // EpgMapper gets the bare programmes, while the pair keeps the full entries with their
            // ad positions and tvis entries.
            EpgMapper.map(response, programs.map { it.program }) to programs
        } catch (e: HttpRequestException) {
            // This callback and the parse error callback run on the IO thread, not on main.
            epgApiListener.onEpgApiRequestHttpErrorCode(e.code, url, e)
            null
        } catch (e: JsonParseException) {
            epgApiListener.onEpgApiParseResponseError(url, e)
            null
        } catch (e: Exception) {
            // Any other exception is only logged and is not passed to epgApiListener.
            Loggi.e("EPG_REQUEST_ERROR", url, e)
            null
        }
    }

    private suspend fun updateCurrentProgram() {
        val nowSec = nowSec()
        val previous = currentProgramData
        // The window is half-open: a programme running from 100 to 200 is on air at 100 and at
        // 199, but not at 200.
        val onAir = programsData.firstOrNull { nowSec >= it.program.period.startTime && nowSec < it.program.period.endTime }
        currentProgramData = onAir
        // Null when neither the programme nor the EPG has entries; a change from a non-null list
        // to null still fires onTvisUrlChanged.
        val tvisEntries = onAir?.tvisEntries ?: epgData?.tvisEntries
        val previousTvisEntries = lastTvisEntries
        lastTvisEntries = tvisEntries
        withContext(Dispatchers.Main) {
            // Compared by programmeId, so a reload that keeps the same programme stays silent.
            // Entering a programme at the first load, or after a gap, always announces it.
            if (onAir != null && onAir.program.programId != previous?.program?.programId) {
                programsUpdateListener.newProgramStarted(onAir.program)
            }
            // Compares lists of data class entries, so a reload with the same URLs stays silent,
            // while any added, removed or changed entry fires.
            if (tvisEntries != previousTvisEntries) {
                programsUpdateListener.onTvisUrlChanged()
            }
        }
    }

    /**
     * Uses wall-clock seconds, so changing the device clock shifts which programme counts as on
     * air.
     */
    private fun nowSec() = System.currentTimeMillis() / 1000

    private companion object {
        const val MIN_PERIOD_MS = 1000L
    }
}

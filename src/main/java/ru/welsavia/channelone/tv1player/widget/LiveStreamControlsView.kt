/*
 * Live-TV player overlay that switches its child views between loading, seek, empty, play, pause
 * and hidden states and shows the position inside the current program on a seek bar.
 * setProgramTimes fixes the program's wall-clock start and sets the bar's range in seconds.
 * updateCurrentProgress then moves the bar from playback timestamps, while user seeks by touch or
 * by ENTER/center on the bar go out as absolute millisecond timestamps through the seek listener,
 * followed by actionsListener. Button clicks are forwarded to actionsListener, and visibility
 * flags stored by setters are read when the next state is shown. initialize must run before any
 * other member, because every view field is lateinit.
 */
package ru.welsavia.channelone.tv1player.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.view.KeyEvent
import android.view.View
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.hide
import ru.welsavia.channelone.tv1player.util.show

class LiveStreamControlsView : BaseVideoControlsView {

    private lateinit var progressBar: ProgressBar
    private lateinit var playButton: ImageButton
    private lateinit var pauseButton: ImageButton
    private lateinit var controlPanel: View
    private lateinit var programTitlePanel: View

    private lateinit var subtitlesButton: Button
    private lateinit var qualityButton: ImageButton

    /**
     * Last subtitle label written to subtitlesButton; setSubtitle compares against it to skip
     * redundant text updates, and the loading and empty states reset it to an empty string
     * together with the button text.
     */
    private var currentSubtitleLabel: String? = null

    /**
     * Kept so initializeViews can apply a setting made earlier; setSeekBarInteractive also applies
     * it to the bar directly.
     */
    private var isSeekBarInteractionEnabled = false

    /**
     * Read by showLoading and showSeekState to decide whether the spinner appears;
     * setProgressBarVisibility only stores it, so it takes effect at the next of those calls.
     */
    private var progressBarIsVisible = true
    /**
     * Read in initializeViews, where false makes the panel GONE, and in the play, pause and hide
     * states; changing it later does not re-show or re-hide the panel until one of those runs.
     */
    private var programTitleIsVisible = true
    /**
     * Copied from hasSubtitles so the play and pause states can restore the subtitles button after
     * showLoading or showEmptyState hid it.
     */
    private var isHasSubtitles = false

    private lateinit var programTitle: TextView
    private lateinit var seekBar: SeekBar

    private lateinit var startTime: TextView
    private lateinit var endTime: TextView

    private lateinit var recordedBroadcasts: LinearLayout
    private lateinit var liveButton: LinearLayout
    private lateinit var watchFromBeginningButton: Button

    /**
     * Wall-clock start of the current program in UTC ms, set by setProgramTimes; bar progress
     * counts seconds after this point, and 0 means no valid program, which turns
     * updateCurrentProgress into a no-op.
     */
    private var programStartTimeMs: Long = 0L

    /**
     * Receives the absolute target timestamp in ms, not the bar progress.
     */
    private var seekBarListener: ((Long) -> Unit)? = null

    /**
     * True while the bar holds focus; updateCurrentProgress then stops moving it so D-pad
     * scrubbing is not overwritten by playback updates.
     */
    private var isSeekBarOnFocus = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Views must be found before listeners are attached and before showEmptyState touches them, so
     * this order is required; the view starts in the empty state.
     */
    override fun initialize() {
        super.initialize()

        initializeViews()
        setupClickListeners()
        showEmptyState()
    }

    private fun initializeViews() {
        progressBar = findViewById(R.id.progress_bar)
        playButton = findViewById(R.id.play_button)
        pauseButton = findViewById(R.id.pause_button)
        controlPanel = findViewById(R.id.seek_bar_panel)
        programTitlePanel = findViewById(R.id.program_title_panel)

        qualityButton = findViewById(R.id.qualityButton)
        subtitlesButton = findViewById(R.id.subtitlesButton)
        programTitle = findViewById(R.id.program_title)
        seekBar = findViewById(R.id.seekbar)

        startTime = findViewById(R.id.startTime)
        endTime = findViewById(R.id.endTime)

        recordedBroadcasts = findViewById(R.id.recordedBroadcasts)
        liveButton = findViewById(R.id.go_live_button)
        watchFromBeginningButton = findViewById(R.id.watch_from_beginning_button)

        if (!programTitleIsVisible) {
            programTitlePanel.visibility = View.GONE
        }

        seekBar.isEnabled = isSeekBarInteractionEnabled

        // On TV the D-pad moves the bar through onProgressChanged, and the target is committed
        // only when the user releases ENTER or DPAD_CENTER. Other keys return false
        // so the bar still handles arrows itself.
        seekBar.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The target is computed from the bar's current progress, the same way
                // onProgressChanged maps progress to a wall-clock timestamp.
                if (event.action == KeyEvent.ACTION_UP) {
                    seekBarListener?.invoke(programStartTimeMs + (seekBar.progress * 1000L))
                    // Same notification as the touch path, so callers handle both seek inputs
                    // alike.
                    actionsListener.onStopTrackingTouch()
                }
                // Both the press and the release are consumed here; only the release commits a
                // seek.
                true
            } else {
                false
            }
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser && isTvPlayer) {
                    val seconds = seekBar.progress
                    // Progress is seconds since program start, so it maps back to a wall-clock
                    // target, e.g. 90 gives start + 90 000 ms. The value is only logged here; the
                    // seek fires on releasing ENTER/center or on stop-tracking.
                    val targetTimestamp = programStartTimeMs + (seconds * 1000L)
                    Log.d("onProgressChanged", "!!! seekPosition, seconds = $seconds")
                    Log.d(
                        "onProgressChanged",
                        "!!! programStartTimeMs: ${
                            TimeUtils.formatTimestampToString(
                                programStartTimeMs
                            )
                        }"
                    )
                    Log.d(
                        "onProgressChanged",
                        "!!! targetTimestamp: ${
                            TimeUtils.formatTimestampToString(
                                targetTimestamp
                            )
                        }"
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Touch seeking computes the target from the final progress, as the ENTER/center key
            // does, so it also works when isTvPlayer is false.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val seconds = seekBar.progress
                // The Long multiplier widens the Int progress before multiplying, e.g. a
                // three-hour program at 10800 s gives 10 800 000 ms without Int overflow.
                val targetTimestamp = programStartTimeMs + (seconds * 1000L)
                Log.d("onStopTrackingTouch", "!!! seekPosition, seconds = $seconds")
                Log.d(
                    "onStopTrackingTouch",
                    "!!! programStartTimeMs: ${
                        TimeUtils.formatTimestampToString(
                            programStartTimeMs
                        )
                    }"
                )
                Log.d(
                    "onStopTrackingTouch",
                    "!!! targetTimestamp: ${
                        TimeUtils.formatTimestampToString(
                            targetTimestamp
                        )
                    }"
                )
                seekBarListener?.invoke(targetTimestamp)
                actionsListener.onStopTrackingTouch()
            }
        })

        seekBar.setOnFocusChangeListener { _, hasFocus ->
            isSeekBarOnFocus = hasFocus
        }
    }

    /**
     * Each control only forwards to actionsListener; the go-live button is wired separately
     * through setGoLiveClickListener.
     */
    private fun setupClickListeners() {
        playButton.setOnClickListener {
            actionsListener.onPlayClick()
        }

        pauseButton.setOnClickListener {
            actionsListener.onPauseClick()
        }

        qualityButton.setOnClickListener {
            actionsListener.onQualityClick()
        }

        subtitlesButton.setOnClickListener {
            actionsListener.onSubtitlesClick()
        }

        recordedBroadcasts.setOnClickListener {
            actionsListener.onRecordedBroadcastsClick()
        }

        watchFromBeginningButton.setOnClickListener {
            actionsListener.onWatchFromBeginningClick()
        }
    }

    fun setProgressBarVisibility(isVisible: Boolean) {
        progressBarIsVisible = isVisible
    }

    /**
     * Hides both play and pause plus the subtitles and quality buttons, and makes the control
     * panel INVISIBLE so it keeps its layout space; background alpha 0 clears the backdrop until a
     * play or pause state sets it back to 255.
     */
    override fun showLoading() {
        super.showLoading()
        Loggi.d(this::class.java.simpleName, "${this::class.java.hashCode()} showLoading")
        if (progressBarIsVisible) {
            progressBar.show()
        } else {
            progressBar.hide()
        }
        playButton.hide()
        pauseButton.hide()

        controlPanel.visibility = View.INVISIBLE
        programTitlePanel.hide()

        subtitlesButton.hide()
        qualityButton.hide()

        subtitlesButton.text = ""
        currentSubtitleLabel = ""

        background?.alpha = 0
    }

    override fun hideLoading() {
        super.hideLoading()
        Loggi.d(this::class.java.simpleName, "${this::class.java.hashCode()} hideLoading")
        progressBar.hide()
    }

    /**
     * Only the spinner and the play/pause buttons change; panels, title and background stay as the
     * previous state left them.
     */
    override fun showSeekState() {
        super.showSeekState()
        if (progressBarIsVisible) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.hide()
        }
        playButton.hide()
        pauseButton.hide()
    }

    override fun showEmptyState() {
        super.showEmptyState()
        progressBar.hide()
        playButton.hide()
        pauseButton.hide()

        controlPanel.hide()
        programTitlePanel.hide()

        subtitlesButton.hide()
        qualityButton.hide()

        subtitlesButton.text = ""
        currentSubtitleLabel = ""

        background?.alpha = 0
    }

    /**
     * On TV with focus requests enabled, focus goes to the pause button, the one that is visible
     * here, so the D-pad lands on the toggle. The quality button is shown unconditionally, so an
     * earlier setQualityButtonVisibility(false) does not persist past this call.
     */
    override fun showPlayState() {
        super.showPlayState()
        Loggi.d(this::class.java.simpleName, "${this::class.java.hashCode()} playState")
        progressBar.hide()
        playButton.hide()
        pauseButton.show()

        controlPanel.show()
        seekBar.show()

        background?.alpha = 255

        if (programTitleIsVisible) {
            programTitlePanel.show()
        }
        if (isTvPlayer && isEnabledRequestFocus) {
            pauseButton.requestFocus()
        }
        qualityButton.show()

        if (isHasSubtitles) {
            subtitlesButton.show()
        } else {
            subtitlesButton.hide()
        }
    }

    /**
     * Mirror of showPlayState with the play button visible and focused instead of pause.
     */
    override fun showPauseState() {
        super.showPauseState()
        progressBar.hide()
        playButton.show()
        pauseButton.hide()

        controlPanel.show()
        seekBar.show()

        background?.alpha = 255

        if (programTitleIsVisible) {
            programTitlePanel.show()
        }
        if (isTvPlayer && isEnabledRequestFocus) {
            playButton.requestFocus()
        }
        qualityButton.show()

        if (isHasSubtitles) {
            subtitlesButton.show()
        } else {
            subtitlesButton.hide()
        }
    }

    /**
     * Uses INVISIBLE throughout so the layout does not shift when the controls come back; the
     * title panel is only touched when it is meant to be visible, so a panel turned off through
     * programTitleIsVisible keeps its earlier visibility.
     */
    override fun hide() {
        super.hide()
        Loggi.d(this::class.java.simpleName, "${this::class.java.hashCode()} hide")
        progressBar.visibility = View.INVISIBLE
        playButton.visibility = View.INVISIBLE
        pauseButton.visibility = View.INVISIBLE

        controlPanel.visibility = View.INVISIBLE
        seekBar.visibility = View.INVISIBLE

        subtitlesButton.visibility = View.INVISIBLE
        qualityButton.visibility = View.INVISIBLE

        background?.alpha = 0

        if (programTitleIsVisible) {
            programTitlePanel.visibility = View.INVISIBLE
        }
    }

    override fun disable() {
        super.disable()
        Loggi.d(this::class.java.simpleName, "disable")
        setEnabledState(false)
    }

    override fun enable() {
        super.enable()
        Loggi.d(this::class.java.simpleName, "enable")
        setEnabledState(true)
    }

    /**
     * Only the enabled flags of these four views change; visibility and the seek bar's enabled
     * state, set through setSeekBarInteractive, are left as they are.
     */
    private fun setEnabledState(isEnabled: Boolean) {
        progressBar.isEnabled = isEnabled
        playButton.isEnabled = isEnabled
        pauseButton.isEnabled = isEnabled
        controlPanel.isEnabled = isEnabled
    }

    /**
     * Sets the button visibility at once and stores the flag so later play and pause states keep
     * it consistent.
     */
    override fun hasSubtitles(hasSubtitles: Boolean) {
        subtitlesButton.setVisibility(if (hasSubtitles) View.VISIBLE else View.GONE)
        isHasSubtitles = hasSubtitles
        Loggi.d(this::class.java.simpleName, "hasSubtitles: $hasSubtitles")
    }

    override fun setSeekbarProgress(progress: Int) {
        seekBar.progress = progress
    }

    override fun setSeekbarMax(max: Int) {
        seekBar.max = max
    }

    /**
     * A null subtitle maps to an empty label; if the label equals the cached one the button text
     * is left untouched, so repeated calls with the same track do nothing.
     */
    override fun setSubtitle(subtitle: Subtitle?) {
        super.setSubtitle(subtitle)
        val label = subtitle?.label ?: ""
        if (label == currentSubtitleLabel) {
            return
        }
        currentSubtitleLabel = label
        subtitlesButton.text = label
    }

    /**
     * GONE frees the button's layout space; the next play or pause state shows it again.
     */
    override fun setQualityButtonVisibility(isVisible: Boolean) {
        qualityButton.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    fun setProgramTitleIsVisible(isVisible: Boolean) {
        programTitleIsVisible = isVisible
    }

    fun setProgramTitle(label: String) {
        programTitle.text = label
    }

    fun setStartTime(text: String) {
        startTime.text = text
    }

    fun setEndTime(text: String) {
        endTime.text = text
    }

    /**
     * Touches the bar directly, so initialize must have run first.
     */
    fun setSeekBarInteractive(isEnabled: Boolean) {
        isSeekBarInteractionEnabled = isEnabled
        seekBar.isEnabled = isEnabled
    }

    fun setVodAvailable(isAvailable: Boolean) {
        recordedBroadcasts.setVisibility(if (isAvailable) View.VISIBLE else View.GONE)
    }

    fun showLiveButton(showButton: Boolean) {
        liveButton.setVisibility(if (showButton) View.VISIBLE else View.GONE)
    }

    fun setWatchFromBeginningButtonVisible(isVisible: Boolean) {
        watchFromBeginningButton.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    fun setSeekbarListener(listener: (Long) -> Unit) {
        seekBarListener = listener
    }

    fun setGoLiveClickListener(listener: () -> Unit) {
        liveButton.setOnClickListener {
            listener()
        }
    }

    /**
     * Resets progress to 0 before changing max so the thumb starts at the program's start. A
     * program from 20:00 to 21:30 gives max 5400, and a span of 5 400 500 ms also yields 5400
     * because the division truncates. A null from either parse, or an end not after the start,
     * clears the range to 0, shows --:-- and zeroes programStartTimeMs.
     */
    fun setProgramTimes(program: Program) {
        val startMs = TimeUtils.iso8601ToUtcMillis(program.start_dt_iso8601)
        val endMs = TimeUtils.iso8601ToUtcMillis(program.stop_dt_iso8601)

        seekBar.progress = 0

        if (startMs != null && endMs != null && startMs < endMs) {
            programStartTimeMs = startMs
            // Seek bar range is the program duration in seconds
            val durationSeconds = ((endMs - startMs) / 1000).toInt()
            seekBar.max = durationSeconds
            startTime.text = TimeUtils.formatMillisToTimeString(startMs)
            endTime.text = TimeUtils.formatMillisToTimeString(endMs)
        } else {
            programStartTimeMs = 0L
            seekBar.max = 0
            startTime.text = "--:--"
            endTime.text = "--:--"
        }
    }

    /**
     * Converts a playback timestamp into seconds since program start, e.g. start 20:00:00 and
     * current 20:01:30 give 90. A negative result or one past max is dropped, leaving the bar
     * where it was instead of clamping it.
     */
    override fun updateCurrentProgress(currentTimestampMs: Long) {
        // Skips when no valid program is set or while the bar has focus.
        if (programStartTimeMs <= 0 || isSeekBarOnFocus) {
            return
        }

        val secondsSinceStart = (currentTimestampMs - programStartTimeMs) / 1000

        if (secondsSinceStart >= 0 && secondsSinceStart <= seekBar.max) {
            seekBar.progress = secondsSinceStart.toInt()
        }
    }

}

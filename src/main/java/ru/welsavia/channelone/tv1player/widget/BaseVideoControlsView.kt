/*
 * A RelativeLayout base for player control panels that turns raw touch and key input into start,
 * continue and stop interaction callbacks on the current VideoPanel.Actions listener, and mirrors
 * show and hide states to a toolbar listener. Touch handling runs only when isTvPlayer is false,
 * and key handling only when it is true. A private visible flag, set by the show*State methods and
 * cleared by hide, backs isVisible apart from the View's own visibility. Several panel methods are
 * empty hooks for subclasses.
 */
package ru.welsavia.channelone.tv1player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import kotlin.math.abs
import kotlin.math.max
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.player.VideoPanel
import ru.welsavia.channelone.tv1player.util.Loggi

open class BaseVideoControlsView : RelativeLayout, VideoPanel {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {}

    /**
     * Raw screen coordinates of the last ACTION_DOWN, measured against to detect drags.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * True from ACTION_DOWN until the pointer moves touchSlop or more on either axis, then
     * reported on up or cancel.
     */
    private var isClick = false
    /**
     * Only stored by this class and exposed as protected.
     */
    protected var isEnabledRequestFocus = false

    protected var isTvPlayer = false
    /**
     * Logical visibility returned by isVisible; show, gone and release change View.visibility
     * without touching it.
     */
    private var visible = false
    /**
     * Scaled touch slop in pixels, zero until initialize runs; at zero, any move event cancels the
     * click.
     */
    private var touchSlop = 0f

    /**
     * Both listeners default to empty listeners, so callbacks made before setup still have a
     * target.
     */
    protected var actionsListener: VideoPanel.Actions =
        VideoPanel.emptyActionsListener
    private var valvoroPlayerToolbarListener: ValvoroPlayerToolbarListener =
        VideoPanel.emptyValvoroToolbarListener

    /**
     * initialize reads isTvPlayer here, so a later setIsTvPlayer does not revisit the focus flags.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    protected open fun initialize() {
        // Only non-TV panels are made focusable, focusable in touch mode and clickable here.
        if (!isTvPlayer) {
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
        }
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop.toFloat()
    }

    /**
     * Example: touchSlop 8, down at (100,100), move to (105,109) gives max(5,9)=9, which is at
     * least 8, so isClick becomes false and the stop callback reports false.
     */
    private fun processTouchEvent(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            isClick = true
            downX = ev.rawX
            downY = ev.rawY
            actionsListener.onStartInteractionWithPanel()
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            // A move of exactly touchSlop already cancels the click.
            if (calculateMaxDistance(ev) >= touchSlop) {
                isClick = false
            }
        } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            // Cancel is reported the same way as up, with whatever isClick held.
            actionsListener.onStopInteractionWithPanel(isClick)
        }
    }

    /**
     * In TV mode, every key event dispatched through this view extends the interaction before
     * normal dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (isTvPlayer) {
            actionsListener.onContinueInteractionWithPanel()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isTvPlayer) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                actionsListener.onStartInteractionWithPanel()
            }
            // Stop always reports false, so a key press never counts as a click.
            actionsListener.onStopInteractionWithPanel(false)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The larger of the horizontal and vertical offsets from the down point.
     */
    private fun calculateMaxDistance(event: MotionEvent): Float {
        return max(abs(downX - event.rawX), abs(downY - event.rawY))
    }

    /**
     * Touches are tracked before super passes them to children, so touches on child controls count
     * too, and the return value is left to normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isTvPlayer) {
            processTouchEvent(ev)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * All five show*State methods mark the panel logically visible and show the toolbar; only
     * showPlayState also logs.
     */
    override fun showSeekState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showEmptyState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showPlayState() {
        Loggi.d("showPlayState ${javaClass.simpleName}")
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showPauseState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    override fun showStopState() {
        visible = true
        valvoroPlayerToolbarListener.show()
    }

    /**
     * The base panel draws no progress, loading, mute, subtitle or quality UI.
     */
    override fun setSeekbarProgress(progress: Int) {}

    override fun setSeekbarMax(max: Int) {}

    override fun updateCurrentProgress(currentTimestampMs: Long) {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showMuteState(mute: Boolean) {}

    override fun setSubtitle(subtitle: Subtitle?) {}

    override fun hasSubtitles(hasSubtitles: Boolean) {}

    override fun setQualityButtonVisibility(isVisible: Boolean) {}

    /**
     * gone and release only change View.visibility; the logical flag and toolbar stay as they
     * were.
     */
    override fun gone() {
        this.visibility = GONE
    }

    override fun release() {
        this.visibility = GONE
    }

    /**
     * Reverses the show*State methods without changing View.visibility.
     */
    override fun hide() {
        visible = false
        valvoroPlayerToolbarListener.hide()
    }

    /**
     * Makes the view visible without setting the logical flag or showing the toolbar.
     */
    override fun show() {
        this.visibility = VISIBLE
    }

    override fun disable() {
        isEnabled = false
    }

    override fun enable() {
        isEnabled = true
    }

    /**
     * Reports the logical flag, not View.visibility.
     */
    override fun isVisible(): Boolean {
        return visible
    }

    override fun onActionsListenerChanged(listener: VideoPanel.Actions) {
        this.actionsListener = listener
    }

    /**
     * Read on every touch and key event, so input routing switches immediately.
     */
    override fun setIsTvPlayer(isTvPlayer: Boolean) {
        this.isTvPlayer = isTvPlayer
    }

    override fun setIsEnabledRequestFocus(isEnabledRequestFocus: Boolean) {
        this.isEnabledRequestFocus = isEnabledRequestFocus
    }

    override fun setToolbarListener(listener: ValvoroPlayerToolbarListener) {
        valvoroPlayerToolbarListener = listener
    }
}

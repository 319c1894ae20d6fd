/*
 * A horizontal list of one-day cells spanning dateStart to dateEnd, where the time under the
 * center of the visible area is the selected time. init must be called first: it stores the span,
 * builds the cells and, after layout, jumps to the current time before attaching the scroll
 * listeners. While scrolling, offsetToDateTime drives the time label and air button, and when
 * scrolling settles the centered time goes to onTimelineChangedListener. dateTimeToOffset is the
 * inverse mapping, used for the initial jump, the air button and smoothScrollToTimeSilently.
 */
package ru.syvovio.client.features.valvoro.widget.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.time.Duration
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListValvoroTimelineBinding
import ru.syvovio.client.features.valvoro.widget.ValvoroAirButton
import ru.syvovio.client.utils.extensions.dpToPx
import ru.syvovio.client.utils.extensions.doOnScrollFinishedOnce
import ru.syvovio.client.utils.extensions.getScreenSize

class ValvoroTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Both formatters use the Russian locale, so day and month names in the cells come out in
         * Russian.
         */
        private val timeFormat = DateTimeFormatter.ofPattern("HH:mm", Locale("ru"))
        private val dateFormat = DateTimeFormatter.ofPattern("EEE, d MMM", Locale("ru"))
    }

    /**
     * These are set only by init, and generateItems, both time mappings and the today marker read
     * them, so init must run before layout or scrolling.
     */
    private lateinit var dateStart: OffsetDateTime
    private lateinit var dateEnd: OffsetDateTime
    private var onTimelineChangedListener: ((OffsetDateTime) -> Unit)? = null

    private val recyclerLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    /**
     * Every day cell is this wide: the screen width minus 74 dp, fixed when the view is built.
     */
    private val itemWidth = context.getScreenSize().x - context.dpToPx(74)

    /**
     * This runs on every scroll step, programmatic ones included.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            toggleTimeAirButton()
        }
    }

    /**
     * This reports only when scrolling settles, giving one value per scroll instead of one per
     * frame.
     */
    private val scrollEndListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val time = recyclerView.offsetToDateTime()
                onTimelineChangedListener?.invoke(time)
            }
        }
    }

    /**
     * This block must come before the findViewById properties below, because Kotlin runs
     * initializers in declaration order and those views exist only after inflation.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_valvoro_timeline, this, true)
    }

    private val recyclerView: RecyclerView = findViewById(R.id.recycler_timeline)
    private val airButton: ValvoroAirButton = findViewById(R.id.air_button)
    private val textTime: TextView = findViewById(R.id.text_time)

    fun setOnTimelineChangedListener(listener: (OffsetDateTime) -> Unit) {
        onTimelineChangedListener = listener
    }

    fun init(dateStart: OffsetDateTime, dateEnd: OffsetDateTime) {
        this.dateStart = dateStart
        this.dateEnd = dateEnd

        initRecycler()

        airButton.setOnClickListener {
            val time = OffsetDateTime.now()
            smoothScrollToTime(time)
        }
    }

    private fun smoothScrollToTime(time: OffsetDateTime) {
        val offset = time.dateTimeToOffset()

        recyclerView.stopScroll()
        // smoothScrollBy takes a relative distance, so the current offset is subtracted from the
        // target; stopScroll first halts any fling in progress.
        recyclerView.smoothScrollBy(offset - recyclerView.computeHorizontalScrollOffset(), 0)
        recyclerView.doOnScrollFinishedOnce {
            // Once the animation ends, the label shows the exact requested time rather than one
            // rounded from pixels.
            setTime(time)
        }
    }

    fun smoothScrollToTimeSilently(time: OffsetDateTime) {
        // Detaching scrollEndListener keeps this scroll from reaching onTimelineChangedListener,
        // while scrollListener still updates the label and button.
        recyclerView.removeOnScrollListener(scrollEndListener)
        recyclerView.stopScroll()
        recyclerView.smoothScrollBy(
            time.dateTimeToOffset() - recyclerView.computeHorizontalScrollOffset(),
            0
        )
        recyclerView.doOnScrollFinishedOnce {
            recyclerView.addOnScrollListener(scrollEndListener)
            setTime(time)
        }
    }

    private fun toggleTimeAirButton() {
        val time = recyclerView.offsetToDateTime()
        setTime(time)
        toggleAirButton(time)
    }

    private fun toggleAirButton(time: OffsetDateTime) {
        // Duration.toMinutes truncates toward zero, so 90 seconds gives 1 and the button stays
        // hidden until the center is two whole minutes from now. Positive minutes (a centered time
        // ahead of now) activate the left arrow, and negative ones activate the right arrow.
        val minutes = Duration.between(OffsetDateTime.now(), time).toMinutes()
        val visible = abs(minutes) > 1
        airButton.isVisible = visible
        airButton.leftArrowActive = minutes > 0 && visible
        airButton.rightArrowActive = minutes < 0 && visible
    }

    private fun initRecycler() {
        val decoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        ContextCompat.getDrawable(context, R.drawable.divider_tv_list_vertical)?.let { decoration.setDrawable(it) }
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = recyclerLayoutManager
        val adapter = ListDelegationAdapter(
            timelineAdapterDelegate()
        )
        adapter.items = generateItems()
        recyclerView.adapter = adapter
        // This is posted so the recycler is laid out and the range and extent read by
        // dateTimeToOffset are measured.
        recyclerView.post {
            val time = OffsetDateTime.now()
            val offset = time.dateTimeToOffset()
            airButton.isVisible = false
            setTime(time)
            // Placing item 0 at minus the offset is an instant jump to the scroll position that
            // centers the current time.
            recyclerLayoutManager.scrollToPositionWithOffset(0, -offset)
            // The listeners are attached one further post later, after the jump has been
            // requested.
            recyclerView.post {
                recyclerView.addOnScrollListener(scrollListener)
                recyclerView.addOnScrollListener(scrollEndListener)
            }
        }
    }

    private fun setTime(time: OffsetDateTime) {
        textTime.text = time.format(timeFormat)
    }

    // Maps the center of the visible area to a point in time between dateStart and dateEnd
    private fun RecyclerView.offsetToDateTime(): OffsetDateTime {
        val offset = computeHorizontalScrollOffset()
        val range = computeHorizontalScrollRange()
        val scrollDerivation = computeHorizontalScrollExtent() / 2.0
        // For example, an offset of 400, an extent of 200 and a range of 1000 give (400 + 100) /
        // 1000 = 0.5, the midpoint of the span.
        val fraction = (offset + scrollDerivation) / range
        val durationNanos = Duration.between(dateStart, dateEnd).toNanos() * fraction
        return dateStart.plusNanos(durationNanos.toLong())
    }

    // Scroll offset that puts this time in the center of the visible area
    private fun OffsetDateTime.dateTimeToOffset(): Int {
        val range = recyclerView.computeHorizontalScrollRange()
        val scrollDerivation = recyclerView.computeHorizontalScrollExtent() / 2.0
        val durationAfterStart = Duration.between(dateStart, this)
        val durationAll = Duration.between(dateStart, dateEnd)
        // With a time 25% into the span, a range of 1000 and an extent of 200, this gives 250 -
        // 100 = 150.
        return ((durationAfterStart.toNanos() / durationAll.toNanos().toDouble()) * range - scrollDerivation).toInt()
    }

    private fun generateItems(): List<TimelineItem> {
        // The do-while always emits the dateStart cell, even when dateEnd is not after it, and
        // then adds cells one day apart while they stay before dateEnd.
        var current = dateStart
        val result = mutableListOf<TimelineItem>()
        do {
            result.add(TimelineItem(current))
            current = current.plusDays(1)
        } while (current.isBefore(dateEnd))
        return result
    }

    private fun timelineAdapterDelegate() =
        adapterDelegateViewBinding<TimelineItem, Any, ItemListValvoroTimelineBinding>(
            { layoutInflater, parent -> ItemListValvoroTimelineBinding.inflate(layoutInflater, parent, false)},
            { item, _ , _ -> item is TimelineItem},
        ) {

            // Colors and width are applied once per created view holder, not on each bind.
            val colorPrimary = getColor(R.color.text_primary)
            val colorSecondary = getColor(R.color.text_secondary)

            binding.root.layoutParams.width = itemWidth

            bind {
                val isToday = item.isToday

                // A cell whose date has already passed is drawn in the secondary color.
                val activeColor = when {
                    item.isLast -> colorSecondary
                    else -> colorPrimary
                }
                val formattedDate = dateFormat.format(item.date)
                val today = if (isToday) "Сегодня " else ""
                binding.textDate.text = today + formattedDate
                binding.textDate.setTextColor(activeColor)
                binding.textTime3.setTextColor(activeColor)
                binding.textTime9.setTextColor(activeColor)
                binding.textTime15.setTextColor(activeColor)
                binding.textTime21.setTextColor(activeColor)
                binding.airLine.isVisible = isToday
                if (isToday) {
                    // This is posted so the range is measured; the marker's x inside this cell is
                    // the global position of now minus the cell's start.
                    recyclerView.post {
                        val range = recyclerView.computeHorizontalScrollRange()
                        val durationAll = Duration.between(dateStart, dateEnd)
                        val currentDuration = Duration.between(dateStart, OffsetDateTime.now())
                        // For example, ignoring dividers, three cells of width 1000 give a range
                        // of 3000, and now at half the span gives 1500 - 1000 - 4 = 496 pixels
                        // into cell 1. Whole seconds are used here, not nanos.
                        val position = (currentDuration.seconds / durationAll.seconds.toDouble()) * range - (absoluteAdapterPosition * itemWidth) - 4
                        binding.airLine.translationX = position.toFloat()
                    }
                }
            }
        }
}

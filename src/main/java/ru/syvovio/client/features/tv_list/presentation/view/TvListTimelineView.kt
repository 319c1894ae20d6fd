/*
 * Shows a horizontal strip of days that turns its scroll position into a date-time and back again.
 * The mapping is linear across a fixed window, from two days before the current date to five days
 * after it. While the strip scrolls, the centered time label updates, and the air button appears
 * when that time is more than 12 hours from now; tapping the button scrolls back to the current
 * time. When scrolling settles, the registered listener receives the centered time, except while
 * smoothScrollToTimeSilently has that listener detached. initRecycler fills the items and posts an
 * initial seek to now, and only later attaches both scroll listeners.
 */
package ru.syvovio.client.features.tv_list.presentation.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.ArrayList

import kotlin.math.absoluteValue

import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListTvListTimelineBinding
import ru.syvovio.client.features.tv_list.presentation.view.utils.doOnScrollFinishedOnce
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.dpToPx

class TvListTimelineView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    /**
     * Stays null until setOnTimelineChangedListener is called; it is invoked from
     * scrollEndListener with the time under the viewport center.
     */
    private var onTimelineChangedListener: ((LocalDateTime) -> Unit)? = null

    private val recyclerLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    /**
     * Every day item gets this width, the screen width minus 74 dp, so each day spans the same
     * pixel count that the offset conversions treat as uniform.
     */
    private val itemWidth = Utils.getScreenSize().x - context.dpToPx(74)

    private val recyclerView: RecyclerView
    private val imageAir: ImageView
    private val textTime: TextView

    /**
     * Runs on every scroll frame, so the time label and the air-button visibility follow the
     * movement continuously.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            toggleTimeAirButton()
        }
    }

    /**
     * Reports only positions where scrolling has gone idle; smoothScrollToTimeSilently removes
     * this listener and adds it back to hide its own scroll.
     */
    private val scrollEndListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val time = offsetToDateTime(recyclerView)
                onTimelineChangedListener?.invoke(time)
            }
        }
    }

    /**
     * The layout must be inflated before findViewById, and all three views must be assigned before
     * initRecycler and the click handler use them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_tv_list_timeline, this, true)

        recyclerView = findViewById(R.id.recycler_timeline)
        imageAir = findViewById(R.id.image_air)
        textTime = findViewById(R.id.text_time)

        initRecycler()

        // This goes through smoothScrollToTime, which leaves scrollEndListener attached, so the
        // listener also receives the settled time.
        imageAir.setOnClickListener {
            val time = LocalDateTime.now()
            smoothScrollToTime(time)
        }
    }

    fun setOnTimelineChangedListener(listener: (LocalDateTime) -> Unit) {
        onTimelineChangedListener = listener
    }

    /**
     * The completion callback is registered before the scroll starts; it then writes the exact
     * requested time over the label value that toggleTimeAirButton derived from rounded pixel
     * offsets.
     */
    private fun smoothScrollToTime(time: LocalDateTime) {
        L.e("smoothScrollToTime $time")
        recyclerView.doOnScrollFinishedOnce {
            L.e("smoothScrollToTime setOnScrollEndListenerOnce")
            setTime(time)
        }

        val nextOffset = dateTimeToOffset(time)

        val scrolledDistance = recyclerView.computeHorizontalScrollOffset()

        // The scroll is relative; for example, a target offset of 1500 px with 1200 px already
        // scrolled gives smoothScrollBy(300, 0).
        val delta = nextOffset - scrolledDistance

        recyclerView.smoothScrollBy(delta, 0)
    }

    fun smoothScrollToTimeSilently(time: LocalDateTime) {
        L.e("smoothScrollToTime $time")
        // When the strip already sits at the target offset, only the label is set and no scroll is
        // started.
        if (dateTimeToOffset(time) == recyclerView.computeHorizontalScrollOffset()) {
            setTime(time)
            return
        }
        // Detached so this programmatic scroll does not reach onTimelineChangedListener; the
        // completion callback below attaches it again.
        recyclerView.removeOnScrollListener(scrollEndListener)

        recyclerView.doOnScrollFinishedOnce {
            L.e("smoothScrollToTime setOnScrollEndListenerOnce")
            recyclerView.addOnScrollListener(scrollEndListener)
            setTime(time)
        }

        val nextOffset = dateTimeToOffset(time)

        val scrolledDistance = recyclerView.computeHorizontalScrollOffset()

        val delta = nextOffset - scrolledDistance

        recyclerView.smoothScrollBy(delta, 0)
    }

    private fun toggleTimeAirButton() {
        val time = offsetToDateTime(recyclerView)
        setTime(time)
        toggleAirButton(time)
    }

    private fun toggleAirButton(time: LocalDateTime) {
        val now = LocalDateTime.now()
        // toHours truncates, so a gap of 12h59m counts as 12 and keeps the button hidden, while
        // 13h shows it.
        val hours = Duration.between(now, time).toHours().absoluteValue
        imageAir.visibility = if (hours > 12) View.VISIBLE else View.GONE
    }

    private fun initRecycler() {
        L.e("initRecycler")
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
                // If the divider drawable cannot be resolved, the decoration keeps its default
                // drawable.
                ContextCompat.getDrawable(
                    context,
                    R.drawable.divider_tv_list_vertical
                )?.let {
                    setDrawable(it)
                }
            },
        )
        recyclerView.layoutManager = recyclerLayoutManager
        recyclerView.adapter = ListDelegationAdapter(adapterDelegate()).apply {
            items = generateItems()
        }
        // Posted so the recycler has been laid out and its scroll range and extent are known
        // before now is converted to an offset.
        recyclerView.post {
            val dateTime = LocalDateTime.now()

            val offset = dateTimeToOffset(dateTime)

            imageAir.visibility = View.GONE

            setTime(dateTime)

            L.e("initRecycler seek offset: $offset")

            // Position 0 with a negative offset places the content so that offset pixels of the
            // first day lie left of the viewport.
            recyclerLayoutManager.scrollToPositionWithOffset(0, -offset)

            // The listeners are attached only in a later post, after the initial seek has been
            // requested.
            recyclerView.post {
                recyclerView.addOnScrollListener(scrollListener)
                recyclerView.addOnScrollListener(scrollEndListener)
            }
        }
    }

    private fun setTime(time: LocalDateTime) {
        L.e("setTime $time")
        textTime.text = timeFormat.format(time)
    }

    /**
     * Reads the time at the viewport center. Example: offset 1000, extent 600 and range 7000 give
     * factor (1000+300)/7000 ≈ 0.186 of the 604800-second window, about 31.2 hours after
     * startDate's midnight.
     */
    private fun offsetToDateTime(rv: RecyclerView): LocalDateTime {
        val offset = rv.computeHorizontalScrollOffset().toDouble()

        val range = rv.computeHorizontalScrollRange()

        val factor = (offset + (rv.computeHorizontalScrollExtent() / 2.0)) / range

        val startDateTime = startDate.atStartOfDay()
        val endDateTime = endDate.atStartOfDay()

        val durationMillis = Duration.between(startDateTime, endDateTime).seconds

        val result = startDateTime.plusSeconds((factor * durationMillis).toLong())
        return result
    }

    /**
     * This is the inverse of offsetToDateTime: the time's fraction of the window times the range,
     * minus half the extent. Times near startDate can produce a negative offset.
     */
    private fun dateTimeToOffset(dateTime: LocalDateTime): Int {
        val range = recyclerView.computeHorizontalScrollRange()

        // half the visible width, so the given time ends up in the center
        val compensation = recyclerView.computeHorizontalScrollExtent() / 2.0

        val startDateTime = startDate.atStartOfDay()
        val endDateTime = endDate.atStartOfDay()

        val durationAll = Duration.between(startDateTime, endDateTime).seconds
        val durationTill = Duration.between(startDateTime, dateTime).seconds

        return ((durationTill / durationAll.toDouble()) * range - compensation).toInt()
    }

    private fun generateItems(): ArrayList<ListItem> {
        val result = ArrayList<ListItem>()
        var currentDate = startDate
        // The do-while always adds startDate; endDate itself is excluded, so the current window
        // yields seven days, matching the seven-day span both conversions use.
        do {
            result.add(ListItem(currentDate))
            currentDate = currentDate.plusDays(1)
        } while (currentDate.isBefore(endDate))
        return result
    }

    /**
     * The width is fixed once per created view holder, and the colors are resolved there too; bind
     * runs for every item shown.
     */
    private fun adapterDelegate(): AdapterDelegate<List<Any>> {
        return adapterDelegateViewBinding<ListItem, Any, ItemListTvListTimelineBinding>(
            { layoutInflater, root -> ItemListTvListTimelineBinding.inflate(layoutInflater, root, false) },
        ) {
            val grayColor = Color.parseColor("#85919C")
            val blackColor = getColor(R.color.default_text_color)

            binding.root.layoutParams.width = itemWidth

            bind {
                val isToday = item.isToday()

                // Days before today are drawn gray; today and later days use the default text
                // color.
                val color = if (item.isLast()) grayColor else blackColor

                val date = dateFormat.format(item.date)

                binding.textDate.text = (if (isToday) "Сегодня " else "") + date
                binding.textDate.setTextColor(color)
                binding.textTime3.setTextColor(color)
                binding.textTime9.setTextColor(color)
                binding.textTime15.setTextColor(color)
                binding.textTime21.setTextColor(color)

                binding.imageAir.visibility = if (isToday) View.VISIBLE else View.GONE

                // Centers the item's own air marker on now within today's cell. It takes now's
                // global pixel position, minus the cell start (position × itemWidth), minus half
                // the icon width. Example: range 7000, now at 2.5 of 7 days, position 2, itemWidth
                // 1000 gives 2500 − 2000 = 500 px, less half the icon.
                if (isToday) {
                    recyclerView.post {
                        val range = recyclerView.computeHorizontalScrollRange()

                        val startDateTime = startDate.atStartOfDay()
                        val endDateTime = endDate.atStartOfDay()

                        val durationAll = Duration.between(startDateTime, endDateTime).seconds
                        val durationTill = Duration.between(startDateTime, LocalDateTime.now()).seconds

                        val offset =
                            (((durationTill / durationAll.toDouble()) * range) - (absoluteAdapterPosition * itemWidth) - (0.5 * binding.imageAir.width))

                        binding.imageAir.translationX = offset.toFloat()
                    }
                }
            }
        }
    }

    /**
     * Both checks compare against LocalDate.now() at bind time, not against the window dates.
     */
    class ListItem(val date: LocalDate) {
        fun isToday() = LocalDate.now() == date

        fun isLast() = LocalDate.now() > date
    }

    companion object {
        /**
         * Both bounds are computed once, when the companion is initialized, so the window does not
         * move after midnight while the ListItem checks do.
         */
        private val startDate: LocalDate = LocalDate.now().minusDays(2)
        private val endDate: LocalDate = LocalDate.now().plusDays(5)

        private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")
        /**
         * The day and month names follow the default locale.
         */
        private val dateFormat = DateTimeFormatter.ofPattern("EEE, d MMM")
    }
}

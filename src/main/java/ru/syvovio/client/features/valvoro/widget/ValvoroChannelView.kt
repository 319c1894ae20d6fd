/*
 * Shows one channel's schedule as a horizontal row of program and empty cards beside a channel
 * icon. The caller sets the loader and listeners, then calls loadChannelScheduleIfNeed. The loader
 * runs on the IO dispatcher, and its result is applied on Main only if the channel code is still
 * the same. Applying it moves the view between Loading, Error and Success, which switch between
 * the recycler, the empty view and the progress view. On Success, and on each setCurrentTime, the
 * row scrolls to the program covering currentTime. When a scroll ends, the start time of the first
 * visible item is reported.
 */
package ru.syvovio.client.features.valvoro.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty

import java.time.OffsetDateTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.syvovio.client.R
import ru.syvovio.client.databinding.ItemListValvoroScheduleItemEmptyBinding
import ru.syvovio.client.databinding.ItemListValvoroScheduleItemProgramBinding
import ru.syvovio.client.databinding.ViewValvoroChannelBinding
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem
import ru.syvovio.client.features.valvoro.widget.utils.OnScrollFinishedListener
import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.Utils
import ru.syvovio.client.utils.extensions.dpToPx
import ru.syvovio.client.utils.extensions.getColorResource
import ru.syvovio.client.utils.extensions.launchSafe
import ru.syvovio.client.utils.extensions.viewScope

@SuppressLint("ViewConstructor")
internal class ValvoroChannelView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  private var onChannelClickedListener: ((String) -> Unit)? = null

  /**
   * Must be set through setOnLoadSchedule before a load starts. If it is not set, reading it
   * throws inside loadSchedule's try block, and the view falls into Error.
   */
  private lateinit var onLoadSchedule: suspend (channelCode: String) -> List<ValvoroScheduleItem>

  private var onScrolledToTimeListener: ((OffsetDateTime) -> Unit)? = null

  /**
   * The lazy binding resolves on first access, and init inflates the layout before it touches
   * viewBinding.
   */
  private val viewBinding: ViewValvoroChannelBinding by
    if (isInEditMode) {
      EagerViewBindingProperty<ViewGroup, ViewValvoroChannelBinding>(ViewValvoroChannelBinding.bind(this))
    } else {
      LazyViewBindingProperty<ViewGroup, ViewValvoroChannelBinding>(ViewValvoroChannelBinding::bind)
    }

  private val greenColor = context.getColorResource(R.color.green)
  private val textSecondaryColor = context.getColorResource(R.color.text_secondary)
  /**
   * Each program card gets this width, so one card fills the space left after the menu, the icon
   * and the end margin.
   */
  private val scheduleItemWidth: Int = getScheduleItemWidth()

  /**
   * -1 is RecyclerView.NO_POSITION. It means nothing has been scrolled to yet, so
   * onAttachedToWindow has nothing to restore.
   */
  private var currentPosition = -1

  /**
   * The adapter picks a delegate by item subtype, Program or Empty. Both delegates pass the item's
   * channel code to channelClicked.
   */
  private val adapter = ListDelegationAdapter(
    valvoroScheduleItemProgramAdapterDelegate(
      scheduleItemWidth,
      textSecondaryColor,
      greenColor,
      ::channelClicked
    ),
    valvoroScheduleItemEmptyAdapterDelegate(::channelClicked)
  )

  private val layoutManager = LinearLayoutManager(
    context, LinearLayoutManager.HORIZONTAL, false
  ).apply {
    setRecycleChildrenOnDetach(true)
  }

  /**
   * @property schedule расписание указанного канала
   */
  private sealed class State {
    data object Loading : State()
    data object Error : State()
    data class Success(val schedule: List<ValvoroScheduleItem>) : State()
  }

  private var currentTime: OffsetDateTime = OffsetDateTime.now()

  /**
   * The view starts in Loading, and applyState ignores a state equal to the current one.
   */
  private var state: State = State.Loading

  /**
   * Compared with the requested code to skip repeated loads and to drop results that arrive for a
   * channel no longer shown.
   */
  private var channelCode: String = ""

  /**
   * Runs when a scroll finishes. It keeps the first visible index as currentPosition and reports
   * that item's start time, but only in Success with a non-empty schedule.
   */
  private val scrollEndListener = OnScrollFinishedListener {
    (state as? State.Success)?.let { state ->
      if (state.schedule.isNotEmpty()) {
        currentPosition = layoutManager.findFirstVisibleItemPosition()

        // findFirstVisibleItemPosition gives NO_POSITION when no child is laid out. Reading the
        // schedule at that index would then throw.
        if (currentPosition != RecyclerView.NO_POSITION) {
          // Adapter positions match schedule indices because applyStateSuccess gives the adapter
          // this same list.
          val item = state.schedule[currentPosition]
          onScrolledToTimeListener?.invoke(item.dateStart)
        }
      }
    }
  }

  init {
    LayoutInflater.from(context).inflate(R.layout.view_valvoro_channel, this, true)

    // A click on the whole row reports the channel code of the latest load request.
    setOnClickListener { onChannelClickedListener?.invoke(channelCode) }

    initRecycler()
    applyState(State.Loading)
  }

  fun setOnChannelClickedListener(listener: (String) -> Unit) {
    onChannelClickedListener = listener
  }

  fun setOnScrolledToTimeListener(listener: (OffsetDateTime) -> Unit) {
    onScrolledToTimeListener = listener
  }

  fun setOnLoadSchedule(listener: suspend (channelCode: String) -> List<ValvoroScheduleItem>) {
    onLoadSchedule = listener
  }

  /**
   * Загружает расписание канала, если код канала изменился
   * @param channelCode код канала
   * @param scope СoroutineScope в котором начнется загрузка
   */
  fun loadChannelScheduleIfNeed(channelCode: String, scope: CoroutineScope) {
    // A rebind to the same channel keeps the loaded state and does not fetch again.
    if (this.channelCode == channelCode) {
      return
    }

    // Updated before launching, so results from an earlier load still in flight fail the check in
    // loadSchedule and are dropped.
    this.channelCode = channelCode

    scope.launchSafe {
      loadSchedule(channelCode)
    }
  }

  override fun onAttachedToWindow() {
    // Restores the last scrolled or snapped position when a detached row comes back.
    if (currentPosition != RecyclerView.NO_POSITION) {
      scrollToPosition(currentPosition)
    }

    super.onAttachedToWindow()
  }

  /**
   * Скролит к заданной позиции
   */
  private fun scrollToPosition(position: Int) {
    // stopScroll halts a running fling so it cannot move the list away from the new position.
    // Offset 0 puts the item's start at the row's start.
    currentPosition = position
    viewBinding.recycler.stopScroll()
    layoutManager.scrollToPositionWithOffset(position, 0)
  }

  fun setChannelIcon(@DrawableRes iconRes: Int, needIconPadding: Boolean = false) {
    // The padding is 20dp on every side when requested, otherwise 10dp.
    val padding = if (needIconPadding) 20 else 10

    viewBinding.imageChannelIcon.apply {
      setPadding(context.dpToPx(padding), context.dpToPx(padding), context.dpToPx(padding), context.dpToPx(padding))
      setImageResource(iconRes)
    }
  }

  fun setChannelIcon(iconUrl: String) {
    val padding = 20

    viewBinding.imageChannelIcon.apply {
      setPadding(context.dpToPx(padding))
      setUrl(iconUrl)
    }
  }

  fun setCurrentTime(newCurrentTime: OffsetDateTime) {
    currentTime = newCurrentTime
    updateScrollPosition()
  }

  private fun updateScrollPosition() {
    // The position is computed off the main thread, and only the scroll itself goes back to Main.
    // Nothing happens before a Success state exists.
    viewScope.launch(Dispatchers.Default) {
      val schedule = (state as? State.Success)?.schedule ?: return@launch
      val position = timeToPosition(schedule, currentTime)

      // A negative value means either the program at currentPosition still covers the time or no
      // program matches.
      if (position >= 0) {
        withContext(Dispatchers.Main) {
          scrollToPosition(position)
        }
      }
    }
  }

  private suspend fun loadSchedule(channelCode: String) {
    withContext(Dispatchers.IO) {
      try {
        val output = onLoadSchedule(channelCode)

        withContext(Dispatchers.Main) {
          // A result for a channel that was replaced during loading is discarded.
          if (this@ValvoroChannelView.channelCode == channelCode) {
            applyState(State.Success(output))
          }
        }
      } catch (e: Exception) {
        // Any exception from the loader is logged and shown as Error, unless the channel has
        // changed since.
        L.e(e)

        withContext(Dispatchers.Main) {
          if (this@ValvoroChannelView.channelCode == channelCode) {
            applyState(State.Error)
          }
        }
      }
    }
  }

  private fun timeToPosition(list: List<ValvoroScheduleItem>, time: OffsetDateTime): Int {
    // If the current time is still inside the item at currentPosition, no scroll is needed, so
    // NO_POSITION is returned and the caller skips scrolling. A position left over from a
    // longer schedule of a recycled view is no index here and skips the check.
    if (currentPosition in list.indices &&
      time >= list[currentPosition].dateStart && time < list[currentPosition].dateEnd
    ) {
      return RecyclerView.NO_POSITION
    }

    // Returns the first item that contains the time or starts after it. For items 10:00–11:00,
    // 11:00–12:00 and 12:30–13:00, time 12:15 gives index 2, and 13:30 gives NO_POSITION.
    list.forEachIndexed { index, item ->
      if (time < item.dateStart ||
        (time >= item.dateStart && time < item.dateEnd)
      ) {
        return index
      }
    }

    return RecyclerView.NO_POSITION
  }

  private fun initRecycler() {
    val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
      ContextCompat.getDrawable(context, R.drawable.divider_tv_list_vertical)?.let {
        setDrawable(it)
      }
    }

    with(viewBinding.recycler) {
      setHasFixedSize(true)
      addItemDecoration(dividerItemDecoration)
      // Uses the view's own manager, the one whose first visible position scrollEndListener reads.
      layoutManager = this@ValvoroChannelView.layoutManager
      addOnScrollListener(scrollEndListener)
      adapter = this@ValvoroChannelView.adapter
    }

    StartLinearSnapHelper().attachToRecyclerView(viewBinding.recycler)
  }

  private fun applyState(newState: State) {
    // Success is a data class, so a reload with an equal schedule compares equal and skips
    // rebinding.
    if (state == newState) {
      return
    }

    state = newState

    when (state) {
      State.Loading -> applyStateLoading()
      State.Error -> applyStateError()
      is State.Success -> applyStateSuccess(state as State.Success)
    }
  }

  private fun applyStateLoading() {
    with(viewBinding) {
      recycler.isVisible = false
      viewEmpty.isVisible = false
      viewProgress.isVisible = true
    }
  }

  private fun applyStateError() {
    with(viewBinding) {
      recycler.isVisible = false
      viewEmpty.isVisible = true
      viewProgress.isVisible = false
    }
  }

  private fun applyStateSuccess(state: State.Success) {
    val empty = state.schedule.isEmpty()

    with(viewBinding) {
      recycler.isVisible = !empty
      viewEmpty.isVisible = empty
      viewProgress.isVisible = false
    }

    // With an empty schedule only the empty view is shown, and the adapter and scroll stay
    // untouched.
    if (empty) {
      return
    }

    adapter.items = state.schedule
    // A full refresh, since the whole list is replaced.
    adapter.notifyDataSetChanged()

    // Moves the row to the program airing at currentTime once the new items are set.
    updateScrollPosition()
  }

  private fun channelClicked(channelCode: String) {
    onChannelClickedListener?.invoke(channelCode)
  }

  /**
   * For example, a 1920 px screen minus a 200 px menu, a 300 px icon and a 100 px margin gives
   * 1320 px per card.
   */
  private fun getScheduleItemWidth() = Utils.getScreenSize().x -
    resources.getDimensionPixelSize(R.dimen.menu_left_lite_width) -
    resources.getDimensionPixelSize(R.dimen.valvoro_schedule_item_channel_icon_width) -
    resources.getDimensionPixelSize(R.dimen.valvoro_schedule_item_end_margin)

  private fun valvoroScheduleItemEmptyAdapterDelegate(onClick: (string: String) -> Unit) =
    adapterDelegateViewBinding<ValvoroScheduleItem.Empty, ValvoroScheduleItem, ItemListValvoroScheduleItemEmptyBinding>(
      { layoutInflater, parent -> ItemListValvoroScheduleItemEmptyBinding.inflate(layoutInflater, parent, false) }
    ) {
      // A click on an empty cell reports the channel code carried by that item.
      binding.root.setOnClickListener {
        onClick(item.channelCode)
      }
    }

  private fun valvoroScheduleItemProgramAdapterDelegate(
    itemWidthPx: Int,
    outtimeNonActiveColor: Int,
    outtimeActiveColor: Int,
    onClick: ((channelCode: String) -> Unit)
  ) =
    adapterDelegateViewBinding<ValvoroScheduleItem.Program, ValvoroScheduleItem, ItemListValvoroScheduleItemProgramBinding>(
      { layoutInflater, parent -> ItemListValvoroScheduleItemProgramBinding.inflate(layoutInflater, parent, false) }
    ) {
      // The width is fixed once, when the holder is created, so each bind reuses it.
      binding.root.layoutParams.width = itemWidthPx
      binding.root.setOnClickListener {
        onClick(item.channelCode)
      }

      bind {
        binding.textTitle.setText(item.title)
        binding.textOuttime.setText(item.outTime)
        binding.textCenz.setText(item.cenz)
        binding.progress.setProgress(item.progress)
        // LAST programs get the secondary text color, and every other air type gets green.
        binding.textOuttime.setTextColor(
          when (item.airType) {
            ValvoroProgram.AirType.LAST -> outtimeNonActiveColor
            else -> outtimeActiveColor
          }
        )
        // isInvisible keeps the bar's space in the layout, so cards that are not on air keep the
        // same height.
        binding.progress.isInvisible = item.airType != ValvoroProgram.AirType.ON_AIR
      }
    }
}

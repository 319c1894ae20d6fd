/*
 * A horizontal strip of recorded programs with a date header above it, a collapse button, and a
 * two-line message shown when a recording can no longer be watched. The init block inflates the
 * button, builds the other children in code and places all of them with one ConstraintSet; the
 * button sits differently on Android TV. setPrograms fills the adapter only while the view is not
 * visible, titles it with the last program's date and scrolls to the end, and scrolling retitles
 * it whenever the visible items share one day. D-pad left and right move focus one item at a time
 * through a smooth scroll, keeping the target in pendingFocusRequest until the scroll listener can
 * focus it. Showing the view focuses the last item, and every visibility change is reported to the
 * registered listener.
 */
package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.VodState
import ru.welsavia.channelone.tv1player.ui.listeners.VisibilityChangeListener
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.VodStateBus
import ru.welsavia.channelone.tv1player.util.hide
import ru.welsavia.channelone.tv1player.util.isAndroidTV
import ru.welsavia.channelone.tv1player.util.show

class RecordedBroadcastsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.vtv_recorded_broadcasts_button_view
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Receives true when the view is set visible and false when it is hidden, either through
     * setVisibility or through the collapse button.
     */
    private var visibilityChangeListener: VisibilityChangeListener? = null

    private val adapter = ProgramsListAdapter()
    /**
     * Formats the day number followed by the full Russian month name, and is used only by setTitle
     * for the header text.
     */
    private val dateFormatter = SimpleDateFormat("d MMMM", Locale("ru", "RU"))

    private lateinit var button: ConstraintLayout
    private lateinit var titleTextView: TextView
    private lateinit var vodDisableMessageTextViewBig: TextView
    private lateinit var vodDisableMessageTextViewSmall: TextView
    /**
     * Nullable although it is assigned in init, so the scroll listener reads it with a fallback of
     * 0.
     */
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var programsList: RecyclerView

    /**
     * Adapter position that should receive focus once a smooth scroll settles; -1 means nothing is
     * pending. dispatchKeyEvent sets it and the scroll listener clears it after focusing the item.
     */
    private var pendingFocusRequest: Int = -1

    init {
        button = LayoutInflater.from(context)
            .inflate(R.layout.collapse_button_view, this, false) as ConstraintLayout
        // ConstraintSet connects views by id, so every child added here gets a generated id before
        // the constraints are built.
        button.id = View.generateViewId()
        addView(button)
        titleTextView = TextView(context)
        titleTextView.id = View.generateViewId()
        titleTextView.textSize = 24F
        titleTextView.setTextColor(context.resources.getColor(android.R.color.white))
        titleTextView.setTypeface(null, Typeface.BOLD)

        vodDisableMessageTextViewBig = TextView(context)
        vodDisableMessageTextViewBig.id = View.generateViewId()
        vodDisableMessageTextViewBig.textSize = 20F
        vodDisableMessageTextViewBig.setTextColor(context.resources.getColor(android.R.color.white))
        vodDisableMessageTextViewBig.setTypeface(null, Typeface.BOLD)
        vodDisableMessageTextViewBig.text = "У передачи истекли\nправа для просмотра в записи"
        // Both message lines start hidden; setProgramIsDisabled and releaseProgramIsDisabled
        // switch them on and off together.
        vodDisableMessageTextViewBig.visibility = View.GONE

        vodDisableMessageTextViewSmall = TextView(context)
        vodDisableMessageTextViewSmall.id = View.generateViewId()
        vodDisableMessageTextViewSmall.textSize = 14F
        vodDisableMessageTextViewSmall.setTextColor(context.resources.getColor(android.R.color.white))
        vodDisableMessageTextViewSmall.text = "Выберите другую или включите прямой эфир"
        vodDisableMessageTextViewSmall.visibility = View.GONE

        val titleParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(titleTextView, titleParams)

        val vodDisableMessageTextViewBigParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        vodDisableMessageTextViewBig.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        addView(vodDisableMessageTextViewBig, vodDisableMessageTextViewBigParams)
        addView(vodDisableMessageTextViewSmall)

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        programsList = RecyclerView(context)
        programsList.id = View.generateViewId()
        programsList.adapter = adapter
        programsList.layoutManager = layoutManager

        val spacing = 14
        programsList.addItemDecoration(ItemSpacingDecoration(context, spacing))

        val listParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        programsList.layoutParams = listParams

        addView(programsList)

        // Добавляем обработчик скролла для обновления даты
        programsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Falls back to 0 only when layoutManager is null; an empty list yields
                // NO_POSITION, which the check below filters out.
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 0

                if (firstVisibleItemPosition != RecyclerView.NO_POSITION &&
                    lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // Получаем все уникальные даты из видимых элементов
                    val visibleDates = mutableSetOf<String>()
                    // Collects the distinct dates of the visible items. While the view spans two
                    // days the set has size 2 and the header keeps its previous date, changing
                    // only once a single day fills the visible range.
                    for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                        val program = adapter.getProgram(i)
                        val date = TimeUtils.extractDateIso8601(program.start_dt_iso8601)
                        visibleDates.add(date)
                    }

                    // Если все видимые программы из одного дня, обновляем заголовок
                    if (visibleDates.size == 1) {
                        val currentDate = visibleDates.first()
                        if (titleTextView.text != currentDate) {
                            setTitle(currentDate)
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Runs when a smooth scroll started by a D-pad key comes to rest. If the target
                // holder is still not laid out, one retry is posted; if that also fails, the
                // request stays pending until the next idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingFocusRequest != -1) {
                    val viewHolder = programsList.findViewHolderForAdapterPosition(pendingFocusRequest)
                    if (viewHolder != null) {
                        // ViewHolder уже создан, фокусируемся сразу
                        viewHolder.itemView.requestFocus()
                        pendingFocusRequest = -1
                    } else {
                        // ViewHolder еще не создан, используем post
                        programsList.post {
                            val postedViewHolder = programsList.findViewHolderForAdapterPosition(pendingFocusRequest)
                            postedViewHolder?.itemView?.requestFocus()
                            if (postedViewHolder != null) {
                                pendingFocusRequest = -1
                            }
                        }
                    }
                }
            }
        })

        // 32dp converted to pixels, used for the gap between the header and the list and as the
        // button's start margin on non-TV devices.
        val marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics).toInt()

        // Создаем ConstraintSet для позиционирования элементов
        val constraintSet = ConstraintSet()
        // clone copies the constraints of the children already added, so every addView above must
        // run before this; applyTo below writes the result back.
        constraintSet.clone(this)

        // Позиционируем заголовок над списком программ
        constraintSet.connect(titleTextView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(titleTextView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(titleTextView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        // The header is chained between the parent top and the list top, and a vertical bias of
        // 1.0 pushes it down so it sits 32dp above the list.
        constraintSet.connect(titleTextView.id, ConstraintSet.BOTTOM, programsList.id, ConstraintSet.TOP)
        constraintSet.setMargin(titleTextView.id, ConstraintSet.BOTTOM, marginPx)
        constraintSet.setVerticalBias(titleTextView.id, 1.0f) // Выравниваем к низу

        val marginPxSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.displayMetrics).toInt()

        // The smaller message line sits 22dp above the list, and the larger one is stacked
        // directly on top of it.
        constraintSet.connect(vodDisableMessageTextViewSmall.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(vodDisableMessageTextViewSmall.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(vodDisableMessageTextViewSmall.id, ConstraintSet.BOTTOM, programsList.id, ConstraintSet.TOP)
        constraintSet.setMargin(vodDisableMessageTextViewSmall.id, ConstraintSet.BOTTOM, marginPxSmall)

        constraintSet.connect(vodDisableMessageTextViewBig.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(vodDisableMessageTextViewBig.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(vodDisableMessageTextViewBig.id, ConstraintSet.BOTTOM, vodDisableMessageTextViewSmall.id, ConstraintSet.TOP)

        // Позиционируем список программ
        constraintSet.connect(programsList.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(programsList.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(programsList.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END) // Привязываем к правому краю
        constraintSet.connect(programsList.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        // On TV the button is centered horizontally 66dp above the bottom edge; otherwise it sits
        // 12dp above the bottom with a 32dp start margin.
        if (context.isAndroidTV()) {
            constraintSet.apply {
                connect(button.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(button.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(button.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                val bottomMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66f, resources.displayMetrics).toInt()
                setMargin(button.id, ConstraintSet.BOTTOM, bottomMarginPx)
            }
        } else {
            val leftMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            constraintSet.connect(button.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.setMargin(button.id, ConstraintSet.BOTTOM, leftMarginPx)

            constraintSet.connect(button.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(button.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.setMargin(button.id, ConstraintSet.START, marginPx)
        }

        constraintSet.applyTo(this)

        // Hides the whole view, announces on VodStateBus that the VOD list was closed, and
        // notifies the listener.
        button.setOnClickListener {
            visibility = View.GONE
            VodStateBus.postVodState(VodState.VodListClosed)
            visibilityChangeListener?.onChanged(false)
        }
    }

    /**
     * Handles only ACTION_DOWN of the four D-pad keys and consumes them even when focus cannot
     * move; other keys and all key-up events go to the default dispatch. focusedView is the
     * focused descendant of the list, excluding the list itself.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val focusedView = programsList.findFocus()?.takeIf { it !== programsList }
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (focusedView != null) {
                        // For example, with focus on position 3, left starts a smooth scroll to 2,
                        // stores 2 as pending and focuses it at once if its holder already exists;
                        // at position 0 nothing moves.
                        val currentPosition = programsList.getChildAdapterPosition(focusedView)
                        if (currentPosition > 0) {  // Проверяем, не первый ли элемент
                            val newPosition = currentPosition - 1
                            programsList.smoothScrollToPosition(newPosition)
                            pendingFocusRequest = newPosition

                            // Пытаемся сразу фокусироваться, если ViewHolder уже создан
                            val viewHolder = programsList.findViewHolderForAdapterPosition(newPosition)
                            viewHolder?.itemView?.requestFocus()
                        }
                    } else {
                        // Если фокуса нет, фокусируемся на первом элементе
                        if ((programsList.adapter?.itemCount ?: 0) > 0) {
                            programsList.smoothScrollToPosition(0)
                            pendingFocusRequest = 0

                            // Пытаемся сразу фокусироваться, если ViewHolder уже создан
                            val viewHolder = programsList.findViewHolderForAdapterPosition(0)
                            viewHolder?.itemView?.requestFocus()
                        }
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (focusedView != null) {
                        val currentPosition = programsList.getChildAdapterPosition(focusedView)
                        // Проверяем, не последний ли это элемент
                        if (currentPosition < (programsList.adapter?.itemCount ?: 0) - 1) {
                            val newPosition = currentPosition + 1
                            programsList.smoothScrollToPosition(newPosition)
                            pendingFocusRequest = newPosition

                            // Пытаемся сразу фокусироваться, если ViewHolder уже создан
                            val viewHolder = programsList.findViewHolderForAdapterPosition(newPosition)
                            viewHolder?.itemView?.requestFocus()
                        }
                    } else {
                        // Если фокуса нет, фокусируемся на первом элементе
                        if ((programsList.adapter?.itemCount ?: 0) > 0) {
                            programsList.smoothScrollToPosition(0)
                            pendingFocusRequest = 0

                            // Пытаемся сразу фокусироваться, если ViewHolder уже создан
                            val viewHolder = programsList.findViewHolderForAdapterPosition(0)
                            viewHolder?.itemView?.requestFocus()
                        }
                    }
                    return true
                }
                // Up scrolls to and focuses the last item through selectFirstElement; down moves
                // focus to the collapse button.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    selectFirstElement()
                    programsList.requestFocus()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    button.requestFocus()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Ignored while the view is visible, so the list never changes under the user. An empty list
     * leaves the header unchanged.
     */
    fun setPrograms(programs: List<Program>) {
        if (visibility == View.VISIBLE) return
        adapter.setPrograms(programs)

        if (programs.isNotEmpty()) {
            // Всегда берем дату из последней программы
            val lastProgram = programs.last()
            val lastDate = TimeUtils.extractDateIso8601(lastProgram.start_dt_iso8601)
            setTitle(lastDate)

            // Скролл к последней программе
            programsList.post {
                val lastIndex = adapter.itemCount - 1
                if (lastIndex >= 0) {
                    programsList.scrollToPosition(lastIndex)
                }
            }
        }
    }

    /**
     * Expects a yyyy-MM-dd string. Parsing with a ParsePosition returns null instead of throwing,
     * and a null result leaves the header empty.
     */
    private fun setTitle(date: String) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateObj = dateFormat.parse(date, ParsePosition(0))

        val calendar = Calendar.getInstance()
        val today = calendar.clone() as Calendar
        val yesterday = calendar.clone() as Calendar
        // Calendar.add rolls across month and year boundaries, so on the first day of a year the
        // previous day still compares correctly by YEAR and DAY_OF_YEAR.
        yesterday.add(Calendar.DAY_OF_YEAR, -1)

        val itemDate = Calendar.getInstance()
        if (dateObj != null) {
            itemDate.time = dateObj
        }

        val isToday = today.get(Calendar.YEAR) == itemDate.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == itemDate.get(Calendar.DAY_OF_YEAR)

        val isYesterday = yesterday.get(Calendar.YEAR) == itemDate.get(Calendar.YEAR) &&
                yesterday.get(Calendar.DAY_OF_YEAR) == itemDate.get(Calendar.DAY_OF_YEAR)

        // A date equal to the current day gets the prefix "Сегодня", the day before gets "Вчера",
        // and any other date shows only the day and month.
        val dateText = if (dateObj != null) {
            when {
                isToday -> "Сегодня, ${dateFormatter.format(dateObj)}"
                isYesterday -> "Вчера, ${dateFormatter.format(dateObj)}"
                else -> dateFormatter.format(dateObj)
            }
        } else {
            ""
        }
        Log.d("RecordedBroadcastsView", "setTitle: $dateText")
        titleTextView.text = dateText
    }

    fun setVisibilityChangeListener(listener: VisibilityChangeListener) {
        this.visibilityChangeListener = listener
    }

    /**
     * Showing the view scrolls to and focuses the last item and reports true; both INVISIBLE and
     * GONE report false.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            selectFirstElement()
            visibilityChangeListener?.onChanged(true)
        } else {
            visibilityChangeListener?.onChanged(false)
        }
    }

    /**
     * Scrolls to and focuses the last adapter position. itemCount is read before posting, and the
     * nested post waits for the layout pass that follows scrollToPosition, so the holder exists
     * before focus is requested.
     */
    private fun selectFirstElement() {
        val itemCount = programsList.adapter?.itemCount ?: 0
        // Используем post чтобы дождаться пока RecyclerView обработает layout
        programsList.post {
            if (itemCount > 0) {
                programsList.scrollToPosition(itemCount - 1)

                programsList.post {
                    val viewHolder = programsList.findViewHolderForAdapterPosition(itemCount - 1)
                    viewHolder?.itemView?.requestFocus()
                }
            }
        }
    }

    /**
     * Swaps the header and button for the two message lines while the list stays on screen;
     * releaseProgramIsDisabled reverses exactly these four changes.
     */
    fun setProgramIsDisabled() {
        vodDisableMessageTextViewBig.show()
        vodDisableMessageTextViewSmall.show()
        titleTextView.hide()
        button.hide()
    }

    fun releaseProgramIsDisabled() {
        vodDisableMessageTextViewBig.hide()
        vodDisableMessageTextViewSmall.hide()
        titleTextView.show()
        button.show()
    }
}

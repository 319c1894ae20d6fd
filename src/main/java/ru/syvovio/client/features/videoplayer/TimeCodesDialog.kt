/*
 * Shows a list of video time codes in a dialog and reports the timecode of the row the user taps.
 * newInstance stores the list in the arguments, onCreate reads it back, and onViewCreated hands it
 * to the private adapter. A tap passes the row's timecode to onTimeCodeClicked, which dismisses
 * the dialog and then calls onTimeCodeSelected, so the caller must assign that callback before any
 * row can be tapped. While resumed, the dialog closes itself after ten seconds, and it sizes and
 * places its window by screen orientation.
 */
package ru.syvovio.client.features.videoplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.syvovio.client.R
import ru.syvovio.client.model.network_old.value.nt.NtTimecode
import ru.syvovio.client.utils.dpToPx

class TimeCodesDialog : DialogFragment() {

    /**
     * Set in onCreate from the "timecodes" argument; onViewCreated reads it, so the dialog must be
     * built through newInstance or given that argument in another way.
     */
    private lateinit var timecodes: ArrayList<NtTimecode>
    /**
     * Receives the tapped row's timecode value, not its position in the list.
     */
    lateinit var onTimeCodeSelected: (Long) -> Unit
    /**
     * Created on the main looper in onCreate; it only ever holds the pending auto-dismiss.
     */
    private var dismissTimer: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run in onCreate, before the dialog itself is built, for the style and no-title
        // flag to apply.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
        arguments?.let {
            // Reads the list under the same key that newInstance writes it to.
            timecodes = it.get("timecodes") as ArrayList<NtTimecode>
        }

        dismissTimer = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        dismissTimer?.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.timecodes_fragment_dialog, container, false)
    }

    /**
     * The adapter passes the timecode value here, despite the parameter name; dismissing first
     * means the caller gets the value after the dialog is closing.
     */
    private fun onTimeCodeClicked(index: Long) {
        dismiss()
        onTimeCodeSelected.invoke(index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        // Passing this method reference routes every tap through onTimeCodeClicked rather than
        // straight to the caller.
        val viewAdapter = TimeCodesAdapter(timecodes, ::onTimeCodeClicked)
        view.findViewById<RecyclerView>(R.id.timecodesList).apply {
            layoutManager = viewManager
            adapter = viewAdapter
        }
    }

    companion object {
        fun newInstance(
            timecodes: ArrayList<NtTimecode>
        ): TimeCodesDialog {
            val dialog = TimeCodesDialog()

            val args = Bundle().apply {
                // Storing the list as a parcelable list means NtTimecode must be Parcelable, and
                // it survives the fragment being recreated.
                putParcelableArrayList("timecodes", timecodes)
            }
            dialog.arguments = args
            return dialog
        }
    }

    override fun onResume() {
        super.onResume()
        // Close the dialog automatically after 10 seconds; the delayed dismiss is removed in
        // onPause, so it waits while the screen is in the background and restarts on resume.
        dismissTimer?.postDelayed({ dismiss() }, 10000L)
        // Landscape: full-height panel at the end; portrait: full-width panel at the top
        when ((context as Activity).resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                dialog?.window?.attributes?.apply {
                    // 400 dp is converted to pixels for the current screen density.
                    width = dpToPx(400, requireContext())
                    height = WindowManager.LayoutParams.MATCH_PARENT
                    gravity = Gravity.END
                    windowAnimations = R.style.QualityAnimationLandscape
                }
                // Assigning the attributes back to the window is what makes it apply the changes
                // made on them above.
                dialog?.window?.attributes = dialog?.window?.attributes
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                dialog?.window?.attributes?.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = dpToPx(400, requireContext())
                    gravity = Gravity.TOP
                    windowAnimations = R.style.QualityAnimationPortrait
                }
                // Same reassignment as in the landscape branch, needed for the portrait sizes to
                // take effect.
                dialog?.window?.attributes = dialog?.window?.attributes
            }
        }
    }

    /**
     * Binds each NtTimecode to one row showing its text and its time as HH:mm:ss. On a tap, the
     * row's timecode goes to the callback after a 100 ms delay.
     */
    private class TimeCodesAdapter(
        private val dataset: List<NtTimecode>,
        private val onTimeCodeSelected: (Long) -> Unit
    ) : RecyclerView.Adapter<TimeCodesAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val label: TextView = itemView.findViewById(R.id.label)
            val time: TextView = itemView.findViewById(R.id.time)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeCodesAdapter.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.timecode_item, parent, false)
            return ViewHolder(itemView)
        }

        @SuppressLint("SimpleDateFormat")
        override fun onBindViewHolder(holder: TimeCodesAdapter.ViewHolder, position: Int) {
            holder.label.text = dataset[position].text
            // Formats in the default time zone, the zone NtTimecode parsed the value in, so it
            // reads back as given.
            val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            try {
                // The timecode is treated as milliseconds for Date; for example, a value parsed
                // from "00:01:30" formats back to "00:01:30". The !! throws if the timecode is
                // null.
                holder.time.text = simpleDateFormat.format(Date(dataset[position].timecode!!))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            holder.itemView.setOnClickListener {
                // Posted on the row's own view, so the callback runs 100 ms after the tap rather
                // than at once.
                it.postDelayed(
                    {
                        onTimeCodeSelected.invoke(dataset[position].timecode!!)
                    },
                    100
                )
            }
        }

        /**
         * One row per time code; an empty list shows an empty dialog.
         */
        override fun getItemCount() = dataset.size
    }
}

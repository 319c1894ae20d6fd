/*
 * A dialog that lists timecodes, each row showing a label and a formatted time, and reports the
 * tapped one as a Long. newInstance stores the list in the arguments Bundle and onCreate reads it
 * back, so onViewCreated can build the adapter from it. A tap waits 100 ms, dismisses the dialog
 * and forwards the value to onTimeCodeSelected, which the caller must set first. Each resume sizes
 * and places the window for the current orientation and arms an auto-dismiss timer, which onPause
 * cancels.
 */
package ru.syvovio.client.features.videoplayer.vod

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import ru.syvovio.client.utils.extensions.dpToPx

class TimeCodesDialog : DialogFragment() {
    /**
     * Main-looper handler used only for the auto-dismiss post; it is created in onCreate.
     */
    private var dismissTimer: Handler? = null
    /**
     * Set in onCreate only when arguments exist; onViewCreated reads it, so a dialog built without
     * newInstance fails there.
     */
    private lateinit var timecodes: ArrayList<NtTimecode>

    /**
     * Must be assigned before any row is tapped, or reading this lateinit property throws.
     */
    lateinit var onTimeCodeSelected: (Long) -> Unit

    companion object {
        fun newInstance(timecodes: ArrayList<NtTimecode>) : TimeCodesDialog {
            val dialog = TimeCodesDialog()
            val bundle = Bundle()
            // The key must match the one read back in onCreate.
            bundle.putParcelableArrayList("timecodes", timecodes)
            dialog.arguments = bundle
            return dialog
        }
    }

    private class TimeCodesAdapter(private val dataset: List<NtTimecode>,
                                   private val onTimeCodeSelected: (Long) -> Unit) :
            RecyclerView.Adapter<TimeCodesAdapter.ViewHolder>() {
        /**
         * Finds the two TextViews once per inflated row, so binding only sets their text.
         */
        class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
            val label: TextView = itemView.findViewById(R.id.label)
            val time: TextView = itemView.findViewById(R.id.time)
        }

        override fun getItemCount(): Int {
            return dataset.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.timecode_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.label.text = dataset[position].text

            val locale = Locale.getDefault()
            // The pattern shows only the time of day, with hours 00 to 23, so any whole days in
            // the value do not appear.
            val format = SimpleDateFormat("HH:mm:ss", locale)
            try {
               // The stored timecode is passed to Date as milliseconds. The pattern uses the
               // default time zone, the zone NtTimecode parsed it in, so it reads back as given.
               holder.time.text = format.format(Date(dataset[position].timecode!!))
            } catch (ex: ParseException) {
                ex.printStackTrace()
            }

            holder.itemView.setOnClickListener {
                // The selection runs 100 ms after the tap, posted on the row's view, and uses the
                // position captured when the row was bound.
                it.postDelayed({
                    // A null timecode throws here at tap time, just as it does when the row is
                    // bound.
                    onTimeCodeSelected(dataset[position].timecode!!)
                }, 100)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because it must be in place before the dialog window is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog)
        if (arguments != null) {
            // requireArguments cannot throw because of the null check above.
            timecodes = requireArguments().get("timecodes") as ArrayList<NtTimecode>
        }
        // Bound to the main looper so the delayed dismiss runs on the UI thread.
        dismissTimer = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.timecodes_fragment_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row callback dismisses the dialog first and then passes the timecode to the caller's
        // onTimeCodeSelected.
        val adapter = TimeCodesAdapter(timecodes) { timecode ->
            dismiss()
            onTimeCodeSelected(timecode)
        }
        with (view.findViewById<RecyclerView>(R.id.timecodesList)) {
            // A vertical, non-reversed list, so timecodes appear top to bottom in list order.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Close the dialog automatically after ten seconds. The timer fires even while the user is
        // looking at the list; it is removed in onPause, so each resume starts a fresh window.
        dismissTimer?.postDelayed({
            dismiss()
        }, 10000)
        // Any orientation other than portrait or landscape leaves the window attributes unchanged.
        when ((this.context as Activity).resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // The attributes are edited and then assigned back, because the window applies
                // only the assigned object.
                val layoutParams = dialog?.window?.attributes
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Portrait uses a full-width panel, 400 dp tall, anchored to the top.
                layoutParams?.height = requireContext().dpToPx(400)
                layoutParams?.gravity = Gravity.TOP
                layoutParams?.windowAnimations = R.style.QualityAnimationPortrait
                dialog?.window?.attributes = layoutParams
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                val layoutParams = dialog?.window?.attributes
                // Landscape uses a full-height panel, 400 dp wide, anchored to the end side.
                layoutParams?.width = requireContext().dpToPx(400)
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.gravity = Gravity.END
                layoutParams?.windowAnimations = R.style.QualityAnimationLandscape

                dialog?.window?.attributes = layoutParams
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending post on this handler, not only the auto-dismiss.
        dismissTimer?.removeCallbacksAndMessages(null)
    }
}

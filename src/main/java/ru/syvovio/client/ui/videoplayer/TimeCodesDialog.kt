/*
 * Shows a list of timecodes in a dialog and passes the long value of the tapped one to
 * onTimeCodeSelected. newInstance stores the list in the arguments under "timecodes", onCreate
 * reads it back, and onViewCreated hands it to TimeCodesAdapter, whose row click dismisses the
 * dialog and then invokes the callback. Each onResume schedules a ten-second auto-dismiss and
 * sizes the window by screen orientation, and onPause cancels that dismiss.
 */
package ru.syvovio.client.ui.videoplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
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
import ru.syvovio.client.R
import ru.syvovio.client.model.network_old.value.nt.NtTimecode
import ru.syvovio.client.utils.dpToPx

class TimeCodesDialog : DialogFragment() {

	/**
	 * Must be assigned before any row is tapped; an unset lateinit throws
	 * UninitializedPropertyAccessException when the click lambda calls it.
	 */
	lateinit var onTimeCodeSelected: (Long) -> Unit

	/**
	 * Created in onCreate, so it posts to the looper of the thread that runs onCreate.
	 */
	private var dismissTimer: Handler? = null
	private lateinit var timecodes: ArrayList<NtTimecode>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setStyle(STYLE_NO_TITLE, R.style.CustomDialog)

		arguments?.let {
			// Needs the key and list type that newInstance writes; without arguments timecodes
			// stays unset and onViewCreated throws.
			timecodes = it.get("timecodes") as ArrayList<NtTimecode>
		}

		dismissTimer = Handler()
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.timecodes_fragment_dialog, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val adapter = TimeCodesAdapter(timecodes) { timecode -> dismiss(); onTimeCodeSelected(timecode) }
		view.findViewById<RecyclerView>(R.id.timecodesList).apply {
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			this.adapter = adapter
		}
	}

	override fun onResume() {
		super.onResume()

		// Closes the dialog automatically after ten seconds. The pending dismiss is removed in
		// onPause, so it cannot fire while the screen is in the background.
		dismissTimer?.postDelayed({ dismiss() }, 10000)

		val activity = context as Activity
		val orientation = activity.resources.configuration.orientation

		when (orientation) {
			Configuration.ORIENTATION_PORTRAIT -> {
				// apply edits the window's attributes object, and the also block assigns it back
				// so the window applies the new size, gravity and animation. Portrait gives a
				// full-width panel 400 dp tall at the top.
				dialog?.window?.attributes?.apply {
					width = ViewGroup.LayoutParams.MATCH_PARENT
					height = 400.dpToPx(requireContext())
					gravity = Gravity.TOP
					windowAnimations = R.style.QualityAnimationPortrait
				}?.also { attrs -> dialog?.window?.attributes = attrs }
			}

			// Landscape gives a full-height panel 400 dp wide at the end edge; any other
			// orientation value leaves the window unchanged.
			Configuration.ORIENTATION_LANDSCAPE -> {
				dialog?.window?.attributes?.apply {
					width = 400.dpToPx(requireContext())
					height = ViewGroup.LayoutParams.MATCH_PARENT
					gravity = Gravity.END
					windowAnimations = R.style.QualityAnimationLandscape
				}?.also { attrs -> dialog?.window?.attributes = attrs }
			}
		}
	}

	override fun onPause() {
		super.onPause()
		// A null token removes every pending callback on this handler, including the ten-second
		// dismiss.
		dismissTimer?.removeCallbacksAndMessages(null)
	}

	private class TimeCodesAdapter(
			private val dataset: List<NtTimecode>,
			private val onTimeCodeSelected: (Long) -> Unit
	) : RecyclerView.Adapter<TimeCodesAdapter.ViewHolder>() {

		class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val label: TextView = itemView.findViewById(R.id.label)
			val time: TextView = itemView.findViewById(R.id.time)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			return ViewHolder(
					LayoutInflater.from(parent.context).inflate(R.layout.timecode_item, parent, false)
			)
		}

		@SuppressLint("SimpleDateFormat")
		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			holder.label.text = dataset[position].text
			try {
				// Treats the value as milliseconds since the epoch and formats it in the device's
				// default time zone; in a UTC zone, 90000 becomes 00:01:30.
				val sdf = SimpleDateFormat("HH:mm:ss").format(Date(dataset[position].timecode))
				holder.time.text = sdf
			} catch (e: ParseException) {
				e.printStackTrace()
			}

			// The selection callback runs 100 ms after the tap, posted on the row view.
			holder.itemView.setOnClickListener { view ->
				view.postDelayed({ onTimeCodeSelected(dataset[position].timecode) }, 100)
			}
		}

		override fun getItemCount() = dataset.size
	}

	companion object {
		/**
		 * Returns the base DialogFragment type, so callers cast it to set onTimeCodeSelected; the
		 * list goes in as a parcelable list.
		 */
		fun newInstance(timecodes: ArrayList<NtTimecode>): DialogFragment {
			return TimeCodesDialog().apply {
				arguments = Bundle().apply {
					putParcelableArrayList("timecodes", timecodes)
				}
			}
		}
	}
}

/*
 * Lets the user choose a VideoQuality in a dialog, with the current choice marked. newInstance
 * serializes the set of available qualities and the current one; onCreate restores them, and
 * onViewCreated builds the rows: AUTO first, then LOW, SD and HD in that fixed order when present.
 * Tapping a row moves the marker in QualitiesAdapter, and 100 ms later the dialog is dismissed and
 * onQualitySelected is called. The same ten-second auto-dismiss and orientation-based window
 * sizing as the timecode dialog run in onResume and onPause.
 */
package ru.syvovio.client.ui.videoplayer

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import ru.syvovio.client.R

class VideoQualitiesDialog : DialogFragment() {

	/**
	 * Must be set before a row is tapped, or the lateinit access throws.
	 */
	lateinit var onQualitySelected: (VideoQuality) -> Unit

	private var dismissTimer: Handler = Handler()
	/**
	 * Stays AUTO when the dialog has no arguments.
	 */
	private var currentQuality: VideoQuality = VideoQuality.AUTO

	private lateinit var qualities: HashSet<VideoQuality>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setStyle(STYLE_NO_TITLE, R.style.CustomDialog)

		arguments?.let {
			qualities = it.get("qualities") as HashSet<VideoQuality>
			// Enum values are serializable, so it comes back as the same constant.
			currentQuality = it.get("current") as VideoQuality
		}
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.quality_fragment_dialog, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// AUTO is added even when absent from qualities; for example {HD, LOW} yields the rows
		// Auto, LOW, HD.
		val dataset = mutableListOf<Pair<VideoQuality, String>>().apply {
			add(VideoQuality.AUTO to "Авто")
			if (qualities.contains(VideoQuality.LOW)) add(VideoQuality.LOW to "Низкое")
			if (qualities.contains(VideoQuality.SD)) add(VideoQuality.SD to "Стандартное")
			if (qualities.contains(VideoQuality.HD)) add(VideoQuality.HD to "Высокое")
		}
		val adapter = QualitiesAdapter(dataset, currentQuality) { quality -> dismiss(); onQualitySelected(quality) }
		view.findViewById<RecyclerView>(R.id.qualitiesList).apply {
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			this.adapter = adapter
		}
	}

	override fun onResume() {
		super.onResume()

		// Closes the dialog automatically after ten seconds
		dismissTimer.postDelayed({ dismiss() }, 10000)

		val activity = context as Activity
		val orientation = activity.resources.configuration.orientation

		when (orientation) {
			Configuration.ORIENTATION_PORTRAIT -> {
				// Portrait: full-width panel 200 dp tall at the top.
				dialog?.window?.attributes?.apply {
					width = ViewGroup.LayoutParams.MATCH_PARENT
					height = 200.dpToPx(requireContext())
					gravity = Gravity.TOP
					windowAnimations = R.style.QualityAnimationPortrait
				}?.also { attrs -> dialog?.window?.attributes = attrs }
			}

			// Landscape: full-height panel 200 dp wide at the end edge; other orientations leave
			// the window as is.
			Configuration.ORIENTATION_LANDSCAPE -> {
				dialog?.window?.attributes?.apply {
					width = 200.dpToPx(requireContext())
					height = ViewGroup.LayoutParams.MATCH_PARENT
					gravity = Gravity.END
					windowAnimations = R.style.QualityAnimationLandscape
				}?.also { attrs -> dialog?.window?.attributes = attrs }
			}
		}
	}

	/**
	 * Multiplies by the screen density and rounds: 200 at density 2.625 gives 525 px.
	 */
	private fun Int.dpToPx(context: Context): Int {
		return (this * context.resources.displayMetrics.density).roundToInt()
	}

	override fun onPause() {
		super.onPause()
		// Removes every pending callback, so the dismiss posted in onResume cannot fire after
		// onPause.
		dismissTimer.removeCallbacksAndMessages(null)
	}

	/**
	 * Keeps its own copy of currentQuality, updated on tap; the dialog's field is not changed.
	 */
	private class QualitiesAdapter(
			private val dataset: List<Pair<VideoQuality, String>>,
			private var currentQuality: VideoQuality,
			private val onQualitySelected: (VideoQuality) -> Unit
	) : RecyclerView.Adapter<QualitiesAdapter.ViewHolder>() {

		class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val label: TextView = itemView.findViewById(R.id.label)
			val pointer: ImageView = itemView.findViewById(R.id.pointer)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			return ViewHolder(
					LayoutInflater.from(parent.context)
							.inflate(R.layout.video_quality_item, parent, false)
			)
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			holder.label.text = dataset[position].second
			// Only the row matching currentQuality shows the pointer and requests focus; INVISIBLE
			// keeps the pointer's space in the layout.
			if (currentQuality == dataset[position].first) {
				holder.pointer.visibility = View.VISIBLE
				holder.itemView.requestFocus()
			} else {
				holder.pointer.visibility = View.INVISIBLE
			}

			holder.itemView.setOnClickListener { view ->
				currentQuality = dataset[position].first
				// Rebinds every row so the pointer moves to the tapped row before the delayed
				// callback runs.
				notifyDataSetChanged()
				view.postDelayed({ onQualitySelected(dataset[position].first) }, 100)
			}
		}

		override fun getItemCount() = dataset.size
	}

	companion object {
		/**
		 * The set is cast to HashSet, so the caller must pass a HashSet at runtime or a
		 * ClassCastException is thrown.
		 */
		fun newInstance(qualities: Set<VideoQuality>, currentQuality: VideoQuality): DialogFragment {
			return VideoQualitiesDialog().apply {
				arguments = Bundle().apply {
					putSerializable("qualities", qualities as HashSet<VideoQuality>)
					putSerializable("current", currentQuality)
				}
			}
		}
	}
}

/*
 * Shows a list of programs as RecyclerView cards, each filled from its Program's VOD data. The
 * adapter holds the list passed to setPrograms and hands each item to ViewHolder.bind, which loads
 * the cover with Coil's singleton loader, fills the text, sets live and unavailable styling, and
 * wires click and focus handlers. A click posts a VodState to VodStateBus: a program with a
 * non-empty balancer selects that program, a live-stream entry returns to live, and any other
 * program does nothing.
 */
package ru.welsavia.channelone.tv1player.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import coil3.SingletonImageLoader
import coil3.request.Disposable
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.target

import com.google.android.material.imageview.ShapeableImageView

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.VodState
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.VodStateBus
import ru.welsavia.channelone.tv1player.util.hide
import ru.welsavia.channelone.tv1player.util.isAndroidTV
import ru.welsavia.channelone.tv1player.util.show

class ProgramsListAdapter : RecyclerView.Adapter<ProgramsListAdapter.ViewHolder>() {

    private var programs: List<Program> = emptyList()

    /**
     * The whole list is replaced and every visible row is rebound, with no per-item change
     * notifications.
     */
    fun setPrograms(programs: List<Program>) {
        this.programs = programs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.program_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(programs[position])
    }

    override fun getItemCount(): Int = programs.size

    /**
     * The position must be within the current list; an index past its end throws.
     */
    fun getProgram(position: Int): Program = programs[position]

    /**
     * The views are looked up once per holder and reused each time the row is rebound to another
     * program.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val coverImage: ShapeableImageView = itemView.findViewById(R.id.coverImage)
        private val programTime: TextView = itemView.findViewById(R.id.programTime)
        private val ageRestrictions: TextView = itemView.findViewById(R.id.ageRestrictions)
        private val programDuration: TextView = itemView.findViewById(R.id.programDuration)
        private val programName: TextView = itemView.findViewById(R.id.programName)
        private val playButton: ImageView = itemView.findViewById(R.id.vodPlayButton)
        private val unavailableOverlay: FrameLayout = itemView.findViewById(R.id.unavailableOverlay)
        private val liveStream: LinearLayout = itemView.findViewById(R.id.liveStream)
        private val imageStroke: ShapeableImageView = itemView.findViewById(R.id.imageStroke)
        private val imageOverlay: View = itemView.findViewById(R.id.imageOverlay)
        /**
         * The last cover request is kept so that binding a program with no cover can cancel it.
         */
        private var coverRequest: Disposable? = null

        fun bind(program: Program) {
            // True only when the balancer is non-null and non-empty; a null vod, a null balancer
            // or "" all give false.
            val hasBalancer = program.vod?.balancer?.isNotEmpty() == true

            // No cover means no image request, so any pending request is cancelled and the image
            // cleared; the overlay is hidden to match.
            if (!program.vod?.cover.isNullOrEmpty()) {
                coverRequest = SingletonImageLoader.get(coverImage.context).enqueue(
                    ImageRequest.Builder(coverImage.context)
                        .data(program.vod?.cover)
                        .target(coverImage)
                        .crossfade(true)
                        .build()
                )
                imageOverlay.show()
            } else {
                coverRequest?.dispose()
                coverRequest = null
                coverImage.setImageDrawable(null)
                imageOverlay.hide()
            }

            programName.text = program.title
            programTime.text = TimeUtils.extractTimeIso8601(program.start_dt_iso8601)
            programDuration.text = program.vod?.duration.toString() + " мин"

            ageRestrictions.text = program.vod?.ageRestriction

            // The balancer check comes first, so a live-stream program that also has a balancer
            // selects the program instead of returning to live.
            itemView.setOnClickListener {
                when {
                    hasBalancer -> VodStateBus.postVodState(VodState.SelectedProgramChanged(program))
                    program.vod?.isLiveStream == true -> VodStateBus.postVodState(VodState.ReturnToLive)
                }
            }

            // Live entries show the live marker in place of start time and duration.
            if (program.vod?.isLiveStream == true) {
                liveStream.show()
                programDuration.hide()
                programTime.hide()
            } else {
                liveStream.hide()
                programDuration.show()
                programTime.show()
            }

            when {
                // A row is greyed out and covered only when it has no balancer and is not a live
                // stream, which matches the click handler doing nothing in that case.
                !hasBalancer && program.vod?.isLiveStream != true -> {
                    programName.setTextColor(
                        ContextCompat.getColorStateList(
                            itemView.context,
                            R.color.disable_color
                        )
                    )
                    unavailableOverlay.show()
                }

                else -> {
                    programName.setTextColor(
                        ContextCompat.getColorStateList(
                            itemView.context,
                            R.color.white
                        )
                    )
                    unavailableOverlay.hide()
                }
            }

            // Focus toggles the stroke and play button only on Android TV; on other devices the
            // listener leaves both views unchanged.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (itemView.context.isAndroidTV()) {
                    if (hasFocus) {
                        imageStroke.show()
                        playButton.show()
                    } else {
                        imageStroke.hide()
                        playButton.hide()
                    }
                }
            }
        }
    }
}

/*
 * Copies launch arguments from a Bundle into a PlayerConfiguration, in groups for device type,
 * controls layout, optional behaviour and ads. Each method does nothing when the Bundle is null.
 * For a non-null Bundle, any missing key gets the default written beside it, so a partly filled
 * Bundle still sets every field the method touches.
 */
package ru.welsavia.channelone.tv1player.player

import android.graphics.Color
import android.os.Bundle
import ru.welsavia.channelone.tv1player.R

internal object ConfigurationMapper {
    fun initDeviceType(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.let {
            // A missing key means the device is not treated as a TV.
            val isTv = it.getBoolean("arg_is_tv", false)
            playerConfiguration.isTv(isTv)
        }
    }

    fun initPlayerControls(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.let {
            val defaultResLiveStreamControls = R.layout.layout_live_stream_controls
            // When the key is absent, the bundled live stream controls layout is used.
            playerConfiguration.resLiveStreamControls =
                it.getInt("arg_res_live_stream_controls", defaultResLiveStreamControls)
        }
    }

    fun initOptionalPlayerBehaviour(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.let {
            playerConfiguration.isCloseActivityWhenNegative = it.getBoolean("arg_close_activity_when_negative", true)

            // When the key is absent, the timezone and CDN domain strings are stored as null.
            playerConfiguration.clientSelectedTimezone = arguments.getString("arg_timezone", null)

            playerConfiguration.backgroundColor = it.getInt("arg_background_color", Color.BLACK)

            playerConfiguration.customCdnDomain = arguments.getString("cdn_domain", null)

            playerConfiguration.isLogoVisible = it.getBoolean("is_logo_visible", true)

            playerConfiguration.isProgressBarVisible = it.getBoolean("is_progress_bar_visible", true)

            playerConfiguration.isPlayAfterInit = it.getBoolean("is_play_after_init", true)

            playerConfiguration.isPlayingInBackground = it.getBoolean("is_playing_in_background", false)

            // When no initial bitrate is given, Int.MAX_VALUE is stored unchanged.
            playerConfiguration.initialBitrate = it.getInt("initial_bitrate", Int.MAX_VALUE)

            playerConfiguration.isProgramTitleVisible = it.getBoolean("is_program_title_visible", true)

            playerConfiguration.isSoftwareAdRender = it.getBoolean("is_software_ad_render", false)

            playerConfiguration.isTunnelingEnabled = it.getBoolean("is_tunneling_enabled", false)

            // This flag is passed through a setter method rather than assigned as a property.
            playerConfiguration.setIsEnabledRequestFocus(it.getBoolean("is_enabled_request_focus", true))
        }
    }

    fun initAdConfiguration(arguments: Bundle?, playerConfiguration: PlayerConfiguration) {
        arguments?.let {
            // When the key is absent, the ad id is stored as null.
            playerConfiguration.googleAdId = it.getString("google_ad_id", null)
        }
    }
}

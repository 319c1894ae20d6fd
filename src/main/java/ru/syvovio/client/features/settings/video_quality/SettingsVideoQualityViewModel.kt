/*
 * Injectable view model for the video quality screen; it adds no members.
 */
package ru.syvovio.client.features.settings.video_quality

import javax.inject.Inject

import ru.syvovio.client.features.root.common.BaseViewModel

class SettingsVideoQualityViewModel @Inject constructor() : BaseViewModel() {

}

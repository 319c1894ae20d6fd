package ru.syvovio.client.features.videoplayer.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Ad source of a break; the boolean attributes are read from the XML attribute text.
 */
data class AdSource(
    @field:Attribute(name = "id") val id: String,
    @field:Attribute(name = "allowMultipleAds") val allowMultipleAds: Boolean,
    @field:Attribute(name = "followRedirects") val followRedirects: Boolean,
    @field:Element(name = "vmap:AdTagURI") val adTagURI: AdTagURI
)

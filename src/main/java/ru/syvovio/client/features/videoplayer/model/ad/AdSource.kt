/*
 * Describes the ad source inside an ad break: an id, two boolean attribute flags, and the ad tag
 * URI element.
 */
package ru.syvovio.client.features.videoplayer.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Each property is annotated on both the parameter and the field, so Simple XML can fill the
 * read-only properties through the constructor.
 */
data class AdSource(
    @param:Attribute(name = "id") @field:Attribute(name = "id") val id: String,
    @param:Attribute(name = "allowMultipleAds") @field:Attribute(name = "allowMultipleAds") val allowMultipleAds: Boolean,
    @param:Attribute(name = "followRedirects") @field:Attribute(name = "followRedirects") val followRedirects: Boolean,
    @param:Element(name = "vmap:AdTagURI") @field:Element(name = "vmap:AdTagURI") val adTagURI: AdTagURI
)

/*
 * Maps one VMAP ad break element to an immutable object through Simple XML, holding its id, time
 * offset, break type and the single nested ad source.
 */
package ru.syvovio.client.features.videoplayer.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The offset property holds the raw timeOffset attribute text, and nothing here parses it into a
 * time.
 */
@Root(name = "vmap:AdBreak")
data class AdBreak(
    @field:Attribute(name = "breakId") @param:Attribute(name = "breakId") val breakId: String,
    @field:Attribute(name = "timeOffset") @param:Attribute(name = "timeOffset") val offset: String,
    @field:Attribute(name = "breakType") @param:Attribute(name = "breakType") val breakType: String,
    @field:Element(name = "vmap:AdSource") @param:Element(name = "vmap:AdSource") val adSource: AdSource
)

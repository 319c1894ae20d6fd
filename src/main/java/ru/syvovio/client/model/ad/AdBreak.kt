/*
 * Maps one vmap:AdBreak element for Simple XML: the offset, break type and id become attributes,
 * and the AdSource becomes a vmap:AdSource child. Defaults describe a linear preroll at start.
 */
package ru.syvovio.client.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "vmap:AdBreak")
data class AdBreak(
        @field:Attribute(name = "timeOffset")
        var offset: String = "start",
        @field:Attribute(name = "breakType")
        var breakType: String = "linear",
        @field:Attribute(name = "breakId")
        var breakId: String = "preroll",
        @field:Element(name = "vmap:AdSource")
        var adSource: AdSource
) {
    constructor(adSource: AdSource) : this("start", "linear", "preroll", adSource)
    constructor(offset: String, adSource: AdSource) : this(offset, "linear", "preroll",  adSource)
    /**
     * With offset and breakType given, breakId still defaults to preroll, so breaks built through
     * this constructor share that id.
     */
    constructor(offset: String, breakType: String, adSource: AdSource) : this(offset, breakType, "preroll", adSource)
}

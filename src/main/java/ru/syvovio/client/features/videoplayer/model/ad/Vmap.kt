/*
 * Root of a VMAP document, with every ad break element placed directly under the root rather than
 * inside a wrapper list element.
 */
package ru.syvovio.client.features.videoplayer.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "vmap:VMAP")
data class Vmap(
    @field:ElementList(inline = true, name = "vmap:AdBreak") var adBreaksList: List<AdBreak> = emptyList()
) {
    /**
     * These fields sit outside the constructor, so they keep these defaults unless parsing
     * overwrites them.
     */
    @field:Attribute(name = "xmlns:vmap") var xmlns: String = "//www.iab.net/vmap-1.0"
    @field:Attribute(name = "version") var version: String = "1.0"
}

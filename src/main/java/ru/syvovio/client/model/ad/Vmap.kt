/*
 * Root vmap:VMAP element carrying namespace and version attributes plus its ad breaks. With inline
 * = true, each AdBreak is written directly under the root with no wrapping element. The shorter
 * constructors start with an empty list.
 */
package ru.syvovio.client.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "vmap:VMAP")
data class Vmap(
        @field:Attribute(name = "xmlns:vmap") var xmlns: String = "//www.iab.net/vmap-1.0",
        @field:Attribute(name = "version") var version: String = "1.0",
        @field:ElementList(inline = true, name = "vmap:AdBreak") var adBreaksList: ArrayList<AdBreak> = ArrayList()
) {
    constructor(xmlns:String):this(xmlns, "1.0")
    constructor(xmlns:String, version:String):this(xmlns, version, ArrayList())
}

/*
 * Maps the vmap:AdSource element: id, allowMultipleAds and followRedirects are written as
 * attributes, and the AdTagURI becomes a vmap:AdTagURI child. Unless given, multiple ads are off
 * and redirects are followed.
 */
package ru.syvovio.client.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

class AdSource(
        @field:Attribute(name = "id")
        var id: String,
        @field:Attribute( name = "allowMultipleAds")
        var allowMultipleAds: Boolean = false,
        @field:Attribute( name = "followRedirects")
        var followRedirects: Boolean = true,
        @field:Element(name = "vmap:AdTagURI")
        var adTagURI: AdTagURI) {
    constructor(id: String, adTagURI: AdTagURI) : this(id, false, true, adTagURI)
    constructor(id: String, allowMultipleAds: Boolean, adTagURI: AdTagURI): this(id, allowMultipleAds, true, adTagURI)
}

package ru.syvovio.client.model.ad

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

/**
 * The VMAP ad tag of an AdSource: the tag URL as the element text, with its VAST template type.
 */
class AdTagURI(
        @field:Text(data = true)
        var uriField: String,
        @field:Attribute(name = "templateType")
        var templateType: String = "vast3")

/*
 * Runs XPath queries against DOM nodes through one shared top-level XPath instance and reads node
 * values as text, booleans or numbers.
 */
package ru.valvoro.extensions

import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Node
import org.w3c.dom.NodeList

val xPath: XPath = XPathFactory.newInstance().newXPath()

fun Node.getVAST(): Node? = this.atXPath( "VAST")
fun Node.atXPath(xpath: String): Node? = this.xpath(xpath).firstOrNull()
fun Node.text(): String? = this.textContent

fun Node.xpath(xpath: String): List<Node> {
    // A null result gives an empty list, so atXPath returns null when nothing matches.
    val nodes = xPath.evaluate(xpath, this, XPathConstants.NODESET) as NodeList?

    if (nodes != null) {
        return (0 until nodes.length).map { nodes.item(it) }
    }
    return emptyList()
}

/**
 * This reads nodeValue rather than text content, so an element node gives null, as does any
 * unlisted string.
 */
fun Node.getBool(): Boolean? =
    when (this.nodeValue) {
        "0", "no", "false" -> false
        "1", "yes", "true" -> true
        else -> null
    }

fun Node.getNumber(): Double? =
    this.text()?.toDoubleOrNull()

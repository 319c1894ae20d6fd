/*
 * Defines shared string constants for two quality levels and two action codes.
 */
package ru.syvovio.client.ui.activities

const val QUALITY_LOW = "low"
const val QUALITY_HIGH = "high"
const val ACTION_START = "s"
const val ACTION_STOP = "e"

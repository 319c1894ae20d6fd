/*
 * Widget list modes, cycled in order 0, 1, 2 by WidgetMain.
 */
package ru.syvovio.client.ui.widget

const val TYPE_SCHEDULES = 0

const val TYPE_THEMES = 1

const val TYPE_TOP_NEWS = 2

/*
 * Names the analytics back ends a tracker can identify itself as.
 */
package ru.syvovio.client.analytics

enum class AnalyticsTrackerType {
    YANDEX,
    FIREBASE,
    HUAWEI,
    MY_TRACKER,
    FACEBOOK
}

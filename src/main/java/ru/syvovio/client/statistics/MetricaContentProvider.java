/*
 * Registers the Yandex Metrica content provider under this app's own package.
 */
package ru.syvovio.client.statistics;

public class MetricaContentProvider extends com.yandex.metrica.MetricaContentProvider {}

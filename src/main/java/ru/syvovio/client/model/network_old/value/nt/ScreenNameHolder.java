/*
 * Declares a single getScreenName method, which NtVideoGallery implements.
 */
package ru.syvovio.client.model.network_old.value.nt;

public interface ScreenNameHolder {
    String getScreenName();
}

/*
 * Holds caption text, defaulting to empty, with start, end and style.
 */
package ru.syvovio.client.model.subtitles;

public class Caption {
    public String content = "";
    public Time start;
    public Time end;
    public Style style;
}

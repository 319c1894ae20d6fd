/*
 * Fills the BaseYesNoDialog template with a video-download description and the generic yes and no
 * labels, all taken from string resources.
 */
package ru.syvovio.client.ui.dialogs;

import ru.syvovio.client.R;

public class DialogSaveSubsVideo extends BaseYesNoDialog {

    @Override
    protected String getMessageStr() {
        return getString(R.string.dialog_download_video_subs_description);
    }

    @Override
    protected String getPositiveStr() {
        return getString(R.string.dialog_yes);
    }

    @Override
    protected String getNegativeStr() {
        return getString(R.string.dialog_no);
    }
}

/*
 * Fills the BaseYesNoDialog template with a server-logout description, plus the same auth and
 * cancel labels that DialogSubsNeedAuth uses, all taken from string resources.
 */
package ru.syvovio.client.ui.dialogs;

import ru.syvovio.client.R;

public class DialogLogoutByServer extends BaseYesNoDialog {

    @Override
    protected String getMessageStr() {
        return getString(R.string.dialog_logout_by_server_description);
    }

    @Override
    protected String getPositiveStr() {
        return getString(R.string.dialog_subs_need_auth_do_auth);
    }

    @Override
    protected String getNegativeStr() {
        return getString(R.string.dialog_subs_need_auth_cancel);
    }
}

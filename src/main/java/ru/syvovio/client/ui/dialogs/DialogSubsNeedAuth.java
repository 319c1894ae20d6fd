/*
 * Fills the BaseYesNoDialog template with the favorites not-authed message and the same auth and
 * cancel labels that DialogLogoutByServer uses.
 */
package ru.syvovio.client.ui.dialogs;

import ru.syvovio.client.R;

public class DialogSubsNeedAuth extends BaseYesNoDialog {

    @Override
    protected String getMessageStr() {
        return getString(R.string.favorites_not_authed);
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

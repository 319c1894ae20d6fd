/*
 * Builds a two-button AlertDialog whose message and button labels come from three abstract
 * getters, which each subclass fills from string resources. Callers attach optional listeners
 * through the chained setters before the dialog is shown. Each button handler runs its listener,
 * if one is set, and then dismisses the fragment.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public abstract class BaseYesNoDialog extends DialogFragment {

    protected DialogInterface.OnClickListener mClickListenerNagative;
    protected DialogInterface.OnClickListener mClickListenerPositive;

    /**
     * Returns this, so both setters can be chained on a newly created dialog.
     */
    public BaseYesNoDialog setPositiveClickListener(DialogInterface.OnClickListener listener) {
        mClickListenerPositive = listener;
        return this;
    }

    public BaseYesNoDialog setNegativeClickListener(DialogInterface.OnClickListener listener) {
        mClickListenerNagative = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getMessageStr())
                .setPositiveButton(getPositiveStr(), (dialog, which) -> {
                    if (mClickListenerPositive != null) {
                        mClickListenerPositive.onClick(dialog, which);
                    }

                    dismiss();
                })
                .setNegativeButton(getNegativeStr(),
                        (dialog, which) -> {
                            if (mClickListenerNagative != null) {
                                mClickListenerNagative.onClick(dialog, which);
                            }

                            dismiss();
                        });
        // Cancelling the dialog instead of pressing a button skips both listeners, because they
        // are called only from the two button handlers above.
        builder.setCancelable(true);
        return builder.create();
    }

    protected abstract String getMessageStr();

    protected abstract String getPositiveStr();

    protected abstract String getNegativeStr();
}

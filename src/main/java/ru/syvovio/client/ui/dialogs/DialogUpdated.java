/*
 * Shows a no-title dialog built from the what's-new layout; its only interaction is the close
 * button, which is wired to onClick and dismisses the dialog.
 */
package ru.syvovio.client.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;

public class DialogUpdated extends DialogFragment implements View.OnClickListener {
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_NoTitle);
    	
    	View v;
        v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ntv_whats_new, null);
        
        ((TextView) v.findViewById(R.id.text_whats_new)).setText("");
        
        v.findViewById(R.id.button_close).setOnClickListener(this);
        
        dialog.setContentView(v);
        return dialog;
    }

	@Override
	public void onClick(View btn) {
		// Only button_close has this listener, so every click that reaches here closes the dialog.
		switch (btn.getId()) {
		
		case R.id.button_close:
			dismiss();
			break;

		}
	}

}

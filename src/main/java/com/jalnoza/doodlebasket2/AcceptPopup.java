package com.jalnoza.doodlebasket2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The privacy-policy dialog that PlatformResolver.showAcceptPopup shows until the player accepts.
 * Its one button hands the acceptance to the listener; the caller makes it not cancelable.
 */
public class AcceptPopup extends DialogFragment {

    /**
     * Preferences key of the accepted flag.
     */
    static String keyAccept = "acceptPolicy";

    public interface IAcceptPopupListener {
        void onPositiveClick();
    }

    private IAcceptPopupListener listener;

    public void setListener(IAcceptPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(Language.POLICY_TEXT)
                .setPositiveButton(Language.POLICY_ACCEPT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                })
                .create();
    }
}

/*
 * Handles button presses for MainActivity's menu dialogs, with buttonIndex fixed per button. 0 and
 * 1 only cancel the dialog, and any other value starts an ACTION_VIEW intent for the app's store
 * listing from the activity.
 */
package in.zenbelio.android.tabla;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class DialogButtonListener implements android.content.DialogInterface.OnClickListener {

    public final int buttonIndex;

    public final MainActivity activity;

    public DialogButtonListener(MainActivity activity, int buttonIndex) {
        this.buttonIndex = buttonIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (buttonIndex) {
        case 0:
            dialog.cancel(); // alert Positive button pressed
            break;
        case 1:
            dialog.cancel();
            break;
        // This branch leaves the dialog to the platform, which dismisses an AlertDialog after a
        // button click.
        default:
            Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=in.zenbelio.android.tabla"));
            activity.startActivity(i);
        }
    }
}

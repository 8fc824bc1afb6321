/*
 * Shows Main's shared warning layout with the offline text when the broadcast arrives.
 * OnlineReceiver hides that same layout again, so the two receivers only toggle
 * main.warningLayout.
 */
package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

/** BROADCAST_OFFLINE: shows Main's warning that the server can't be reached. */
public final class OfflineReceiver extends BroadcastReceiver {
    public final Main main;

    public OfflineReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TextView text = main.warningLayout.findViewById(R.id.warningText);
        text.setText(main.getString(R.string.offline_warning));
        // The text is set before the layout is made visible, so the warning never appears with
        // text left from earlier.
        main.warningLayout.setVisibility(View.VISIBLE);
    }
}

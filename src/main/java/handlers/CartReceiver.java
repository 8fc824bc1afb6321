package handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.Main;

/** BROADCAST_CART: shows the number of cart items (extra "total") on the cart badge, hidden at 0. */
public final class CartReceiver extends BroadcastReceiver {
    public final Main main;

    public CartReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int total = intent.getIntExtra("total", 0);
        // The badge exists once the options menu is made.
        if (main.cartBadge != null) {
            main.cartBadge.setText(String.valueOf(total));
            main.cartBadge.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        }
    }
}

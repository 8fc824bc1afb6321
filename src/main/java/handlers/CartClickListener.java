package handlers;

import android.view.View;

import id.weldelin.kbk8525ac1.main.Main;

/**
 * A custom action view's clicks do not reach onOptionsItemSelected, so the cart's click is handed
 * to it here as its menu item.
 */
public final class CartClickListener implements View.OnClickListener {
    public final Main main;

    public CartClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.onOptionsItemSelected(main.cartMenuItem);
    }
}

/*
 * Opens the About screen when the profile screen's about button is tapped, starting it through the
 * fragment with the fragment's stored context.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.About;

// Handles taps on about button in the profile screen
public final class AboutClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public AboutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.context, About.class));
    }
}

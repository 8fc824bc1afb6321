/*
 * Starts the ReadingPartner activity through the profile fragment's context when clicked, using
 * the context's startActivity rather than the fragment's.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.ReadingPartner;

public final class ReadingPartnerClickListener implements View.OnClickListener {
    public final ProfileFragment owner;

    public ReadingPartnerClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.owner.context, ReadingPartner.class);
        owner.context.startActivity(intent);
    }
}

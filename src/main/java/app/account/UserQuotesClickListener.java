/*
 * Opens the UserQuotes screen through the fragment's startActivity when clicked; the profile
 * fragment attaches it to the books-quote entry.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.UserQuotes;

public final class UserQuotesClickListener implements View.OnClickListener {
    public final ProfileFragment owner;

    public UserQuotesClickListener(ProfileFragment profileFragment) {
        this.owner = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        owner.startActivity(new Intent(owner.context, UserQuotes.class));
    }
}

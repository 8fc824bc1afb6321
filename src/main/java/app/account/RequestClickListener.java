/*
 * Opens the BookRequest screen through ProfileFragment.startActivity, using the fragment's context
 * for the intent.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk8525ac1.main.BookRequest;

public final class RequestClickListener implements View.OnClickListener {
        private final ProfileFragment activity;

        public RequestClickListener(ProfileFragment activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            activity.startActivity(
                    new Intent(activity.context, BookRequest.class)
            );
        }
    }

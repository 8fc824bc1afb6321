/*
 * Runs after the user confirms account deletion. It posts an empty form through the profile
 * fragment's client, and DeleteCallback receives the reply; cancelling the dialog does nothing.
 */
package app.account;

import okhttp3.FormBody;

import dialog.ConfirmCallback;

public final class DeleteUsersCallback implements ConfirmCallback {
    public final DeleteAccountClickListener owner;

    public DeleteUsersCallback(DeleteAccountClickListener deleteAccountClickListener) {
        this.owner = deleteAccountClickListener;
    }

    @Override
    public final void onConfirm() {
        ProfileFragment profileFragment = this.owner.owner;
        int i = ProfileFragment.REQUEST_CODE;
        // The form has no fields, so the request body names no user.
        FormBody build = new FormBody.Builder().build();
        profileFragment.apiClient.post("https://library.example/api/wl/deleteUsers", build, new DeleteCallback(profileFragment), null);
    }

    @Override
    public final void onCancel() {
    }
}

package app.account;

import android.view.View;

// Handles taps on the QR button in the profile screen, requests a new QR code
public final class RefreshQrClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public RefreshQrClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Disabled first so repeated taps cannot start a second request. This listener never
        // enables it again.
        fragment.qrButton.setEnabled(false);
        fragment.apiClient.get("https://app.example/api/wl/generateQR", new QrCodeCallback(fragment), null);
    }
}

package app.account;

import android.view.View;

/** The chooser's gallery entry: closes the sheet and lets the user pick an image. */
public final class GalleryClickListener implements View.OnClickListener {
    private final ProfileFragment activity;

    public GalleryClickListener(ProfileFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.bottomSheet.dismiss();
        activity.galleryLauncher.launch("image/*");
    }
}

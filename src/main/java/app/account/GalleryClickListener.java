package app.account;

import android.view.View;

/** The chooser's gallery entry: closes the sheet and lets the user pick an image. */
public final class GalleryClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    public GalleryClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.bottomSheet.dismiss();
        fragment.galleryLauncher.launch("image/*");
    }
}

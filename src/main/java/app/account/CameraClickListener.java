/*
 * Handles the camera option in ProfileFragment's bottom sheet. It closes the sheet and, if camera
 * permission is already granted, launches an image-capture intent that writes to a new file from
 * apiClient.createImageFile, exposed through a FileProvider URI. Without the permission, it asks
 * for it through the fragment's permissionLauncher instead of opening the camera.
 */
package app.account;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public final class CameraClickListener implements View.OnClickListener {
        private final ProfileFragment activity;

        public CameraClickListener(
                ProfileFragment activity
        ) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View v) {
            // The sheet is dismissed first, so it closes whichever branch runs next.
            activity.bottomSheet.dismiss();

            if (ContextCompat.checkSelfPermission(
                    activity.context,
                    "android.permission.CAMERA"
            ) ==
                    PackageManager.PERMISSION_GRANTED) {

                try {
                    // OPEN CAMERA
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE
                    );

                    File photoFile =
                            activity.apiClient
                                    .createImageFile();

                    // EXTRA_OUTPUT makes the camera app write the full image to this content URI.
                    // The authority string has to match the FileProvider the app declares.
                    cameraIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(
                                    activity.context,
                                    "app.example.fileprovider",
                                    photoFile
                            )
                    );

                    activity.cameraLauncher.launch(cameraIntent);

                } catch (Exception e) {
                    // A failure to create the file or the URI is only printed, and the camera is
                    // not launched.
                    e.printStackTrace();
                }

            } else {
                activity.permissionLauncher.launch(
                        "android.permission.CAMERA"
                );
            }
        }
    }

/*
 * Tests the profile tab against the server's user "1", the demo reader. It checks the shown name,
 * e-mail and books-read count, then a new photo from the gallery and one from the camera. The test
 * fills the content resolver or ApiClient's imageFile with the photo bytes. photoVersion rising by
 * one signals that the upload reached the server, and the stored bytes must equal the ones given.
 */
package mainscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.account.ProfileFragment;
import app.net.ApiClient;

import id.weldelin.kbk8525ac1.R;
import id.weldelin.kbk8525ac1.main.Main;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.LibraryServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends MainScreenTest {

    @Test
    public void showsTheProfileAndUploadsAPhotoFromTheGallery() throws Exception {
        Main main = launch("reader");
        main.bottomNav.setSelectedItemId(R.id.menuProfile);
        ProfileFragment profile = main.profileFragment;
        LibraryServer.User reader = server.users.get("1");
        waitUntil(() -> reader.nama.equals(profile.fullnameView.getText().toString()));
        assertEquals("reader", profile.emailView.getText().toString());
        // booksReadView shows the size of the user's read list as text.
        assertEquals(String.valueOf(reader.read.size()), profile.booksReadView.getText().toString());

        profile.profileImageView.performClick();
        profile.bottomSheet.findViewById(R.id.btnGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        byte[] photo = {1, 2, 3, 4, 5};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these five bytes when the picked URI is opened.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        int version = reader.photoVersion;
        // Delivers the gallery result as if the user had picked this URI.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> reader.photoVersion == version + 1);
        assertArrayEquals(photo, reader.photo);
        // After the upload, the image URL's v parameter carries the new version: from version 3 it
        // ends with v=4.
        waitUntil(() -> ApiClient.getInstance(main).getProfileImageURL().endsWith("v=" + (version + 1)));
    }

    @Test
    public void aCameraPhotoIsUploaded() throws Exception {
        Main main = launch("reader");
        ProfileFragment profile = main.profileFragment;
        // The camera permission is granted first, so the camera button goes to the capture intent
        // that this test expects.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.showImageChooser();
        profile.bottomSheet.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        byte[] photo = {9, 8, 7};
        // The photo is written to ApiClient's imageFile, the file the upload sends, as the
        // assertion on reader.photo shows.
        Files.write(ApiClient.getInstance(main).imageFile.toPath(), photo);
        LibraryServer.User reader = server.users.get("1");
        int version = reader.photoVersion;
        // The camera result has no data Intent; the photo comes only from imageFile.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitUntil(() -> reader.photoVersion == version + 1);
        assertArrayEquals(photo, reader.photo);
    }
}

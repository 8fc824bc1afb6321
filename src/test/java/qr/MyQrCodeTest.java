/*
 * Checks that the profile's QR button shows a dialog holding a QR image of the member's code. The
 * button disables itself while the code is produced, and the test waits for it to turn on again.
 * It then reads the dialog image's pixels and decodes them with ZXing to check the text's prefix.
 */
package qr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import id.weldelin.kbk8525ac1.main.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.AppTest;

@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest extends AppTest {

    @Test
    public void qrButtonShowsTheMemberCodeAsQrImage() throws Exception {
        login("reader", "reader123");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ImageButton button = main.profileFragment.qrButton;

        button.performClick();
        // The button is off right after the click and on again once the work ends, so waiting for
        // isEnabled marks when the dialog exists.
        assertFalse(button.isEnabled());
        waitUntil(button::isEnabled);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The image is the first child of the AlertDialog's custom view container.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) custom.getChildAt(0)).getDrawable()).getBitmap();
        // getPixels fills the ARGB array row by row, with a stride equal to the width, which is
        // the layout RGBLuminanceSource reads. HybridBinarizer then turns luminance into the black
        // and white modules QRCodeReader decodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is passed as the failure message, so a mismatch shows what was read.
        assertTrue(text, text.startsWith("ANGGOTA:2024001:"));
    }
}

/*
 * Encodes the given text with ZXing's QRCodeWriter into a 512 by 512 bit matrix, paints that
 * matrix into a bitmap and shows it in an AlertDialog whose close button just dismisses it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppLog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import id.weldelin.kbk8525ac1.R;

/** Shows a text as a QR code image, with a close button. */
public final class QrCodeDialog {
    public static final int SIZE = 512;
    public final Context context;
    public final String qr;

    public QrCodeDialog(Context context, String qr) {
        this.context = context;
        this.qr = qr;
    }

    public AlertDialog create() {
        ImageView image = new ImageView(context);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, SIZE, SIZE);
            // Row-major ARGB buffer where pixel (x, y) sits at y * SIZE + x, so (3, 2) lands at
            // index 2 * 512 + 3 = 1027. A set module becomes black and every other pixel white.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            image.setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            AppLog.logException(e, "[QR]");
        }
        return new AlertDialog.Builder(context)
                .setView(image)
                .setPositiveButton(R.string.core_close, null)
                .create();
    }
}

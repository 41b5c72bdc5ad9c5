/*
 * Mutable holder for a QR symbol's mode, error-correction level, version, mask pattern and module
 * matrix, which callers fill in field by field; toString prints each field between << and >> lines
 * and hands the grid to Rc4Cipher's own rendering.
 */
package app.codec;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

public final class QrCode {
    public Mode mode;
    public ErrorCorrectionLevel ecLevel;
    public Version version;
    /**
     * Starts at -1, outside the valid mask range, until a caller assigns one.
     */
    public int maskPattern = -1;
    public Rc4Cipher matrix;

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(200);
        result.append("<<\n");
        result.append(" mode: ");
        result.append(mode);
        result.append("\n ecLevel: ");
        result.append(ecLevel);
        result.append("\n version: ");
        result.append(version);
        result.append("\n maskPattern: ");
        result.append(maskPattern);
        if (matrix == null) {
            result.append("\n matrix: null\n");
        } else {
            result.append("\n matrix:\n");
            result.append(matrix);
        }
        result.append(">>\n");
        return result.toString();
    }

}

/*
 * Encodes a string as a barcode BitMatrix by choosing the ZXing writer for the requested format
 * and delegating to it. A new writer is created on each call. Width and height are always passed
 * as 0, so the matrix takes the writer's natural size for the contents. A format with no writer
 * here fails with IllegalArgumentException before any encoding starts.
 */
package barcode.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;

import com.google.zxing.WriterException;

import java.util.Map;

public final class BarcodeEncoderDispatcher implements BarcodeWriter {
    // Delegates to the encoder that handles the requested format.
    @Override
    public final BitMatrix encode(String contents, BarcodeFormat format, Map hints) throws WriterException {
        Writer writer;
        // Switching on a null format throws NullPointerException. BarcodeFormat values without a
        // case, such as MAXICODE, RSS_14, RSS_EXPANDED and UPC_EAN_EXTENSION, reach the default
        // branch.
        switch (format) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case QR_CODE:
                writer = new com.google.zxing.qrcode.QRCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new com.google.zxing.oned.Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new com.google.zxing.pdf417.PDF417Writer();
                break;
            case CODABAR:
                writer = new com.google.zxing.oned.CodaBarWriter();
                break;
            case DATA_MATRIX:
                writer = new com.google.zxing.datamatrix.DataMatrixWriter();
                break;
            case AZTEC:
                writer = new com.google.zxing.aztec.AztecWriter();
                break;
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // The hints map goes to the writer unchanged. Any exception the writer raises for contents
        // it cannot encode propagates to the caller.
        return writer.encode(contents, format, 0, 0, hints);
    }
}

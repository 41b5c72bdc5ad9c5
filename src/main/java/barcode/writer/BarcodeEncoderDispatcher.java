package barcode.writer;

import app.bits.EncodedMatrix;

import linear.Code39Encoder;
import linear.Code93Encoder;
import linear.Ean13Encoder;
import linear.Ean8Encoder;
import linear.ItfEncoder;
import linear.UpcAEncoder;
import linear.UpcEEncoder;

import com.google.zxing.WriterException;

import java.util.Map;

/**
 * Picks one encoder per call by format and passes contents, format and hints through unchanged; a
 * new encoder is created on every call, so no state is shared between calls.
 */
public final class BarcodeEncoderDispatcher implements BarcodeWriter {
    // Delegates to the encoder that handles the requested format.
    @Override
    public final EncodedMatrix encode(String contents, BarcodeFormat format, Map hints) throws WriterException {
        BarcodeWriter writer;
        switch (format) {
            case EAN_8:
                writer = new Ean8Encoder();
                break;
            case UPC_E:
                writer = new UpcEEncoder();
                break;
            case EAN_13:
                writer = new Ean13Encoder();
                break;
            case UPC_A:
                writer = new UpcAEncoder();
                break;
            case QR_CODE:
                writer = new qrcode.QrCodeEncoder();
                break;
            case CODE_39:
                writer = new Code39Encoder();
                break;
            case CODE_93:
                writer = new Code93Encoder();
                break;
            case CODE_128:
                writer = new linear.Code128Encoder();
                break;
            case ITF:
                writer = new ItfEncoder();
                break;
            case PDF_417:
                writer = new pdf417.Pdf417Encoder();
                break;
            case CODABAR:
                writer = new linear.CodabarEncoder();
                break;
            case DATA_MATRIX:
                writer = new datamatrix.DataMatrixEncoder();
                break;
            case AZTEC:
                writer = new aztec.AztecEncoder();
                break;
            // Any format without a case here fails with IllegalArgumentException before encoding
            // starts, not with WriterException.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        // The chosen encoder receives the same format it was chosen for, so it may check it again.
        return writer.encode(contents, format, hints);
    }
}

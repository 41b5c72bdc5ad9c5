package barcode.writer;

import app.bits.EncodedMatrix;

import com.google.zxing.WriterException;

import java.util.Map;

/**
 * Turns text into an encoded matrix for a given format, with optional hints.
 */
public interface BarcodeWriter {
    EncodedMatrix encode(String contents, BarcodeFormat format, Map hints) throws WriterException;
}

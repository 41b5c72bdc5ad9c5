/*
 * A contract for turning text into a barcode bit matrix in a given format, using encoding hints.
 */
package barcode.writer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.WriterException;

import java.util.Map;

public interface BarcodeWriter {
    BitMatrix encode(String contents, BarcodeFormat format, Map hints) throws WriterException;
}

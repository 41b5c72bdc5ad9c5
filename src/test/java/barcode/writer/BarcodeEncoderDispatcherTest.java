package barcode.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class BarcodeEncoderDispatcherTest {

    private final BarcodeEncoderDispatcher dispatcher = new BarcodeEncoderDispatcher();

    @Test
    public void encodesEachCardFormatWithItsOwnWriterAndRefusesOthers() throws Exception {
        BitMatrix ean = dispatcher.encode("5901234123457", BarcodeFormat.EAN_13, null);
        assertEquals(95 + 9, ean.getWidth());
        assertEquals(false, ean.get(3, 0));
        assertEquals(true, ean.get(4, 0));

        BitMatrix qr = dispatcher.encode("CARD-0001", BarcodeFormat.QR_CODE, null);
        assertEquals(qr.getWidth(), qr.getHeight());

        assertThrows(IllegalArgumentException.class, () -> dispatcher.encode("x", BarcodeFormat.MAXICODE, null));
    }
}

package barcode.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class BarcodeEncoderDispatcherTest {

    @Test
    public void cardNumberIsDrawnInTheAskedFormatAndAnUnknownFormatIsRefused() throws Exception {
        BarcodeWriter writer = new BarcodeEncoderDispatcher();

        BitMatrix ean = writer.encode("5901234123457", BarcodeFormat.EAN_13, null);
        int start = 0;
        while (!ean.get(start, 0)) start++;
        int end = ean.getWidth() - 1;
        while (!ean.get(end, 0)) end--;
        assertEquals(95, end - start + 1);
        assertTrue(ean.get(start + 2, 0) && !ean.get(start + 1, 0));

        BitMatrix qr = writer.encode("card 12345", BarcodeFormat.QR_CODE, null);
        assertEquals(qr.getWidth(), qr.getHeight());
        assertTrue(qr.getWidth() >= 21);

        try {
            writer.encode("12345", BarcodeFormat.MAXICODE, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("MAXICODE"));
        }
    }
}

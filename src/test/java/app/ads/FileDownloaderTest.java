/*
 * Serves a fixed byte payload from a local HTTP server and checks how FileDownloader handles a
 * fresh file, an existing file and a malformed URL.
 */
package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void issueAdBagIsDownloadedOnceAndAnExistingFileIsKept() throws Exception {
        byte[] bag = new byte[40000];
        // Each byte is i * 31 truncated to a byte, a repeating pattern, so a truncated or
        // misordered copy fails the byte comparison.
        for (int i = 0; i < bag.length; i++) bag[i] = (byte) (i * 31);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/bag", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, bag.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bag);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bag";
            File file = new File(folder.getRoot(), "advertisement_bag");

            // A first download returns true and writes the served bytes unchanged.
            assertTrue(new FileDownloader().downloadFile(file, url));
            assertArrayEquals(bag, Files.readAllBytes(file.toPath()));

            // With the file already present the call returns false without a request; the counter
            // stays at 1.
            assertFalse(new FileDownloader().downloadFile(file, url));
            assertEquals(1, requests.get());
            // A string that is not a URL gives false rather than an exception.
            assertFalse(new FileDownloader().downloadFile(new File(folder.getRoot(), "other"), "not a url"));
        } finally {
            server.stop(0);
        }
    }
}

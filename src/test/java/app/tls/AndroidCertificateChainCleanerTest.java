package app.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidCertificateChainCleanerTest {

    public static final class HostCheckingTrustManager implements X509TrustManager {
        public final List<String> calls = new ArrayList<>();

        public List<X509Certificate> checkServerTrusted(X509Certificate[] chain, String authType, String host) throws CertificateException {
            calls.add(authType + " " + host);
            if (host.startsWith("bad")) throw new CertificateException("not trusted for " + host);
            return Collections.emptyList();
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    @Test
    public void chainIsCheckedForTheHostAndADistrustedOneFailsTheHandshake() throws Exception {
        HostCheckingTrustManager trustManager = new HostCheckingTrustManager();
        AndroidCertificateChainCleaner cleaner = AndroidCertificateChainCleaner.factory.create(trustManager);
        List<Certificate> none = Collections.emptyList();
        assertEquals(Collections.emptyList(), cleaner.clean(none, "news.example"));
        try {
            cleaner.clean(none, "bad.example");
            fail();
        } catch (SSLPeerUnverifiedException e) {
            assertEquals("not trusted for bad.example", e.getMessage());
            assertSame(CertificateException.class, e.getCause().getClass());
        }
        assertEquals(List.of("RSA news.example", "RSA bad.example"), trustManager.calls);
    }
}

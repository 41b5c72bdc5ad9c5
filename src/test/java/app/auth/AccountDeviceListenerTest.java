/*
 * Checks that one SAX pass over a single response fills two lists through AccountDeviceListener
 * instances attached as start-element listeners. An android.sax RootElement tree sends each
 * activation element to a listener built with the device list and 0, and each bundle-group element
 * to one built with the string list and 1. A namespace-aware SAXParser reader then drives that
 * tree through the root's content handler, so both lists are filled by the time parse returns.
 */
package app.auth;

import static org.junit.Assert.assertEquals;

import android.sax.Element;
import android.sax.RootElement;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class AccountDeviceListenerTest {

    @Test
    public void readsTheAccountsActivationsAndGroupedBundleIds() throws Exception {
        List<AccountDevice> devices = new ArrayList<>();
        List<String> grouped = new ArrayList<>();
        RootElement response = new RootElement("response");
        response.getChild("user-activations").getChild("activation").setStartElementListener(new AccountDeviceListener(devices, 0));
        Element group = response.getChild("bundle-groups").getChild("bundle-group");
        group.setStartElementListener(new AccountDeviceListener(grouped, 1));

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the reader report local element names, which the RootElement
        // tree matches against.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(response.getContentHandler());
        reader.parse(new InputSource(new StringReader("<response><user-activations>"
                + "<activation activation-number=\"A1\" client-number=\"7\" client-name=\"Pixel\" last-active-at=\"1706702400\" created-at=\"1700000000\"/>"
                + "<activation activation-number=\"A2\" client-number=\"8\" client-name=\"iPad\" last-active-at=\"0\" created-at=\"0\"/>"
                + "</user-activations><bundle-groups><bundle-group bundleIds=\"12,34\"/><bundle-group/>"
                + "<bundle-group bundleIds=\"56\"/></bundle-groups></response>")));

        assertEquals(Arrays.asList(new AccountDevice("A1", "7", "Pixel", 1706702400L, 1700000000L),
                new AccountDevice("A2", "8", "iPad", 0L, 0L)), devices);
        // The ids from "12,34" arrive as two entries, the bundle-group without a bundleIds
        // attribute adds nothing, and the order follows the document.
        assertEquals(Arrays.asList("12", "34", "56"), grouped);
    }
}

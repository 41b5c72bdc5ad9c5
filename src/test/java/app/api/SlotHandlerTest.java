/*
 * Feeds small XML documents through android.sax element trees whose start listeners are
 * SlotHandlers. In mode 0 each banner element becomes an AdUnit in the list. In mode 1 each rect
 * element is added to the last word already in the list as a Rect. The parse helper connects a
 * root element's content handler to a JDK SAX reader.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.sax.Element;
import android.sax.RootElement;

import app.ads.AdUnit;
import app.ads.Placement;
import app.ads.Position;
import app.issue2.SectionLabel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class SlotHandlerTest {

    /**
     * Connects the android.sax tree to a plain SAX parser; each start of a matched element fires
     * its listener in document order.
     */
    private static void parse(RootElement root, String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser report local names, which the android.sax element
        // tree matches on.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void adSlotsOfTheServiceReplyBecomeBannerInlineAndArticleInterstitialUnits() throws Exception {
        List<AdUnit> units = new ArrayList<>();
        RootElement response = new RootElement("response");
        // Mode 0 appends one AdUnit per banner element to the shared list.
        response.getChild("googleAds").getChild("banner").setStartElementListener(new SlotHandler(units, 0));

        parse(response, "<response><googleAds>"
                + "<banner unitId=\"u1\" placement=\"home\" position=\"top\"/>"
                + "<banner unitId=\"u2\" placement=\"explore\" position=\"inline\" inlinePosition=\"3\"/>"
                + "<banner unitId=\"u3\" placement=\"article\" position=\"interstitial\" interstitialFirst=\"2\" interstitialBetween=\"5\""
                + " interstitialPerSession=\"4\" interstitialSizes=\"300x250,320x480\"/>"
                + "<banner unitId=\"u4\" placement=\"page0\" position=\"interstitial\"/>"
                + "</googleAds></response>");

        // One unit for each of the four banners, in document order.
        assertEquals(4, units.size());
        assertTrue(units.get(0) instanceof AdUnit.BannerAd);
        assertEquals(Placement.HOME, units.get(0).placement);
        assertEquals(Position.TOP, units.get(0).position);
        // An inline position yields an InlineAd with the inlinePosition attribute parsed as a
        // number.
        assertEquals(3, ((AdUnit.InlineAd) units.get(1)).inlinePosition);
        AdUnit.InterstitialAd interstitial = (AdUnit.InterstitialAd) units.get(2);
        assertEquals("u3", interstitial.unitId);
        assertEquals(2, interstitial.firstInterval);
        assertEquals(5, interstitial.betweenInterval);
        assertEquals(4, interstitial.perSessionLimit);
        // The comma-separated sizes become width and height pairs: "300x250" becomes (300, 250).
        assertEquals(Arrays.asList(new Pair<>(300, 250), new Pair<>(320, 480)), interstitial.sizes);
        // An interstitial position on placement page0 yields a BannerAd rather than an
        // InterstitialAd, so the unit type depends on the placement as well as the position.
        assertTrue(units.get(3) instanceof AdUnit.BannerAd);
        assertEquals(Placement.PAGE_0, units.get(3).placement);
    }

    @Test
    public void wordRectanglesOfAPageIndexGoToTheWordBeforeThemAsRightAndBottomEdges() throws Exception {
        List<SectionLabel> words = new ArrayList<>();
        RootElement root = new RootElement("words");
        Element word = root.getChild("word");
        // Each word element adds a new SectionLabel, so rects that follow attach to it.
        word.setStartElementListener(attributes -> words.add(new SectionLabel(attributes.getValue("text"))));
        // Mode 1 converts each rect into a Rect on the most recently added word.
        word.getChild("rect").setStartElementListener(new SlotHandler(words, 1));

        parse(root, "<words><word text=\"budget\"><rect x=\"10\" y=\"20\" w=\"50\" h=\"12\"/><rect x=\"0\" y=\"40\" w=\"30\" h=\"12\"/></word>"
                + "<word text=\"vote\"><rect x=\"70\" y=\"20\" w=\"25\" h=\"12\"/></word></words>");

        // Right is x + w and bottom is y + h: x=10, y=20, w=50, h=12 gives Rect(10, 20, 60, 32),
        // and the first word keeps both of its rects.
        assertEquals(Arrays.asList(new Rect(10, 20, 60, 32), new Rect(0, 40, 30, 52)), words.get(0).items);
        // The second word gets only its own rect: 70 + 25 = 95 and 20 + 12 = 32.
        assertEquals(Arrays.asList(new Rect(70, 20, 95, 32)), words.get(1).items);
    }
}

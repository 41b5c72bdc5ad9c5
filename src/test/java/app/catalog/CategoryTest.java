/*
 * Checks how Category.Factory.fromAttributes builds a category from an XmlNode's attributes and
 * the service id passed with it.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.xml.XmlNode;

import org.junit.Test;

public class CategoryTest {

    /**
     * Takes attribute names and values in pairs, so callers pass an even count of strings.
     */
    private static XmlNode node(String... pairs) {
        XmlNode node = new XmlNode();
        node.name = "category";
        for (int i = 0; i < pairs.length; i += 2) node.attributes.put(pairs[i], pairs[i + 1]);
        return node;
    }

    @Test
    public void catalogCategoryReadsItsAttributesAndFallsBackToItsName() {
        Category sport = Category.Factory.fromAttributes(1000L, node("id", "7", "name", "Sport",
                "display-name", "Sports & Games", "slug", "sports", "order", "3"));
        assertEquals("7", sport.getId());
        assertEquals("Sports & Games", sport.getDisplayName());
        assertEquals("sports", sport.getSlug());
        assertEquals(3, sport.getOrder());
        assertEquals(1000L, sport.serviceId);

        // Without display-name, slug and order, the display name and the slug fall back to the
        // name, and the order to 0.
        Category plain = Category.Factory.fromAttributes(0L, node("id", "8", "name", "Travel"));
        assertEquals("Travel", plain.getDisplayName());
        assertEquals("Travel", plain.getSlug());
        assertEquals(0, plain.getOrder());

        // An order that is not a number makes the factory throw NumberFormatException instead of
        // defaulting to 0.
        try {
            Category.Factory.fromAttributes(0L, node("name", "Odd", "order", "first"));
            fail();
        } catch (NumberFormatException expected) {
        }
    }
}

// Part of the stand-in server (see StandInServer): an account's subscriptions (automatic delivery of a
// title's issues), given in users.json under the account ("subscriptions": item id, cid, title, country,
// language) and kept in memory: get-subscriptions lists them, delete-order removes one by its item id,
// and the subscribe request (create-order2 with subscribe-only) adds a title. It grants no access: any
// other order, and a device without an account, is refused.
package server;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

public final class Subscriptions {
    public static final class Entry {
        public long itemId;
        public String cid;
        public String title;
        public String country;
        public String language;
    }

    private final StandInServer server;

    public Subscriptions(StandInServer server) {
        this.server = server;
    }

    /** The signed-in account's subscriptions, as the app's subscription parser reads them; none for a device. */
    public StandInServer.Response list(Accounts.Activation activation) {
        StringBuilder xml = new StringBuilder();
        synchronized (server.accounts) {
            for (Entry entry : of(activation.user)) {
                xml.append("<subscription")
                        .append(XmlCommands.attribute("item-id", String.valueOf(entry.itemId)))
                        .append(XmlCommands.attribute("cid", entry.cid))
                        .append(XmlCommands.attribute("title", entry.title))
                        .append(XmlCommands.attribute("country", entry.country))
                        .append(XmlCommands.attribute("language", entry.language))
                        .append("/>");
            }
        }
        return XmlCommands.ok(xml.toString());
    }

    /** The unsubscribe: the account's subscription of this item id goes (unless only its supplements do). */
    public StandInServer.Response deleteOrder(Accounts.Activation activation, Element command) {
        String itemId = XmlCommands.text(command, "item-id");
        synchronized (server.accounts) {
            List<Entry> entries = of(activation.user);
            for (Entry entry : new ArrayList<>(entries)) {
                if (String.valueOf(entry.itemId).equals(itemId)) {
                    if (XmlCommands.text(command, "keep-parent") == null) {
                        entries.remove(entry);
                    }
                    return XmlCommands.ok("");
                }
            }
        }
        return XmlCommands.error(XmlCommands.ERROR_BAD_REQUEST, "No such subscription");
    }

    /** The subscribe request: the title joins the signed-in account's subscriptions. */
    public StandInServer.Response createOrder(Accounts.Activation activation, Element command) {
        Catalog.Publication publication = server.catalog.findByCid(XmlCommands.text(command, "CID"));
        if (!"1".equals(XmlCommands.text(command, "subscribe-only")) || activation.user == null || publication == null) {
            return XmlCommands.error(XmlCommands.ERROR_REFUSED, "Only a signed-in account's automatic delivery of a title is taken");
        }
        synchronized (server.accounts) {
            List<Entry> entries = of(activation.user);
            if (entries.stream().noneMatch(entry -> publication.cid.equals(entry.cid))) {
                Entry entry = new Entry();
                entry.itemId = server.accounts.nextId();
                entry.cid = publication.cid;
                entry.title = publication.name;
                entry.country = publication.country;
                entry.language = publication.language;
                entries.add(entry);
            }
        }
        return XmlCommands.ok(XmlCommands.element("status", "AddOrder OK"));
    }

    private static List<Entry> of(Accounts.User user) {
        if (user == null) {
            return new ArrayList<>();
        }
        if (user.subscriptions == null) {
            user.subscriptions = new ArrayList<>();
        }
        return user.subscriptions;
    }
}

// Part of the stand-in server (see StandInServer): the subscribe request (create-order2 with
// subscribe-only, a title's automatic delivery), which adds the title to the signed-in account's
// subscriptions (Subscriptions: get-subscriptions lists them, delete-order removes one). It grants no
// access: any other order, and a device without an account, is refused.
package server;

import org.w3c.dom.Element;

import java.util.ArrayList;

public final class SubscriptionOrders {
    private final StandInServer server;

    public SubscriptionOrders(StandInServer server) {
        this.server = server;
    }

    public StandInServer.Response createOrder(Accounts.Activation activation, Element command) {
        Catalog.Publication publication = server.catalog.findByCid(XmlCommands.text(command, "CID"));
        if (!"1".equals(XmlCommands.text(command, "subscribe-only")) || activation.user == null || publication == null) {
            return XmlCommands.error(XmlCommands.ERROR_REFUSED, "Only a signed-in account's automatic delivery of a title is taken");
        }
        synchronized (server.accounts) {
            if (activation.user.subscriptions == null) {
                activation.user.subscriptions = new ArrayList<>();
            }
            if (activation.user.subscriptions.stream().noneMatch(entry -> publication.cid.equals(entry.cid))) {
                Subscriptions.Entry entry = new Subscriptions.Entry();
                entry.itemId = server.accounts.nextId();
                entry.cid = publication.cid;
                entry.title = publication.name;
                entry.country = publication.country;
                entry.language = publication.language;
                activation.user.subscriptions.add(entry);
            }
        }
        return XmlCommands.ok(XmlCommands.element("status", "AddOrder OK"));
    }
}

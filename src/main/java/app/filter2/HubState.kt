/*
 * A sealed set of three states with no data, each also a Ticket.
 */
package app.filter2

import app.connection.Ticket

sealed class HubState : Ticket() {
    class Empty(
    ) : HubState()

    class Loaded : HubState()

    class Failed : HubState()
}

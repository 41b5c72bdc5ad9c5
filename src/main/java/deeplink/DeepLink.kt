/*
 * Models deep link destinations as a sealed type; a Link carries its URL.
 */
package deeplink

class DeepLink {

    sealed class Destination {

        class Link(val url: String) : Destination()
    }
}

/*
 * Navigation destinations, each carrying a fixed string value that getValue returns.
 */
package app.reader.views;

public enum NavItem {
   HOME("home"),
   EXPLORE("explore"),
   LIBRARY("library"),
   ORDER("order"),
   PAGE_0("page0"),
   PAGE_N1("pageN"),
   NONE("");

   private final String value;

   NavItem(String value) {
      this.value = value;
   }

   public final String getValue() {
      return this.value;
   }
}

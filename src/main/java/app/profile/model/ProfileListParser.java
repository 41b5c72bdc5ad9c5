/*
 * Turns each element of a JSON array into a Profile and appends it to a list the caller supplies.
 */
package app.profile.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;
import java.util.List;

public final class ProfileListParser {
   public boolean loaded;

   /**
    * Appends in array order and keeps existing entries; an element that is not a JSON object makes
    * the Profile constructor throw, leaving earlier profiles already added.
    */
   public static void parseProfiles(JsonArray array, List<Profile> profileList) {
      Iterator iterator = array.iterator();

      while(iterator.hasNext()) {
         profileList.add(new Profile((JsonElement)iterator.next()));
      }

   }
}

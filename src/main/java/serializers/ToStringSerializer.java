/*
 * Writes a ValueWrapper as the JSON string of String.valueOf applied to its value, so a null value
 * becomes the text "null" rather than JSON null.
 */
package serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import model.ValueWrapper;

public final class ToStringSerializer implements JsonSerializer {
    @Override // com.google.gson.JsonSerializer
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        ValueWrapper src2 = (ValueWrapper) src;
        return new JsonPrimitive(String.valueOf(src2.getValue()));
    }
}

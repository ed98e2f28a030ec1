/*
 * Thin wrapper around one Gson instance that is reused for every conversion. fromJson takes a
 * Type, so a TypeHolder can supply generic types such as lists.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from objects, through Gson.
 */
public final class JsonMapper {

    private final Gson gson = new Gson();

    /**
     * A null json gives null.
     */
    public final <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public final String toJson(Object object) {
        return gson.toJson(object);
    }

}

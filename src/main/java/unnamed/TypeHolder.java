/*
 * Reads the type argument of an anonymous subclass through reflection, for use with
 * JsonMapper.fromJson.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: new TypeHolder&lt;List&lt;AppItem&gt;&gt;() {}.type is List&lt;AppItem&gt;.
 */
public abstract class TypeHolder<T> {

    public final Type type;

    protected TypeHolder() {
        // Works only from a subclass that gives T directly. A raw subclass has a superclass that
        // is not a ParameterizedType, and the cast throws ClassCastException.
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

}

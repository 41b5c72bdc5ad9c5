package model;

/** A ping data value; ToStringSerializer writes it as the string of the value it holds. */
public final class ValueWrapper {
    private final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }
}

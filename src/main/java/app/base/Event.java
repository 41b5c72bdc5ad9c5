package app.base;

/**
 * What a view sends its BaseViewModel; implementing types add no behaviour through it.
 */
public interface Event {}

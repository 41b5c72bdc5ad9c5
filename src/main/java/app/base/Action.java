package app.base;

/**
 * A one-time effect a BaseViewModel sends its view; implementing types add no behaviour through it.
 */
public interface Action {}

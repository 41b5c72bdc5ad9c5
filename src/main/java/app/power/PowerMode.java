/*
 * Two power settings: low power or high speed.
 */
package app.power;

public enum PowerMode {
    LOW_POWER,
    HIGH_SPEED
}

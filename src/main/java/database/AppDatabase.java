/*
 * Empty interface: no methods, constants or nested types are declared.
 */
package database;

public interface AppDatabase {
}

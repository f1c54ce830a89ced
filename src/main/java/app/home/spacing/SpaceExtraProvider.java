/*
 * Supplies an extra spacing amount as an int.
 */
package app.home.spacing;

public interface SpaceExtraProvider {
    int getSpaceExtra();
}

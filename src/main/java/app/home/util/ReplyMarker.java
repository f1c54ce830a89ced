/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package app.home.util;

public interface ReplyMarker {
}

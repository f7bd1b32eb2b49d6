/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package app.callback;

public interface Marker {
}

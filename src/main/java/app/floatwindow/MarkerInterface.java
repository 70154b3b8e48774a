/*
 * Empty interface carrying the TypeMarker annotation; it declares no members.
 */
package app.floatwindow;

@TypeMarker
public interface MarkerInterface
{
}

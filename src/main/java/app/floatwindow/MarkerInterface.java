package app.floatwindow;

import app.floatwindow.f45;

@f45
@TypeMarker
public interface MarkerInterface
{
}

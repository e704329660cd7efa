package app.slicing;

/**
 * Package-private, so only code in app.slicing can pack with it.
 */
abstract class Slicer
{
    /**
     * Fills in and returns the placement for a width x height rectangle, or null when none fits.
     */
    abstract Placement
    pack(int width, int height, Placement placement);
}

// vim:ts=4 sw=4 et

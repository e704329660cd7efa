package app.slicing;

/**
 * The top-left corner given to a packed rectangle.
 */
public class Placement
{
    /**
     * Public mutable fields, filled in by a slicer's pack.
     */
    public int x, y;
}

// vim:ts=4 sw=4 et

/*
 * Places rectangles inside a fixed-size area by handing each request to a RecursiveSlicer built
 * once in the constructor. The SliceKind picks which Splitter that slicer uses to decide how free
 * space is cut after each placement.
 */
package app.slicing;

public
class RectPacker
{
    public
    RectPacker(SliceKind mode, int width, int height, int border)
    {
        this.strategy = createStrategy(mode, width, height, border);
    }

    public Placement
    pack(int width, int height)
    {
        // Lets the three-argument pack allocate a new Placement for the result.
        return pack(width, height, null);
    }

    public Placement
    pack(int width, int height, Placement placement)
    {
        // A Placement passed in by the caller is filled in and returned, so the caller can reuse
        // one object across calls. The result is null when no free region is large enough.
        Placement p = (placement == null) ? new Placement(): placement;
        return this.strategy.pack(width, height, p);
    }

    private static Slicer
    createStrategy(SliceKind mode, int width, int height, int border)
    {
        RecursiveSlicer slicer;

        switch (mode) {
            default: slicer = null; break;
            case SliceMinArea:
            slicer = new RecursiveSlicer(width, height, border, new MinAreaSplitter());
            break;

            case SliceMaxArea:
            slicer = new RecursiveSlicer(width, height, border, new MaxAreaSplitter());
            break;

            case SliceShortAxis:
            slicer = new RecursiveSlicer(width, height, border, new ShortAxisSplitter());
            break;

            case SliceLongAxis:
            slicer = new RecursiveSlicer(width, height, border, new LongAxisSplitter());
            break;
        }

        return slicer;
    }

    private final Slicer strategy;
}

// vim:ts=4 sw=4 et

package app.slicing;

/**
 * The guillotine rule a packer uses to pick the cut direction after each placement.
 */
public enum SliceKind
{
    /**
     * The minimum-area and maximum-area cut tests are exact negations of each other.
     */
    SliceMinArea,
    SliceMaxArea,
    SliceShortAxis,
    SliceLongAxis
}

// vim:ts=4 sw=4 et

package app.slicing;

/**
 * Each rule ignores the arguments it does not need, such as the placed size for the axis rules.
 */
interface Splitter
{
    /**
     * Given the leftover width and height and the placed size, true keeps the right piece as high
     * as the placement and lets the lower piece span the full width.
     */
    boolean
    split(int rw, int rh, int width, int height);
}

// vim:ts=4 sw=4 et

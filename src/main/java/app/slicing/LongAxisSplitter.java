package app.slicing;

/**
 * Cuts along the longer leftover axis.
 */
class LongAxisSplitter implements Splitter
{
    @Override
    public boolean
    split(int rw, int rh, int width, int height)
    {
        // True only when the leftover width exceeds its height, so a square leftover returns
        // false.
        return rw > rh;
    }
}

// vim:ts=4 sw=4 et

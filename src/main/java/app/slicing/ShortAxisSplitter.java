package app.slicing;

/**
 * Cuts along the shorter leftover axis.
 */
class ShortAxisSplitter implements Splitter
{
    @Override
    public boolean
    split(int rw, int rh, int width, int height)
    {
        // A square leftover returns true, the exact converse of the long-axis rule.
        return rw <= rh;
    }
}

// vim:ts=4 sw=4 et

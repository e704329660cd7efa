package app.slicing;

/**
 * The maximum-area rule, the converse of the minimum-area one.
 */
class MaxAreaSplitter implements Splitter
{
    @Override
    public boolean
    split(int rw, int rh, int width, int height)
    {
        // Exact negation of the minimum-area test, so equal products return true here.
        return width * rh <= rw * height;
    }
}

// vim:ts=4 sw=4 et

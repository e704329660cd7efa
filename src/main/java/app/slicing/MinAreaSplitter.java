package app.slicing;

/**
 * The minimum-area rule: compares the placed width times the leftover height with the leftover
 * width times the placed height.
 */
class MinAreaSplitter implements Splitter
{
    @Override
    public boolean
    split(int rw, int rh, int width, int height)
    {
        // Cross-multiplied to compare width/rw with height/rh without division; equal products
        // return false.
        return width * rh > rw * height;
    }
}

// vim:ts=4 sw=4 et

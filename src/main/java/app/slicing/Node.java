package app.slicing;

/**
 * A free rectangle in a slicer's free list.
 */
class Node
{
    /**
     * Top-left corner and size of the free area; next links the list.
     */
    int x, y, width, height;
    Node next;
}

// vim:ts=4 sw=4 et

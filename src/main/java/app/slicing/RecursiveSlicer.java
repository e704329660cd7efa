/*
 * Keeps the free space as a singly linked list of rectangles behind a head node. The list starts
 * as one region covering the whole area minus the border. Each pack scans the list and takes the
 * first region big enough, placing the rectangle at that region's top-left corner. That region is
 * then replaced in the list by up to two leftover pieces, one to the right and one below, whose
 * shapes the Splitter chooses.
 */
package app.slicing;

class RecursiveSlicer extends Slicer
{
    RecursiveSlicer(int width, int height, int border, Splitter splitter)
    {
        // bit 2 of the border flags enables a one-pixel gap around and between placements
        this.border = ((border & 2) != 0) ? 1 : 0;
        Node root = new Node();
        // The border is reserved on all four sides. For example, a 64x64 area with border 1 starts
        // as one 62x62 region at (1,1).
        root.x = root.y = this.border;
        root.width = width - (this.border * 2);
        root.height = height - (this.border * 2);
        this.head.next = root;
        this.splitter = splitter;
    }

    @Override
    Placement
    pack(int width, int height, Placement placement)
    {
        Node node, prev, next;

        // prev trails node so that the chosen region can be unlinked in place.
        for (node = this.head.next, prev = this.head; node != null; prev = node, node = next) {
            if (splitRect(node, prev, width, height, placement))
                return placement;

            next = node.next;
        }

        return null;
    }

    private boolean
    splitRect(Node node, Node prev, int width, int height, Placement placement)
    {
        int rw, rh;
        Node temp;
        Node back, front;
        boolean found;

        found = false;
        if (node.width >= width && node.height >= height) {
            // Example with border 0: a 10x8 region and a 4x3 request give rw=6 and rh=5. front
            // starts at x+4, and back starts at y+3.
            rw = node.width - width;
            rh = node.height - height;
            front = new Node();
            back = new Node();

            front.x = node.x + width + border;
            front.y = node.y;
            front.width = rw - border;

            back.x = node.x;
            back.y = node.y + height + border;
            back.height = rh - border;

            // When split returns true, the right piece is only as tall as the request and the
            // bottom piece spans the full width. Otherwise the right piece keeps the full height
            // and the bottom piece is only as wide as the request. The two are then swapped, so in
            // both cases the full-span piece is linked second.
            if (this.splitter.split(rw, rh, width, height)) {
                front.height = height;
                back.width = node.width;
            } else {
                front.height = node.height;
                back.width = width;
                temp = front;
                front = back;
                back = temp;
            }

            // A piece gets zero or negative size when the request uses up the region along that
            // axis, for example when rw minus border is zero or less. Such pieces are not linked.
            if (front.width > 0 && front.height > 0) {
                prev.next = front;
                prev = front;
            }

            if (back.width > 0 && back.height > 0) {
                prev.next = back;
                back.next = node.next;
            } else
                prev.next = node.next;

            // The used region leaves the list, and its top-left corner becomes the placed
            // position.
            node.next = null;
            placement.x = node.x;
            placement.y = node.y;
            found = true;
        }

        return found;
    }

    /**
     * The head node holds no area; it lets the first real region be replaced through the same
     * prev.next updates as any other region.
     */
    private final Node head = new Node();
    private final int border;
    private final Splitter splitter;
}

// vim:ts=4 sw=4 et

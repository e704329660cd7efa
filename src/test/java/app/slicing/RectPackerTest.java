package app.slicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RectPackerTest {
    private static void assertAt(int x, int y, Placement placement) {
        // Comparing one string shows both coordinates when the assertion fails.
        assertEquals(x + "," + y, placement.x + "," + placement.y);
    }

    /** Where a 30x10 goes in 100x100 after a width x height. */
    private static Placement second(SliceKind kind, int width, int height) {
        RectPacker packer = new RectPacker(kind, 100, 100, 0);
        assertAt(0, 0, packer.pack(width, height));
        return packer.pack(30, 10);
    }

    @Test
    public void eachRuleCutsTheLeftoverItsOwnWay() {
        // Splitting so that the right piece is only as high as the first rectangle lists it first
        // (x = width); otherwise the lower piece is only as wide and comes first (y = height).
        // 60x20 leaves 40 to the right and 80 below, 50x50 leaves 50 and 50.
        assertAt(60, 0, second(SliceKind.SliceMinArea, 60, 20));
        assertAt(0, 50, second(SliceKind.SliceMinArea, 50, 50));
        assertAt(0, 20, second(SliceKind.SliceMaxArea, 60, 20));
        assertAt(50, 0, second(SliceKind.SliceMaxArea, 50, 50));
        assertAt(60, 0, second(SliceKind.SliceShortAxis, 60, 20));
        assertAt(50, 0, second(SliceKind.SliceShortAxis, 50, 50));
        assertAt(0, 20, second(SliceKind.SliceLongAxis, 60, 20));
        assertAt(0, 50, second(SliceKind.SliceLongAxis, 50, 50));
    }

    @Test
    public void borderBitTwoLeavesOnePixelAroundAndBetween() {
        // Flag 1 adds no border, so the whole area still fits at 0,0.
        assertAt(0, 0, new RectPacker(SliceKind.SliceMinArea, 100, 100, 1).pack(100, 100));
        RectPacker packer = new RectPacker(SliceKind.SliceMinArea, 100, 100, 2);
        // With a 1-pixel border on each side only 98 columns are free, so 99 wide does not fit.
        assertNull(packer.pack(99, 10));
        assertAt(1, 1, packer.pack(60, 20));
        // right piece: x 62, 37 wide; lower piece: y 22
        assertAt(1, 22, packer.pack(38, 20));
        // 37 wide is exactly what is left right of x 62 once the outer border is kept: 62 + 37 =
        // 99.
        assertAt(62, 1, packer.pack(37, 20));
    }

    @Test
    public void packFillsAPassedPlacementAndReturnsNullOnceFull() {
        RectPacker packer = new RectPacker(SliceKind.SliceShortAxis, 64, 32, 0);
        Placement reused = new Placement();
        assertSame(reused, packer.pack(32, 32, reused));
        assertAt(0, 0, reused);
        assertSame(reused, packer.pack(32, 32, reused));
        assertAt(32, 0, reused);
        // Two 32x32 pieces fill the 64x32 area, so even 1x1 gets null instead of the placement.
        assertNull(packer.pack(1, 1, reused));
    }
}

/*
 * Mutable colour holder. The constructor does not check the 0..255 range, so callers must keep
 * values inside it.
 */
package unnamed;

/**
 * One colour as red, green and blue, each 0..255.
 */
public final class RgbColor {
    public int red;
    public int green;
    public int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}

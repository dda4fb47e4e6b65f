/*
 * Static fields shared across the process; the test expects them to be set by a
 * hardware-accelerated draw.
 */
package com.Pelnenor.Pets.Care.Take.Care.Pet.Turtle.animals.Tricks;

// The largest bitmap a hardware canvas takes, recorded by MaxTextureSizeLinearLayout.
public final class TextureLimits {
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;
}

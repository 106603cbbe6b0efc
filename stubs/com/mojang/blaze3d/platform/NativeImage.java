// Stand-in for Blaze3D's NativeImage: pixels (ABGR ints) in memory; PNG read/write via javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    public final int width, height;
    /** ABGR per pixel, row by row; null once closed. */
    public int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** setPixelRGBA (the value is ABGR) */
    public void m_84988_(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    /** Host: the ABGR value at x, y. */
    public int getPixel(int x, int y) {
        return pixels[y * width + x];
    }

    private static int swapRB(int c) {
        return (c & 0xFF00FF00) | ((c >> 16) & 0xFF) | ((c & 0xFF) << 16);
    }

    /** read a PNG */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage b = ImageIO.read(in);
        if (b == null) throw new IOException("not an image");
        NativeImage img = new NativeImage(b.getWidth(), b.getHeight(), false);
        for (int y = 0; y < img.height; y++)
            for (int x = 0; x < img.width; x++) img.m_84988_(x, y, swapRB(b.getRGB(x, y)));
        return img;
    }

    /** writeToFile as PNG */
    public void m_85056_(File file) throws IOException {
        BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) b.setRGB(x, y, swapRB(getPixel(x, y)));
        if (!ImageIO.write(b, "png", file)) throw new IOException("no PNG writer");
    }

    @Override
    public void close() {
        pixels = null;
    }
}

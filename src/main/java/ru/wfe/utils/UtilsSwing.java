/*
 * Loads images from disk, scales them, and cuts them into equal pieces with plain AWT calls.
 */
package ru.wfe.utils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class UtilsSwing{
    
    public static BufferedImage imgFile(String path){
        try {
            return ImageIO.read(new File(path));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
    
    public static BufferedImage resize(BufferedImage image, int w, int h){
        BufferedImage res = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = res.createGraphics();
        // Draws the whole source into the new w by h image, so the source is stretched or squeezed
        // to fit, and the ARGB type keeps its alpha.
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return res;
    }
    
    /**
     * The image cut into pieces of w by h, left to right then top to bottom, as TiledLayer.cellsID.
     */
    public static BufferedImage[] getArrayImage(BufferedImage image, int w, int h){
        // Integer division drops any remainder. For example, 70 pixels across with w of 32 gives 2
        // columns, and the last 6 pixels are left out.
        int cols = image.getWidth() / w;
        int rows = image.getHeight() / h;
        BufferedImage[] arr = new BufferedImage[cols * rows];
        for (int j = 0; j < rows; j++){
            for (int i = 0; i < cols; i++){
                // Piece (i, j) goes to index j * cols + i; in a 2 by 2 image, the bottom right
                // piece is index 3.
                arr[j * cols + i] = image.getSubimage(i * w, j * h, w, h);
            }
        }
        return arr;
    }
}

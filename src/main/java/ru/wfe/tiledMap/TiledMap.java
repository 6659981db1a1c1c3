package ru.wfe.tiledMap;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import ru.wfe.WCamera;

/**
 * A grid of widthNumCell by heightNumCell cells of sizeCell pixels, its bottom left corner at the
 * world origin, and the layers drawn over it in list order.
 */
public class TiledMap{
    
    // the size of one tile inside the tileset images
    public int sizeTiledImage;
    
    private final int sizeCell;
    private final int widthNumCell, heightNumCell;
    private final ArrayList<TiledLayer> layers = new ArrayList<>();
    
    public TiledMap(int sizeCell, int widthNumCell, int heightNumCell){
        this.sizeCell = sizeCell;
        this.widthNumCell = widthNumCell;
        this.heightNumCell = heightNumCell;
    }
    
    public int getSizeCell(){
        return sizeCell;
    }
    
    public int getWidthNumCell(){
        return widthNumCell;
    }
    
    public int getHeightNumCell(){
        return heightNumCell;
    }
    
    public int getWidth(){
        return widthNumCell * sizeCell;
    }
    
    public int getHeight(){
        return heightNumCell * sizeCell;
    }
    
    public ArrayList<TiledLayer> getLayers(){
        return layers;
    }
    
    /**
     * Draws with the camera's batch, which must already be begun; its colour is white again after.
     */
    public void draw(WCamera camera){
        Batch b = camera.getBatch();
        for (TiledLayer layer : layers){
            b.setColor(1f, 1f, 1f, layer.alphaColor);
            for (int x = 0; x < widthNumCell; x++){
                for (int y = 0; y < heightNumCell; y++){
                    TextureRegion cell = layer.getCell(x, y);
                    if (cell != null) b.draw(cell, x * sizeCell, y * sizeCell, sizeCell, sizeCell);
                }
            }
        }
        b.setColor(Color.WHITE);
    }
}

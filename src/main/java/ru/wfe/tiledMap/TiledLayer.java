package ru.wfe.tiledMap;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Arrays;

/**
 * One layer of a map: each grid cell holds one tile of the layer's tileset, or null when empty.
 */
public class TiledLayer{
    
    public TiledMap map;
    public String pathImage;
    // tile i of the tileset, counted left to right then top to bottom
    public TextureRegion[] cellsID = new TextureRegion[0];
    public float alphaColor = 1f;
    
    private final String name;
    private final TextureRegion[][] cells;
    
    public TiledLayer(TiledMap map, String name){
        this.map = map;
        this.name = name;
        cells = new TextureRegion[map.getWidthNumCell()][map.getHeightNumCell()];
    }
    
    public String getName(){
        return name;
    }
    
    /**
     * Loads the tileset at that path and cuts it into squares of map.sizeTiledImage; a part at
     * the right or bottom edge smaller than a square is left out.
     */
    public void initCells(String pathImage){
        this.pathImage = pathImage;
        TextureRegion[][] rows = TextureRegion.split(new Texture(pathImage), map.sizeTiledImage, map.sizeTiledImage);
        cellsID = Arrays.stream(rows).flatMap(Arrays::stream).toArray(TextureRegion[]::new);
    }
    
    /**
     * A cell outside the grid is left alone.
     */
    public void setCell(TextureRegion cell, int x, int y){
        if (x >= 0 && y >= 0 && x < cells.length && y < cells[x].length){
            cells[x][y] = cell;
        }
    }
    
    public TextureRegion getCell(int x, int y){
        return cells[x][y];
    }
    
    /**
     * The index in cellsID of the tile at that cell, or -1 when it is empty.
     */
    public int getCellID(int x, int y){
        return Arrays.asList(cellsID).indexOf(cells[x][y]);
    }
}

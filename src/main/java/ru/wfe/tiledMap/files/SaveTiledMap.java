package ru.wfe.tiledMap.files;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.wfe.tiledMap.TiledLayer;
import ru.wfe.tiledMap.TiledMap;

/**
 * Writes the map as: cell size, cells across, cells up, tile size in the tilesets, the number of
 * layers, then for each layer its name, its tileset path and the tile id of every cell, column by
 * column, -1 for an empty one. LoadTiledMap reads it back.
 */
public class SaveTiledMap{
    
    public String path;
    
    public SaveTiledMap(String path){
        this.path = path;
    }
    
    /**
     * A file that cannot be written is logged and left, so that a save from the frame loop does
     * not stop the canvas.
     */
    public void save(TiledMap map){
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))){
            out.writeInt(map.getSizeCell());
            out.writeInt(map.getWidthNumCell());
            out.writeInt(map.getHeightNumCell());
            out.writeInt(map.sizeTiledImage);
            out.writeInt(map.getLayers().size());
            for (TiledLayer layer : map.getLayers()){
                out.writeUTF(layer.getName());
                out.writeUTF(layer.pathImage);
                for (int x = 0; x < map.getWidthNumCell(); x++){
                    for (int y = 0; y < map.getHeightNumCell(); y++){
                        out.writeInt(layer.getCellID(x, y));
                    }
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(SaveTiledMap.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}

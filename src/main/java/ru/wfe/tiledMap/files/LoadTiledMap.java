/*
 * Reads a map file back field by field in the order SaveTiledMap writes it. The map header comes
 * first, then each layer. For each layer the tileset is split again, and each stored id picks its
 * tile from the layer's new cellsID, with a negative id leaving the cell null.
 */
package ru.wfe.tiledMap.files;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import ru.wfe.tiledMap.TiledLayer;
import ru.wfe.tiledMap.TiledMap;

/**
 * Reads a map written by SaveTiledMap; each layer's tiles come from its own tileset again.
 */
public class LoadTiledMap{
    
    public String path;
    
    public LoadTiledMap(String path){
        this.path = path;
    }
    
    public TiledMap load(){
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))){
            // Java evaluates arguments left to right, so the three reads fill cell size, cells
            // across and cells up in the order they were written.
            TiledMap map = new TiledMap(in.readInt(), in.readInt(), in.readInt());
            map.sizeTiledImage = in.readInt();
            int numLayers = in.readInt();
            for (int i = 0; i < numLayers; i++){
                TiledLayer layer = new TiledLayer(map, in.readUTF());
                // This must run before the id loop, because the ids index the cellsID it builds.
                layer.initCells(in.readUTF());
                for (int x = 0; x < map.getWidthNumCell(); x++){
                    for (int y = 0; y < map.getHeightNumCell(); y++){
                        int id = in.readInt();
                        layer.setCell(id < 0 ? null : layer.cellsID[id], x, y);
                    }
                }
                map.getLayers().add(layer);
            }
            return map;
        } catch (IOException ex) {
            // The map is returned only after the whole file is read, so a failed read hands back
            // no partial map.
            throw new UncheckedIOException(ex);
        }
    }
}

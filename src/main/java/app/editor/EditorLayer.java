/*
 * Creates a tile layer for the editor's map, loads its cells from an image path, empties every
 * cell of the grid and appends the layer to the map's layer list.
 */
package app.editor;

import com.badlogic.gdx.graphics.Texture;

import ru.wfe.tiledMap.TiledLayer;

public class EditorLayer{
    
    public EditorScreen editor;
    public TiledLayer layer;
    public Texture textureTiled;
    public String pathImage;
    
    public EditorLayer(EditorScreen ed, String name, String path){
        editor = ed;
        pathImage = path;
        layer = new TiledLayer(ed.map, name);
        layer.initCells(pathImage);
        // Every cell is set to null so that the new layer starts empty.
        for (int i = 0; i < ed.map.getWidthNumCell(); i++){
            for (int j = 0; j < ed.map.getHeightNumCell(); j++){
                layer.setCell(null, i, j);
            }
        }
        ed.map.getLayers().add(layer);
    }
    
}

/*
 * Renders the map's cell grid once into a texture and then draws that texture at the world origin,
 * so the grid costs one draw per frame.
 */
package app;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import ru.wfe.tiledMap.TiledMap;

public class MeshMap{
    
    public Texture texMesh;
    
    public MeshMap(TiledMap map){
        // The extra pixel in each direction leaves room for the closing lines at x = getWidth()
        // and y = getHeight(), which fall one past the last index of a pixmap that is exactly that
        // size.
        Pixmap pm = new Pixmap(map.getWidth() + 1, map.getHeight() + 1, Pixmap.Format.RGBA8888);
        for (int i = 0; i < map.getWidthNumCell() + 1; i++){
            pm.setColor(Color.BLACK);
            pm.drawLine(i * map.getSizeCell(), 0, i * map.getSizeCell(), map.getHeight());
        }
        for (int j = 0; j < map.getHeightNumCell() + 1; j++){
            pm.setColor(Color.BLACK);
            pm.drawLine(0, j * map.getSizeCell(), map.getWidth(), j * map.getSizeCell());
        }
        // Passing true requests mipmaps; the pixmap is disposed once its pixels have been
        // uploaded.
        texMesh = new Texture(pm, true);
        pm.dispose();
    }
    
    public void draw(Batch b){
        b.draw(texMesh, 0, 0);
    }
    
    
    
}

/*
 * Writes a two layer map file straight through SaveTiledMap, then loads it from the menu of a
 * freshly started program. It checks the grid, layer order, stored ids, alphas and where the
 * canvas sits. Finally, a missing file is loaded from the editor, which must throw and leave the
 * loaded map in place.
 */
package app;

import static app.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.awt.Rectangle;
import java.io.File;
import java.io.UncheckedIOException;

import org.junit.jupiter.api.Test;

import ru.wfe.tiledMap.TiledLayer;
import ru.wfe.tiledMap.TiledMap;
import ru.wfe.tiledMap.files.SaveTiledMap;

/**
 * Job 3 of JOBS.md: a fresh start that loads a map file from the menu.
 */
class MenuLoadTest{
    
    @Test
    void loadFromMenu() throws Exception{
        String tiles = start();
        File mapFile = new File(new File(tiles).getParent(), "saved.bin");
        // The map is 7 by 5 cells of 16 pixels, with 32 pixel tiles in the tileset.
        TiledMap map = new TiledMap(16, 7, 5);
        map.sizeTiledImage = 32;
        for (String name : new String[]{"under", "over"}){
            TiledLayer layer = new TiledLayer(map, name);
            layer.pathImage = tiles;
            // Four distinct regions let getCellID tell them apart, so the corner cell (6, 4) saves
            // as id 2 or 3. On load, the real 64 pixel tileset split by 32 gives four tiles, so
            // both ids resolve.
            layer.cellsID = new TextureRegion[]{new TextureRegion(), new TextureRegion(), new TextureRegion(), new TextureRegion()};
            layer.setCell(layer.cellsID[name.equals("under") ? 2 : 3], 6, 4);
            map.getLayers().add(layer);
        }
        new SaveTiledMap(mapFile.getPath()).save(map);
        
        run(() -> fields().get(5).setText(mapFile.getPath()));
        click("Загрузить");
        assertMap(7, 5, 16, "under", "over");
        TiledLayer under = layer("under");
        TiledLayer over = layer("over");
        assertEquals(2, under.getCellID(6, 4));
        assertEquals(3, over.getCellID(6, 4));
        assertEquals(-1, under.getCellID(0, 0));
        // After a load the last layer is current, so only the first is drawn faded.
        assertEquals(0.8f, under.alphaColor);
        assertEquals(1f, over.alphaColor);
        // the canvas lies inside the window, next to the rebuilt palette
        Rectangle canvas = frame.panelEditor.pnEdit.getComponent(0).getBounds();
        canvas.setLocation(frame.panelEditor.pnEdit.getComponent(0).getLocationOnScreen());
        Rectangle window = new Rectangle(frame.getLocationOnScreen(), frame.getSize());
        assertTrue(window.contains(canvas), canvas + " in " + window);
        frames(3);
        
        // a file that cannot be read throws before the map is touched, and the canvas runs on
        Main.editor.pathMap = mapFile.getPath() + ".missing";
        // Opening the missing file fails before any TiledMap is built. onEdt carries the exception
        // from the event thread to this assert.
        assertThrows(UncheckedIOException.class, () -> click("Загрузить карту"));
        frames(3);
        assertEquals(7, Main.editor.map.getWidthNumCell());
        assertSame(over, Main.editor.map.getLayers().get(1));
    }
}

/*
 * Runs the editor end to end on one window and one map, and each ordered test builds on the state
 * the previous ones leave. The map made in test 2 is painted, panned, filled, cleared and given a
 * second layer. Test 9 then saves and reloads it, and its asserts check cells set by tests 3, 5
 * and 7. Canvas checks wait for rendered frames or a polled condition, because the canvas updates
 * on its own loop, and pixel checks read the real screen through Robot.
 */
package app;

import static app.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.opengl.Display;

/**
 * One run of the program through jobs 1, 2 and 4 to 14 of JOBS.md, in the order a user takes them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EditorTest{
    
    static String tiles;
    static File mapFile;
    
    @BeforeAll
    static void startProgram() throws Exception{
        tiles = start();
        // map.bin sits next to the generated tileset in the temporary directory, and test 9 writes
        // and reads it.
        mapFile = new File(new File(tiles).getParent(), "map.bin");
    }
    
    /**
     * Passes when the summed red, green and blue differences are under 12. For example, expected
     * 0x0a00cc against a read of 0x0b00ca differs by 3 and passes.
     */
    static void assertColor(int rgb, Color c){
        Color e = new Color(rgb);
        assertTrue(Math.abs(e.getRed() - c.getRed()) + Math.abs(e.getGreen() - c.getGreen()) + Math.abs(e.getBlue() - c.getBlue()) < 12, c.toString());
    }
    
    static void key(int code) throws Exception{
        // the middle button, which the editor leaves alone, gives the canvas the keyboard
        for (int i = 0; i < 20 && !onEdt(Display::isActive); i++){
            robot.mousePress(MouseEvent.BUTTON2_DOWN_MASK);
            robot.mouseRelease(MouseEvent.BUTTON2_DOWN_MASK);
            frames(3);
        }
        // The key stays down for three rendered frames before it is released.
        robot.keyPress(code);
        frames(3);
        robot.keyRelease(code);
        frames(2);
    }
    
    @Test @Order(1)
    void startShowsMenu() throws Exception{
        assertEquals("Editor Map (WFE)", frame.getTitle());
        assertTrue(frame.isShowing());
        // The indices used below are 0 for layer name, 1 for tileset path, 2 for map size, 4 for
        // the new map's file and 5 for the file to load.
        assertEquals(6, fields().size());
        assertTrue(button("Создать карту").isShowing());
        assertTrue(button("Загрузить").isShowing());
    }
    
    @Test @Order(2)
    void newMapFromMenu() throws Exception{
        List<JTextField> f = fields();
        run(() -> {
            f.get(1).setText(tiles);
            f.get(2).setText("10x6");
            f.get(4).setText(mapFile.getPath());
        });
        // The size with a lowercase x throws NumberFormatException, and the menu stays up with no
        // editor panel.
        assertThrows(NumberFormatException.class, () -> click("Создать карту"));
        assertNotNull(frame.menu);
        assertNull(frame.panelEditor);
        
        run(() -> f.get(2).setText("10X6"));
        click("Создать карту");
        assertNull(frame.menu);
        assertMap(10, 6, 32, "ground");
        for (int i = 0; i < 4; i++){
            // Palette buttons 0 to 3 carry 16 pixel icons whose centre pixel (8, 8) has the colour
            // of that tileset tile.
            Icon icon = button(String.valueOf(i)).getIcon();
            assertEquals(16, icon.getIconWidth());
            assertColor(TILE_COLORS[i], new Color(((BufferedImage) ((ImageIcon) icon).getImage()).getRGB(8, 8)));
        }
        frames(3);
        // An empty cell shows the 0x330000 background.
        assertColor(0x330000, pixel(2, 2));
        assertColor(0xffffff, robot.getPixelColor(screen(-4, -4).x, screen(-4, -4).y));
        // World x 32 is the line between columns 0 and 1, drawn black while the grid is shown;
        // test 6 sees it turn to background once hidden.
        assertColor(0x000000, robot.getPixelColor(screen(32, 16).x, screen(32, 16).y));
    }
    
    @Test @Order(3)
    void paintWithChosenTile() throws Exception{
        // The fill starts on, and this click turns isFill off, so the left button paints cell by
        // cell while held.
        click("Заливка");
        assertFalse(Main.editor.isFill);
        click("1");
        moveTo(1, 1);
        press(Input.Buttons.LEFT);
        moveTo(2, 1);
        moveTo(3, 1);
        release(Input.Buttons.LEFT);
        moveTo(4, 1);
        // Only the cells passed over while the button was down, x from 1 to 3, hold tile 1.
        for (int x = 0; x < 5; x++) assertEquals(x >= 1 && x <= 3 ? 1 : -1, layer("ground").getCellID(x, 1));
        assertColor(TILE_COLORS[1], pixel(2, 1));
    }
    
    @Test @Order(4)
    void panWithRightButton() throws Exception{
        moveTo(3, 3);
        press(Input.Buttons.RIGHT);
        // The press grabbed world (112, 112), the centre of cell (3, 3). The pointer moves to
        // where world (48, 80) is shown, and since the map follows the pointer the camera shifts
        // by (64, 32).
        robot.mouseMove(screen(112 - 64, 112 - 32).x, screen(112 - 64, 112 - 32).y);
        frames(3);
        release(Input.Buttons.RIGHT);
        assertEquals(64, camera().position.x, 0.01);
        assertEquals(32, camera().position.y, 0.01);
        // The green cell still reads correctly, so pixel() follows the moved camera.
        assertColor(TILE_COLORS[1], pixel(2, 1));
    }
    
    @Test @Order(5)
    void fillAndClearRectangles() throws Exception{
        click("Заливка");
        click("2");
        click("Анимация заливки");
        // Two clicks in fill mode are opposite corners, so (2, 3) and (5, 5) fill the inclusive 4
        // by 3 block. waitFor covers a fill that completes over several frames.
        clickCell(2, 3);
        clickCell(5, 5);
        waitFor(() -> layer("ground").getCellID(5, 5) == 2);
        // The check also covers a one cell ring around the block, which must stay empty.
        for (int x = 1; x < 7; x++){
            for (int y = 2; y < 6; y++) assertEquals(x >= 2 && x <= 5 && y >= 3 ? 2 : -1, layer("ground").getCellID(x, y), x + "," + y);
        }
        assertColor(TILE_COLORS[2], pixel(3, 4));
        
        // a rectangle that runs past the grid fills the part inside it
        click("Анимация заливки");
        // Against the 10 by 6 grid, corners (8, 4) and (10, 6) leave only x 8 to 9 and y 4 to 5
        // inside the grid to fill.
        clickCell(8, 4);
        clickCell(10, 6);
        waitFor(() -> layer("ground").getCellID(9, 5) == 2);
        assertEquals(-1, layer("ground").getCellID(7, 4));
        
        click("Очистить");
        clickCell(3, 4);
        clickCell(4, 5);
        // In clear mode the same two clicks empty (3, 4) to (4, 5), and the cells beside that
        // block keep tile 2.
        waitFor(() -> layer("ground").getCellID(4, 5) == -1);
        assertEquals(-1, layer("ground").getCellID(3, 4));
        assertEquals(2, layer("ground").getCellID(2, 4));
        assertEquals(2, layer("ground").getCellID(5, 4));
        // The second click ends clearing before test 7 fills with tile 3.
        click("Очистить");
    }
    
    @Test @Order(6)
    void gridByKeyAndBox() throws Exception{
        // Q hides the grid on the canvas, and the Swing check box follows on its own.
        key(KeyEvent.VK_Q);
        assertFalse(Main.editor.isVisibleMesh);
        waitFor(() -> !button("Отображение сетки").isSelected());
        // The grid line pixel now shows the background.
        assertColor(0x330000, robot.getPixelColor(screen(32, 16).x, screen(32, 16).y));
        click("Отображение сетки");
        assertTrue(Main.editor.isVisibleMesh);
    }
    
    @Test @Order(7)
    void addAndChooseLayers() throws Exception{
        List<JTextField> f = fields();
        run(() -> {
            f.get(0).setText("top");
            f.get(1).setText(tiles);
        });
        click("Создать уровень");
        JTabbedPane tabs = frame.panelEditor.paneSelectedTiled;
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedIndex());
        assertEquals("top", tabs.getTitleAt(1));
        // Creating a layer empties the name and tileset fields.
        assertEquals("", f.get(0).getText());
        assertEquals("", f.get(1).getText());
        assertSame(layer("top"), Main.editor.currentLayerEdit.layer);
        // The layer not being edited is drawn at 0.8 alpha.
        assertEquals(0.8f, layer("ground").alphaColor);
        assertEquals(1f, layer("top").alphaColor);
        frames(2);
        // Tile 2 (0x0000ff) at 0.8 over the 0x330000 background gives 0.2 * 0x33 ≈ 0x0a red and
        // 0.8 * 0xff = 0xcc blue.
        assertColor(0x0a00cc, pixel(3, 3));
        
        click("3");
        // A one cell rectangle with both corners on (0, 0) lands on the current layer, top, and
        // not on ground.
        clickCell(0, 0);
        clickCell(0, 0);
        waitFor(() -> layer("top").getCellID(0, 0) == 3);
        assertEquals(-1, layer("ground").getCellID(0, 0));
        
        Rectangle r = tabs.getBoundsAt(0);
        // The tab is chosen by a mouse press on its centre, and the current layer and alphas
        // follow the selection.
        run(() -> tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1)));
        assertEquals(0, tabs.getSelectedIndex());
        assertSame(layer("ground"), Main.editor.currentLayerEdit.layer);
        assertEquals(1f, layer("ground").alphaColor);
        assertEquals(0.8f, layer("top").alphaColor);
    }
    
    @Test @Order(8)
    void preview() throws Exception{
        click("Просмотреть карту");
        assertEquals(1f, layer("ground").alphaColor);
        assertEquals(1f, layer("top").alphaColor);
        assertFalse(Main.editor.isVisibleMesh);
        frames(2);
        // Both layers are now at full alpha, so cell (0, 0) shows the pure yellow of tile 3.
        assertColor(TILE_COLORS[3], pixel(0, 0));
    }
    
    @Test @Order(9)
    void saveAndLoadInEditor() throws Exception{
        // a path that cannot be written leaves the canvas running
        Main.editor.pathMap = mapFile.getPath() + "/no/such/dir";
        // map.bin is a file, so a path beneath it cannot be opened. The save is logged, and
        // frames(2) returning shows the canvas keeps drawing.
        key(KeyEvent.VK_W);
        frames(2);
        
        Main.editor.pathMap = mapFile.getPath();
        key(KeyEvent.VK_W);
        assertTrue(mapFile.length() > 0);
        mapFile.delete();
        // The button writes the file again after the key's copy was deleted.
        click("Сохранить карту");
        assertTrue(mapFile.length() > 0);
        
        // Fill mode, tile 3 and the ground layer are still current, so this changes (2, 1) away
        // from what was saved.
        clickCell(2, 1);
        clickCell(2, 1);
        waitFor(() -> layer("ground").getCellID(2, 1) == 3);
        click("Загрузить карту");
        assertMap(10, 6, 32, "ground", "top");
        // The reload restores the saved cells: (2, 1) from test 3, (9, 5) from the rectangle past
        // the edge, and the cleared (3, 4).
        assertEquals(1, layer("ground").getCellID(2, 1));
        assertEquals(2, layer("ground").getCellID(9, 5));
        assertEquals(-1, layer("ground").getCellID(3, 4));
        assertEquals(3, layer("top").getCellID(0, 0));
        // The editor's layer table points at the layers of the newly loaded map.
        assertSame(layer("top"), Main.editor.map.getLayers().get(1));
        frames(3);
        // As at test 7, green 0x00ff00 at 0.8 over 0x330000 gives 0x0acc00, so ground is drawn
        // faded after the load.
        assertColor(0x0acc00, pixel(2, 1));
    }
}

/*
 * Holds the shared Robot and window for the tests, and offers helpers in three groups. The first
 * starts the program with a generated tileset. The second runs code on the Swing event thread and
 * finds controls by text. The third converts between map cells and screen pixels through the
 * camera. waitFor and frames poll until the canvas loop has caught up, and the canvas helpers rely
 * on moveTo to place the real pointer before a press.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.window.WFrame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ru.wfe.WCamera;
import ru.wfe.tiledMap.TiledLayer;

/**
 * Drives the running program as a user would: Swing controls on the event thread, the mouse on
 * the canvas through the real pointer and the input processor the editor registers.
 */
class Ui{
    
    /**
     * These are the colours of tiles 0 to 3 in the generated tileset, by index.
     */
    static final int[] TILE_COLORS = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
    static Robot robot;
    static WFrame frame;
    
    /** Starts the program as the README does and returns the path of a 2x2 tileset of 32. */
    static String start() throws Exception{
        robot = new Robot();
        BufferedImage tiles = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 4; i++){
            // Tile i fills the 32 pixel square at column i % 2 and row i / 2. For example, tile 3
            // starts at (32, 32), matching the split order of TiledLayer.
            for (int p = 0; p < 32 * 32; p++) tiles.setRGB(i % 2 * 32 + p % 32, i / 2 * 32 + p / 32, TILE_COLORS[i]);
        }
        File file = new File(Files.createTempDirectory("editor").toFile(), "tiles.png");
        ImageIO.write(tiles, "png", file);
        Main.main(new String[0]);
        // The window is found among the open frames, because main returns none.
        frame = (WFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof WFrame).findFirst().get();
        return file.getPath();
    }
    
    static <T> T onEdt(Callable<T> c) throws Exception{
        FutureTask<T> task = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(task);
        try {
            return task.get();
        } catch (ExecutionException ex) {
            // The cause is rethrown so a failure raised on the event thread surfaces in the test.
            throw (Exception) ex.getCause();
        }
    }
    
    static void run(Runnable r) throws Exception{
        onEdt(() -> { r.run(); return null; });
    }
    
    static <T extends Component> List<T> all(Container c, Class<T> type){
        List<T> res = new ArrayList<>();
        for (Component child : c.getComponents()){
            if (type.isInstance(child)) res.add(type.cast(child));
            // The search is depth first in component order, which fixes the indices fields()
            // returns.
            if (child instanceof Container) res.addAll(all((Container) child, type));
        }
        return res;
    }
    
    static AbstractButton button(String text){
        // This takes the first button with exactly that text and throws if there is none.
        return all(frame, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
    }
    
    static void click(String text) throws Exception{
        run(() -> button(text).doClick());
    }
    
    static List<JTextField> fields(){
        return all(frame, JTextField.class);
    }
    
    static TiledLayer layer(String name){
        return Main.editor.layers.get(name).layer;
    }
    
    /** The editor shows a map of w by h cells of size pixels, with one tab a layer, in order. */
    static void assertMap(int w, int h, int size, String... layers){
        JTabbedPane tabs = frame.panelEditor.paneSelectedTiled;
        assertEquals(layers.length, tabs.getTabCount());
        for (int i = 0; i < layers.length; i++) assertEquals(layers[i], tabs.getTitleAt(i));
        assertEquals(w, Main.editor.map.getWidthNumCell());
        assertEquals(h, Main.editor.map.getHeightNumCell());
        assertEquals(size, Main.editor.map.getSizeCell());
    }
    
    static void waitFor(BooleanSupplier cond) throws Exception{
        // It polls for about 10 seconds in 50 ms steps, then checks once more before failing.
        for (int i = 0; i < 200 && !onEdt(cond::getAsBoolean); i++) Thread.sleep(50);
        if (!onEdt(cond::getAsBoolean)) throw new AssertionError("timed out");
    }
    
    static void frames(int n) throws Exception{
        // It waits until n more frames have been rendered by the canvas loop.
        long end = Gdx.graphics.getFrameId() + n;
        waitFor(() -> Gdx.graphics.getFrameId() >= end);
    }
    
    static WCamera camera(){
        return Main.editor.camera;
    }
    
    /** The screen point of world (x, y), the canvas showing the camera's view. */
    static Point screen(float x, float y){
        Point p = frame.panelEditor.pnEdit.getComponent(0).getLocationOnScreen();
        // The camera position is shown 300 pixels into the canvas on both axes, with y flipped.
        // For example, world (112, 112) with the camera at the origin maps to the canvas origin
        // plus (412, 188).
        return new Point(p.x + 300 + Math.round(x - camera().position.x), p.y + 300 - Math.round(y - camera().position.y));
    }
    
    static void moveTo(int cx, int cy) throws Exception{
        int s = Main.editor.sizeTile;
        Point p = screen(cx * s + s / 2, cy * s + s / 2);
        robot.mouseMove(p.x, p.y);
        // It returns only once the editor reports the pointer over that cell.
        waitFor(() -> Main.editor.getCursorXID(camera()) == cx && Main.editor.getCursorYID(camera()) == cy);
        frames(2);
    }
    
    static void press(int button) throws Exception{
        // The touch coordinates are zero, and the cell comes from where moveTo put the real
        // pointer.
        run(() -> Gdx.input.getInputProcessor().touchDown(0, 0, 0, button));
        frames(2);
    }
    
    static void release(int button) throws Exception{
        run(() -> Gdx.input.getInputProcessor().touchUp(0, 0, 0, button));
        frames(2);
    }
    
    static void clickCell(int cx, int cy) throws Exception{
        moveTo(cx, cy);
        press(Input.Buttons.LEFT);
        release(Input.Buttons.LEFT);
    }
    
    static Color pixel(int cx, int cy){
        int s = Main.editor.sizeTile;
        // This is the screen colour at the centre of that cell.
        Point p = screen(cx * s + s / 2, cy * s + s / 2);
        return robot.getPixelColor(p.x, p.y);
    }
}

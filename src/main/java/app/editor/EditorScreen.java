/*
 * Runs the libGDX side of the tile editor. It holds the TiledMap being edited, one EditorLayer per
 * name, and mode flags that the Swing panel and Controler toggle. Each frame, draw renders the
 * origin marker, the map, the cursor cell and the optional grid, saves on W, toggles the grid on
 * Q, paints the cell under the cursor while fill mode is off and bet is set, and pans the camera
 * while moveMap is set. init creates the camera and textures that draw relies on, and load calls
 * it again after replacing the map.
 */
package app.editor;

import app.Controler;
import app.MeshMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.lwjgl.opengl.GL11;

import ru.wfe.WCamera;
import ru.wfe.game.ScreenGame;
import ru.wfe.tiledMap.TiledMap;
import ru.wfe.tiledMap.files.LoadTiledMap;
import ru.wfe.tiledMap.files.SaveTiledMap;

public class EditorScreen extends ScreenGame{

    public TiledMap map;
    public MeshMap mesh;
    
    /**
     * This is the pixel size of one map cell, and it also sizes the cursor texture and drives the
     * cell index math in getCursorXID and getCursorYID.
     */
    public int sizeTile = 32;
    /**
     * An index into the current layer's cellsID, set by the palette buttons; bet ignores values
     * outside that array unless clear mode is on.
     */
    public int idCurrentTiled = 0;
    
    public Texture textureCursor;
    public EditorLayer currentLayerEdit;
    
    /**
     * Keyed by layer name, so calling addLayer twice with the same name replaces the entry here.
     */
    public HashMap<String, EditorLayer> layers = new HashMap<>();
    
    public String pathMap;
    int w, h;
    public int wMap, hMap;
    
    /**
     * When this is true and fill mode is off, draw paints the cell under the cursor on every
     * frame.
     */
    public boolean bet = false;
    public boolean moveMap = false;
    public boolean isVisibleMesh = true;
    public boolean isFill = true;
    public boolean isFillRect = false;
    public boolean isAnimedFill = false;
    public boolean isClear = false;
    
    /**
     * The start cell of a rectangle fill, recorded on the first fill call.
     */
    public int xFill, yFill;
    
    public EditorScreen(int w, int h, int wM, int hM, int sizeCell, int sizeCellImage, String pathMap){
        this.w = w; this.h = h;
        wMap = wM; hMap = hM;
        sizeTile = sizeCell;
        this.pathMap = pathMap;
        map = new TiledMap(sizeTile, wM, hM);
        map.sizeTiledImage = sizeCellImage;
    }
    
    public void init(){
        GL11.glClearColor(0.2f, 0f, 0f, 1f);
        Gdx.input.setInputProcessor(new Controler(this));
        // load runs init again, so what the previous run made is freed first.
        if (camera != null){
            camera.getBatch().dispose();
            textureCursor.dispose();
            texNullCoord.dispose();
            mesh.texMesh.dispose();
        }
        camera = new WCamera(w, h);
        // Draws a one-tile outline that marks the cell under the mouse.
        Pixmap pm = new Pixmap(sizeTile, sizeTile, Pixmap.Format.RGBA8888);
        pm.setColor(Color.BLACK);
        pm.drawRectangle(0, 0, sizeTile, sizeTile);
        textureCursor = new Texture(pm, false);
        pm.dispose();
        texNullCoord = new Texture(Gdx.files.internal("app/nullCoord.png"));
        // The grid is rebuilt from the current map, so its size follows the map's dimensions.
        mesh = new MeshMap(map);
    }

    public void addLayer(String name, String pathImage){
        EditorLayer la = new EditorLayer(this, name, pathImage);
        layers.put(name, la);
        setLayerEdit(name);
    }
    
    /**
     * Dims every layer to 0.8 alpha and then restores the chosen one to 1, so the layer being
     * edited stands out. The name must be a key in layers, or get returns null and the next line
     * throws.
     */
    public void setLayerEdit(String name){
        setAlphaColorAllLayer(0.8f);
        layers.get(name).layer.alphaColor = 1f;
        currentLayerEdit = layers.get(name);
    }
    
    public void draw(Batch b){
        // Centred on (0, 0), so it marks the world origin.
        b.draw(texNullCoord, -texNullCoord.getWidth()/2, -texNullCoord.getHeight()/2);
        map.draw(camera);
        drawCursor(camera);
        
        if (Gdx.input.isKeyJustPressed(Input.Keys.W)){
            save();
        }
        if (Gdx.input.isKeyJustPressed(Input.Keys.Q)){
            isVisibleMesh = !isVisibleMesh;
        }
        if (isVisibleMesh) mesh.draw(camera.getBatch());
        
        if (!isFill && bet){
            bet(getCursorXID(camera), getCursorYID(camera));
        }
        // getDeltaX and getDeltaY give the mouse movement since the last frame; the y term is
        // added rather than subtracted because libGDX input y grows downward.
        if (moveMap){
            camera.position.x -= Gdx.input.getDeltaX();
            camera.position.y += Gdx.input.getDeltaY();
        }
        
    }
    
    // first call remembers the start cell, second call fills the rectangle up to the cursor
    public void fill(){
        if (!isFill) return;
        if (isFillRect){
            isFillRect = false;
            // The fill runs on its own thread so frames keep rendering, and with isAnimedFill the
            // 1 ms pause per cell makes the rectangle appear gradually. The end cell is read here,
            // on the thread that updates the camera; tile id and layer are captured at the start,
            // while isClear is read for each cell.
            int xFillEnd = getCursorXID(camera);
            int yFillEnd = getCursorYID(camera);
            new Thread(()->{
                int idC = idCurrentTiled;
                EditorLayer edL = currentLayerEdit;
                // Cells are filled only from the start cell up to the end cell. For example, start
                // (2,3) and end (4,3) fill (2,3), (3,3) and (4,3); if the end lies left of or
                // below the start, the loop runs zero times.
                for (int i = xFill; i <= xFillEnd; i++){
                    for (int j = yFill; j <= yFillEnd; j++){
                        bet(edL, i, j, idC);
                        if (isAnimedFill){
                            try {
                                Thread.currentThread().sleep(1);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(EditorScreen.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }
            }, "fillMap").start();
        }else{
            // On the first call, the cell under the cursor becomes the start corner.
            isFillRect = true;
            xFill = getCursorXID(camera);
            yFill = getCursorYID(camera);
        }
    }
    
    public void bet(int x, int y){
        bet(currentLayerEdit, x, y, idCurrentTiled);
    }
    
    public void bet(EditorLayer edL, int x, int y, int id){
        // In clear mode the cell is emptied whatever the id is. Otherwise id must index cellsID:
        // with 16 tiles, ids 0 to 15 paint and 16 is ignored.
        if (isClear){
            edL.layer.setCell(null, x, y);
        }else{
            if (id >= 0 && id < edL.layer.cellsID.length)
            edL.layer.setCell(edL.layer.cellsID[id], x, y);
        }
    }
    
    public void setAlphaColorAllLayer(float alpha){
        layers.values().forEach((l)->{
            l.layer.alphaColor = alpha;
        });
    }
    
    public void drawCursor(WCamera cam){
        // Places the outline at the cell's corner in world pixels; for example, cell (2, -1) with
        // sizeTile 32 is drawn at (64, -32).
        cam.getBatch().draw(textureCursor, getCursorXID(cam) * sizeTile, getCursorYID(cam) * sizeTile);
    }
    
    /**
     * Rounds down, so with sizeTile 32, x = 70 gives 2 and x = -10 gives -1: cell 0 covers x from 0
     * to just below 32.
     */
    public int getCursorXID(WCamera cam){
        return (int) Math.floor(cam.getMouseX() / sizeTile);
    }
    public int getCursorYID(WCamera cam){
        // Uses the same rounding-down rule as getCursorXID, applied to y.
        return (int) Math.floor(cam.getMouseY() / sizeTile);
    }
    
    public void save(){
        // Writes to the pathMap fixed at construction, which is also the path that load reads.
        SaveTiledMap save = new SaveTiledMap(pathMap);
        save.save(map);
    }
    
    public Texture texNullCoord;
    /**
     * Replaces the map with an empty one sized from the file and reruns init so the camera, cursor
     * and grid match. It then rebuilds each layer through the panel, which adds both a tab and an
     * EditorLayer, and points that layer at the loaded layer object so the cell data comes from
     * the file.
     */
    public void load(PanelEditor ed){
        // Removes the old palette tabs before newLayerMap adds one tab per loaded layer.
        ed.paneSelectedTiled.removeAll();
        LoadTiledMap load = new LoadTiledMap(pathMap);
        TiledMap mapL = load.load();
        wMap = mapL.getWidthNumCell();
        hMap = mapL.getHeightNumCell();
        sizeTile = mapL.getSizeCell();
        map = new TiledMap(mapL.getSizeCell(),
                mapL.getWidthNumCell(),
                mapL.getHeightNumCell());
        map.sizeTiledImage = mapL.sizeTiledImage;
        init();
        for (int i = 0; i < mapL.getLayers().size(); i++){
            ed.newLayerMap(mapL.getLayers().get(i).getName(),
                    mapL.getLayers().get(i).pathImage);
            
            layers.get(mapL.getLayers().get(i).getName()).layer = mapL.getLayers().get(i);
            
            // set(i, ...) relies on the i-th layer in the new map being the one that newLayerMap
            // just appended for this loaded layer.
            map.getLayers().set(i, mapL.getLayers().get(i));
        }
    }
}

/*
 * Builds the Swing window for the editor: a settings column, a tabbed tile palette with one tab
 * per layer, and a canvas running libGDX whose Game creates the EditorScreen and stores it in
 * Main.editor. Buttons, checkboxes and palette tiles write directly to fields on Main.editor, so
 * most handlers here depend on create having run. The static settingMap, when set before the
 * canvas starts, picks the map size, the paths and the first layer; otherwise a default 5x5 map
 * with no layer is used.
 */
package app.editor;

import app.Main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.lwjgl.LwjglCanvas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import ru.wfe.utils.UtilsSwing;

public class PanelEditor extends JPanel{

    /**
     * Holds the options for a new map. As create passes them, sizeIm is the tile size in the
     * tileset image, sizeTile is the cell size on the map, and name and pathImage describe the
     * first layer.
     */
    public static class SettingMap {
        
        public int sizeIm, sizeTile;
        public String name;
        public String pathImage;
        
        public int wMap, hMap;
        public String pathMap;
        public SettingMap(String name, String path){
            this.name = name;
            this.pathImage = path;
        }
    }
    
    /**
     * Read only inside create, so it has to be assigned before the canvas starts.
     */
    public static SettingMap settingMap = null;
    
    public JPanel pnEdit;
    public JPanel pnSetting;
    
    public JTabbedPane paneSelectedTiled;
    
    public PanelEditor() {
        super(new FlowLayout(FlowLayout.LEADING));
        initSetting();
        initSelectorTiled();
        initEdit();
        setBackground(Color.lightGray);
    }
    
    private void initSelectorTiled(){
        
        paneSelectedTiled = new JTabbedPane();
        // A mouse press on the tab strip makes the layer titled by the selected tab the one being
        // edited; tab titles double as keys into EditorScreen.layers.
        paneSelectedTiled.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
            String nameLayerTilePane = paneSelectedTiled.getTitleAt(paneSelectedTiled.getSelectedIndex());
                Main.editor.setLayerEdit(nameLayerTilePane);
            }
        });

        add(paneSelectedTiled);
        
    }
    
    /**
     * Adds the layer to the editor first, which also makes it the edit target, and then builds its
     * palette tab from the same image.
     */
    public void newLayerMap(String name, String pathImage){
        Main.editor.addLayer(name, pathImage);
        BufferedImage image = UtilsSwing.imgFile(pathImage);
        // The tile edge in source-image pixels, as set on the map.
        int sizeTiled = Main.editor.map.sizeTiledImage;
        BufferedImage imageResize = image;
        // tiles are shown at half size in the palette
        boolean resize = true;
        if (resize) {
            // Halving the image and the tile size together keeps the tile count. For example, a
            // 256x128 sheet of 32-pixel tiles becomes 128x64 pixels cut into 16-pixel pieces,
            // still 8 columns by 4 rows.
            imageResize = UtilsSwing.resize(imageResize, image.getWidth() / 2, image.getHeight() / 2);
            sizeTiled = sizeTiled / 2;
        }
        // The piece's position in this array becomes the tile id its button sets, so the palette
        // matches the layer only if cellsID uses the same order.
        BufferedImage[] im = UtilsSwing.getArrayImage(imageResize, sizeTiled, sizeTiled);
        // The grid takes rows and columns from the resized image, so buttons wrap in the same
        // layout as the tileset.
        JPanel pnTiled = new JPanel(new GridLayout(imageResize.getHeight() / sizeTiled, imageResize.getWidth() / sizeTiled));
        pnTiled.setSize(new Dimension(200, 600));
        pnTiled.setBackground(Color.darkGray);
        Color colorBack = Color.BLACK;
        Color colorText = Color.WHITE;
        // One listener serves every button in the tab. With no action command set, a JButton
        // reports its text, which is the tile index, and that is why the command is parsed as an
        // int.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Main.editor.idCurrentTiled = Integer.parseInt(e.getActionCommand());
            }
        };
        for (int i = 0; i < im.length; i++) {
            JButton b = new JButton(new ImageIcon(im[i]));
            b.setBackground(colorBack);
            b.setForeground(colorText);
            b.setText(String.valueOf(i));
            b.addActionListener(actionListener);
            pnTiled.add(b);
        }
        JScrollPane pns = new JScrollPane(pnTiled,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        
        pns.setWheelScrollingEnabled(true);
        pns.setPreferredSize(new Dimension(400, 600));
        
        JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        infoPanel.setPreferredSize(new Dimension(150, 500));
        JLabel infoName = new JLabel("NameLayer: " + name);
        JLabel infoPathImage = new JLabel("PathImage: " + pathImage);
        infoPanel.add(infoName);
        infoPanel.add(infoPathImage);
        
        JPanel setting = new JPanel(new FlowLayout(FlowLayout.CENTER));
        setting.add(infoPanel);
        setting.add(pns);
        
        // Tabs are titled with the layer name, which the tab-strip listener uses as the lookup
        // key.
        paneSelectedTiled.addTab(name, setting);
        // getComponentCount counts the tab contents, so count - 1 is the tab that was just added.
        paneSelectedTiled.setSelectedIndex(paneSelectedTiled.getComponentCount() - 1);
    }
    
    private void initEdit(){
        pnEdit = new JPanel(new BorderLayout());
        pnEdit.setPreferredSize(new Dimension(600, 600));
        pnEdit.setBackground(Color.pink);
        pnEdit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        add(pnEdit);

        // create runs later, when the canvas starts, not during this constructor; the editor's
        // view is always 600x600.
        LwjglCanvas canvas = new LwjglCanvas(new Game() {
            @Override
            public void create() {
                if (settingMap != null){
                    Main.editor = new EditorScreen(600, 600, settingMap.wMap, settingMap.hMap, settingMap.sizeTile, settingMap.sizeIm, settingMap.pathMap);
                }else{
                    // Without settings, the map has 5x5 cells of 5 pixels each with an empty path,
                    // and no layer is added.
                    Main.editor = new EditorScreen(600, 600, 5, 5, 5, 5, "");
                }
                setScreen(Main.editor);
                // This comes after Main.editor is assigned, because newLayerMap calls
                // Main.editor.addLayer and reads its map.
                if (settingMap != null){
                    newLayerMap(settingMap.name, settingMap.pathImage);
                }
            }
        });
        canvas.getCanvas().setPreferredSize(new Dimension(600, 600));
        pnEdit.add(canvas.getCanvas());
    }
    
    private void initSetting(){
        pnSetting = new JPanel(new FlowLayout(FlowLayout.CENTER));
        int maxW = 150;
        int height = 30;
        pnSetting.setPreferredSize(new Dimension(170, 600));
        
        JLabel nameLayerInfo = new JLabel("Название уровня:", JLabel.LEFT);
            nameLayerInfo.setPreferredSize(new Dimension(maxW, height));
        JTextField nameLayer = new JTextField();
            nameLayer.setPreferredSize(new Dimension(maxW, height));
        
        JLabel pathImageInfo = new JLabel("Путь к изображению:", JLabel.LEFT);
            pathImageInfo.setPreferredSize(new Dimension(maxW, height));
        JTextField pathImage = new JTextField();
            pathImage.setPreferredSize(new Dimension(maxW, height));
        
        JButton newLayer = new JButton("Создать уровень");
            newLayer.setPreferredSize(new Dimension(maxW, height));
            newLayer.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Builds the layer and its palette tab from the typed name and image path,
                    // then clears both fields for the next layer.
                    newLayerMap(nameLayer.getText(), pathImage.getText());
                    nameLayer.setText("");
                    pathImage.setText("");
                }
            });
        
        // Each of these checkboxes reads its flag from Main.editor on every paint and then
        // requests another repaint, so the box keeps up with changes made elsewhere, such as the Q
        // key. Clicking flips the flag instead of copying the box state.
        JCheckBox visibleMesh = new JCheckBox("Отображение сетки", true){
            @Override
            protected void paintComponent(Graphics g) {
                setSelected(Main.editor.isVisibleMesh);
                super.paintComponent(g); 
                repaint();
            }
        };
            visibleMesh.setPreferredSize(new Dimension(maxW, height));
            visibleMesh.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Main.editor.isVisibleMesh = !Main.editor.isVisibleMesh;
                }
            });
        
        // The false given here is replaced on the first paint by the editor's isFill, which starts
        // as true.
        JCheckBox fill = new JCheckBox("Заливка", false){
            @Override
            protected void paintComponent(Graphics g) {
            setSelected(Main.editor.isFill);
            super.paintComponent(g);
            repaint();
            }
        };
            fill.setPreferredSize(new Dimension(maxW, height));
            fill.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Main.editor.isFill = !Main.editor.isFill;
                }
            });
        JCheckBox fillAnim = new JCheckBox("Анимация заливки", false){
            @Override
            protected void paintComponent(Graphics g) {
            setSelected(Main.editor.isAnimedFill);
            super.paintComponent(g);
            repaint();
            }
        };
            fillAnim.setPreferredSize(new Dimension(maxW, height));
            fillAnim.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Main.editor.isAnimedFill = !Main.editor.isAnimedFill;
                }
            });
        JCheckBox clearTiled = new JCheckBox("Очистить", false){
            @Override
            protected void paintComponent(Graphics g) {
            setSelected(Main.editor.isClear);
            super.paintComponent(g);
            repaint();
            }
        };
            clearTiled.setPreferredSize(new Dimension(maxW, height));
            clearTiled.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Main.editor.isClear = !Main.editor.isClear;
                }
            });
        
        JButton showMapNorm = new JButton("Просмотреть карту");
            showMapNorm.setPreferredSize(new Dimension(maxW, height));
            showMapNorm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // This is a preview: all layers go to full opacity and the grid is hidden, and
                    // the next setLayerEdit dims the other layers again.
                    Main.editor.setAlphaColorAllLayer(1f);
                    Main.editor.isVisibleMesh = false;
                }
            });
        
            
        JButton saveMap = new JButton("Сохранить карту");
            saveMap.setPreferredSize(new Dimension(maxW, height));
            saveMap.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Main.editor.save();
                }
            });
            
        JButton loadMap = new JButton("Загрузить карту");
            loadMap.setPreferredSize(new Dimension(maxW, height));
            loadMap.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Reloads from the editor's pathMap and passes this panel so that the palette
                    // tabs can be rebuilt.
                    Main.editor.load(PanelEditor.this);
                }
            });
        
            
        // The order of the add calls sets the top-to-bottom order of the controls in the settings
        // column.
        pnSetting.add(nameLayerInfo);
        pnSetting.add(nameLayer);
        pnSetting.add(pathImageInfo);
        pnSetting.add(pathImage);
        pnSetting.add(newLayer);
        pnSetting.add(visibleMesh);
        pnSetting.add(clearTiled);
        pnSetting.add(fill);
        pnSetting.add(fillAnim);
        pnSetting.add(showMapNorm);
        pnSetting.add(saveMap);
        pnSetting.add(loadMap);
        
        add(pnSetting);
        
    }
    
    
    
    
}

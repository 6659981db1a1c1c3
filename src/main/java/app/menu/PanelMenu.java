/*
 * Builds the start screen of a tile map editor, with one form for a new map and one for loading a
 * map by path. The create button parses the "WxH" fields into a PanelEditor.SettingMap and passes
 * it to the frame's nextToEditor, which removes this panel and adds a new PanelEditor in its
 * place. The load button switches with null settings instead, sets the path on Main.editor and
 * calls its load with the frame's new editor panel.
 */
package app.menu;

import app.Main;
import app.editor.PanelEditor;
import app.window.WFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PanelMenu extends JPanel {
	
	/**
	 * Owning window; both buttons hand control to it, and after nextToEditor this panel is no
	 * longer in the frame.
	 */
	WFrame frame;
	public JPanel panelNewEditor;
	
	public PanelMenu(WFrame frame){
		this.frame = frame;
		init();
	}

	public void init(){
		panelNewEditor = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// Each component gets this width, so FlowLayout puts every one on its own row; 14 rows of
		// 30 pixels with 5-pixel gaps need 14*35+5 = 495, just inside the height of 500, so
		// another row would not fit.
		final int maxSizeW = 300;
		final int heigthCom = 30;
		panelNewEditor.setPreferredSize(new Dimension(maxSizeW, 500));
		
		
		JLabel nameInfo = new JLabel("Имя уровня:", SwingConstants.CENTER);
		nameInfo.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		// Fields are final so the anonymous listeners below can read them when clicked.
		final JTextField nameLayer = new JTextField("ground");
		nameLayer.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		
		JLabel pathInfo = new JLabel("Путь к изображению:", SwingConstants.CENTER);
		pathInfo.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		final JTextField pathImage = new JTextField("./ground.png");
		pathImage.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		
		JLabel sizeMapInfo = new JLabel("Размер карты(в тайлах): widthXheigth", SwingConstants.CENTER);
		sizeMapInfo.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		final JTextField sizeMap = new JTextField("25X25");
		sizeMap.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		
		JLabel sizeTiledImInfo = new JLabel("Размер тайла карты и изображения: tiledXimage", SwingConstants.CENTER);
		sizeTiledImInfo.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		final JTextField sizeTileImage = new JTextField("32X32");
		sizeTileImage.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		
		JLabel pathMapFileInfo = new JLabel("Путь к карте:", SwingConstants.CENTER);
		pathMapFileInfo.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		final JTextField pathMapFile = new JTextField("./map.bin");
		pathMapFile.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		
		
		
		JButton newEditor = new JButton("Создать карту");
		newEditor.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		newEditor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				PanelEditor.SettingMap set = new PanelEditor.SettingMap(nameLayer.getText(), pathImage.getText());
				// The split is on uppercase X only, so "25x25" or a field without two numbers
				// makes parseInt or the array index throw, and the frame is not switched.
				String[] sizeMapStr = sizeMap.getText().split("X");
				String[] sizeTileImageStr = sizeTileImage.getText().split("X");
				set.wMap = Integer.parseInt(sizeMapStr[0]);
				set.hMap = Integer.parseInt(sizeMapStr[1]);
				// The first number of the second field becomes sizeTile and the second sizeIm;
				// "32X32" sets both to 32.
				set.sizeTile = Integer.parseInt(sizeTileImageStr[0]);
				set.sizeIm = Integer.parseInt(sizeTileImageStr[1]);
				set.pathMap = pathMapFile.getText();
				frame.nextToEditor(set);
			}
		});
		
		
		
		
		
		JLabel pathMapLoadFileInfo = new JLabel("Загрузить. Путь к карте:", SwingConstants.CENTER);
		pathMapLoadFileInfo.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		final JTextField pathMapLoadFile = new JTextField("./map.bin");
		pathMapLoadFile.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		
		JButton loadEditor = new JButton("Загрузить");
		loadEditor.setPreferredSize(new Dimension(maxSizeW, heigthCom));
		loadEditor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The text is read at click time, not when the form is built.
				load(pathMapLoadFile.getText());
			}
		});
		
		
		
		
		panelNewEditor.add(nameInfo);
		panelNewEditor.add(nameLayer);
		panelNewEditor.add(pathInfo);
		panelNewEditor.add(pathImage);
		panelNewEditor.add(sizeMapInfo);
		panelNewEditor.add(sizeMap);
		panelNewEditor.add(sizeTiledImInfo);
		panelNewEditor.add(sizeTileImage);
		panelNewEditor.add(pathMapFileInfo);
		panelNewEditor.add(pathMapFile);
		panelNewEditor.add(newEditor);
		
		panelNewEditor.add(pathMapLoadFileInfo);
		panelNewEditor.add(pathMapLoadFile);
		panelNewEditor.add(loadEditor);
		
		
		add(panelNewEditor);
	}

	public void load(String pathMap){
		// Must run first: it creates frame.panelEditor, which load receives below, and the null
		// clears PanelEditor.settingMap before the editor is constructed.
		frame.nextToEditor(null);
		Main.editor.pathMap = pathMap;
		Main.editor.load(frame.panelEditor);
		// The loaded layers' tabs widen the editor after nextToEditor has packed it.
		frame.pack();
		frame.setLocationRelativeTo(null);
	}
}

package app.window;

import app.editor.PanelEditor;
import app.menu.PanelMenu;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public class WFrame extends JFrame{

	public PanelMenu menu;
	public PanelEditor panelEditor;
	
	public WFrame() throws HeadlessException {
		super("Editor Map (WFE)");
		init();
		pack();
		// размещение окна в центре
		setLocationRelativeTo(null);// центр по умолчанию
	    // действие при закрытии программы по умолчанию
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);// показ окна
	}
	
	public void init(){
		menu = new PanelMenu(this);
		add(menu);
	}
	
	public void nextToEditor(PanelEditor.SettingMap set){
		remove(menu);
		menu = null;
		// Set before the editor is constructed, so the static value is already in place.
		PanelEditor.settingMap = set;
		panelEditor = new PanelEditor();
		add(panelEditor);
		
		// Repacked and recentered because the editor replaces the menu's size.
		pack();
		setLocationRelativeTo(null);// центр по умолчанию
	}
}

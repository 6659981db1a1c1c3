/*
 * Launches the program by creating the WFrame window.
 */
package app;

import app.editor.EditorScreen;
import app.window.WFrame;

public class Main{
    
    public static EditorScreen editor;
    
    public static void main(String[] args){
        new WFrame();
    }
}

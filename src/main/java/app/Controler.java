package app;

import app.editor.EditorScreen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

/**
 * Left button: paints while held, and each press is a click of the rectangle fill. Right button:
 * pans the map while held.
 */
public class Controler extends InputAdapter{
    
    public EditorScreen editor;
    
    public Controler(EditorScreen editor){
        this.editor = editor;
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button){
        if (button == Input.Buttons.LEFT){
            editor.bet = true;
            editor.fill();
        }
        if (button == Input.Buttons.RIGHT) editor.moveMap = true;
        return true;
    }
    
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button){
        if (button == Input.Buttons.LEFT) editor.bet = false;
        if (button == Input.Buttons.RIGHT) editor.moveMap = false;
        return true;
    }
}

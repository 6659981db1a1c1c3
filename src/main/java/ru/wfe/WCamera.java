package ru.wfe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * Orthographic camera centred on its position, with the batch everything on the screen is drawn
 * with.
 */
public class WCamera extends OrthographicCamera{
    
    private final SpriteBatch batch = new SpriteBatch();
    
    public WCamera(float w, float h){
        super(w, h);
    }
    
    public Batch getBatch(){
        return batch;
    }
    
    public float getMouseX(){
        return getMouse().x;
    }
    
    public float getMouseY(){
        return getMouse().y;
    }
    
    // the mouse on the screen (y down) in world coordinates (y up)
    private Vector3 getMouse(){
        return unproject(new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0));
    }
}

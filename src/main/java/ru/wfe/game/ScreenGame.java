package ru.wfe.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;

import ru.wfe.WCamera;

/**
 * A screen drawn through its camera: init when it is shown, then each frame draw between the
 * begin and end of the camera's batch.
 */
public abstract class ScreenGame extends ScreenAdapter{
    
    public WCamera camera;
    
    public abstract void init();
    
    public abstract void draw(Batch b);
    
    @Override
    public void show(){
        init();
    }
    
    @Override
    public void render(float delta){
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        Batch b = camera.getBatch();
        b.setProjectionMatrix(camera.combined);
        b.begin();
        draw(b);
        b.end();
    }
}

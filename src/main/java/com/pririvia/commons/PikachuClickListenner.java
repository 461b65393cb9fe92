/*
 * Click listener that keeps the Pikachu it was built for in a public field, while clicked hands
 * the event straight to ClickListener's own handling.
 */
package com.pririvia.commons;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class PikachuClickListenner extends ClickListener{

        public Pikachu pikachu;
        
        public PikachuClickListenner(Pikachu pikachu) {
            super();
            this.pikachu = pikachu;
        }
        
        @Override
    public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
        }
}

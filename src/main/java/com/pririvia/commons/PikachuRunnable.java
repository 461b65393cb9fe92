/*
 * Runnable carrying one Pikachu, set at construction and returned by F_GetPikachu.
 */
package com.pririvia.commons;

public class PikachuRunnable implements Runnable{
    Pikachu pi;
    public PikachuRunnable(Pikachu pi) {
        super();
        this.pi = pi;
    }
    
    public Pikachu F_GetPikachu(){
        return this.pi;
    }

    @Override
    public void run() {
        
    }

    
}

/*
 * Turns one TrueType file into BitmapFonts. Each generateFont call copies a FontParameter into a
 * fresh FreeType parameter and makes one font from the same generator.
 */
package com.jalnoza.doodlebasket2;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

/**
 * Makes BitmapFonts from a TrueType file through gdx-freetype.
 */
public class FontGenerator {

    /**
     * Opened once in the constructor and used by every generateFont call until dispose.
     */
    private FreeTypeFontGenerator generator;

    public static class FontParameter {
        /**
         * Drawn thicker by a 1 px border in the glyph colour.
         */
        public boolean bold;
        /**
         * Extra pixels between letters.
         */
        public float spacing;
        public String characters;
        public Texture.TextureFilter minFilter;
        public Texture.TextureFilter magFilter;
        public int size;
    }

    public FontGenerator(FileHandle file) {
        generator = new FreeTypeFontGenerator(file);
    }

    public BitmapFont generateFont(FontParameter par) {
        FreeTypeFontGenerator.FreeTypeFontParameter p = new FreeTypeFontGenerator.FreeTypeFontParameter();
        if (par.bold) {
            p.borderWidth = 1;
            // color has not been set, so the border takes the default glyph colour and thickens
            // each glyph without outlining it.
            p.borderColor = p.color;
        }
        // spaceX is an int, so the spacing is rounded: 1.5 gives 2 and 1.4 gives 1.
        p.spaceX = Math.round(par.spacing);
        p.characters = par.characters;
        p.minFilter = par.minFilter;
        p.magFilter = par.magFilter;
        p.size = par.size;
        // Each call makes a new font; this class keeps no reference to it.
        return generator.generateFont(p);
    }

    /**
     * Fonts made earlier stay usable.
     */
    public void dispose() {
        generator.dispose();
    }
}

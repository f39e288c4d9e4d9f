/*
 * Holds one string, set once in the constructor and read back through getCharacter; there is no
 * setter.
 */
package cn.solmenix.im.ui.adapter.models;

public class CharacterTitleInfo {


    String character;

    public CharacterTitleInfo(String character) {
        super();

        this.character = character;

    }

    public String getCharacter() {
        return character;
    }
}

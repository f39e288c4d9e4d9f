/*
 * Wraps an int poke status; only the value 1 makes isReceivePokeMessage true, and an unset status
 * reads 0.
 */
package cn.solmenix.im.model;

public class GetPokeResult {
    private int pokeStatus;

    public int getPokeStatus() {
        return pokeStatus;
    }

    public void setPokeStatus(int pokeStatus) {
        this.pokeStatus = pokeStatus;
    }

    /**
     * 是否是接受拍一拍消息的对象
     */
    public boolean isReceivePokeMessage() {
        return pokeStatus == 1;
    }
}

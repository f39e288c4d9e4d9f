// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.extension.component.emoticon;

/** The kit's emoji set: code points by index. */
public class AndroidEmoji {
    private static final int[] CODES = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616, 0x1F618, 0x1F61A, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F620,
            0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62D, 0x1F630, 0x1F631, 0x1F632};

    /** The code point of the emoji at index (wrapping round the set). */
    public static int getEmojiCode(int index) {
        return CODES[Math.floorMod(index, CODES.length)];
    }
}

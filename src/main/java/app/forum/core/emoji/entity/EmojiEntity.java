package app.forum.core.emoji.entity;

/**
 * One emoji of the emoji panel: its image resource, its type and the text code it stands for in
 * a message (the panel's delete key is "delete:").
 */
public class EmojiEntity {
    /**
     * Shown both in the panel cell and over the text in the input field.
     */
    private int resId;
    private int type;
    /**
     * The text that goes into the message; the picture is only shown over it.
     */
    private String value;

    public EmojiEntity(int resId, int type, String value) {
        this.resId = resId;
        this.type = type;
        this.value = value;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}

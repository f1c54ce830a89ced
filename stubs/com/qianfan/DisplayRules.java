/*
 * Stand-in for Qianfan's emoji library (com.qianfan): DisplayRules is the table of emoji, each a text code
 * as it is written into a post ("[微笑]") and the picture shown for it (mipmap emoji_NN). Type 0 is the
 * default set; there are no others.
 */
package com.qianfan;

import com.telrerio.forum.R;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.emoji.entity.EmojiEntity;

public class DisplayRules {
    private static final String[] DEFAULT_CODES = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
            "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]"};

    private static final int[] DEFAULT_PICTURES = {
            R.mipmap.emoji_00, R.mipmap.emoji_01, R.mipmap.emoji_02, R.mipmap.emoji_03,
            R.mipmap.emoji_04, R.mipmap.emoji_05, R.mipmap.emoji_06, R.mipmap.emoji_07,
            R.mipmap.emoji_08, R.mipmap.emoji_09, R.mipmap.emoji_10, R.mipmap.emoji_11,
            R.mipmap.emoji_12, R.mipmap.emoji_13, R.mipmap.emoji_14, R.mipmap.emoji_15,
            R.mipmap.emoji_16, R.mipmap.emoji_17, R.mipmap.emoji_18, R.mipmap.emoji_19,
            R.mipmap.emoji_20, R.mipmap.emoji_21, R.mipmap.emoji_22, R.mipmap.emoji_23};

    /**
     * The emoji of the given type, in their order; empty for an unknown type.
     */
    public static List<EmojiEntity> getAllByType(int type) {
        List<EmojiEntity> emojis = new ArrayList<>();
        if (type == 0) {
            for (int i = 0; i < DEFAULT_CODES.length; i++) {
                emojis.add(new EmojiEntity(DEFAULT_PICTURES[i], type, DEFAULT_CODES[i]));
            }
        }
        return emojis;
    }
}

/*
 * Shows emoji codes inside a String as inline images. getEmotionContent scans for bracketed tokens
 * and looks each one up in EmojiTextArray with indexOf. On a hit it spans the token with the
 * drawable at the same index of EmojiImageArray. The two arrays run in parallel, so a new emoji is
 * appended to both at the same position.
 */
package emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.calmerel.grwd.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji codes such as "[微笑]" in comment text, and their images. EmojiTextArray[i] is shown by
 * EmojiImageArray[i]; the emoji grid (commentedittext.MyAdapter) uses the same order.
 */
public class SpanStringUtils {

    public static String[] EmojiTextArray = {
            "[微笑]", "[大笑]", "[开心]", "[哭]", "[生气]", "[惊讶]", "[害羞]",
            "[得意]", "[酷]", "[流汗]", "[困]", "[晕]", "[再见]", "[爱心]",
            "[心碎]", "[点赞]", "[鼓掌]", "[握手]", "[玫瑰]", "[蛋糕]", "[OK]",
    };

    /**
     * Must stay as long as EmojiTextArray; a code with no image at its index would make
     * getEmotionContent throw ArrayIndexOutOfBoundsException.
     */
    public static int[] EmojiImageArray = {
            R.mipmap.emoji_01, R.mipmap.emoji_02, R.mipmap.emoji_03, R.mipmap.emoji_04,
            R.mipmap.emoji_05, R.mipmap.emoji_06, R.mipmap.emoji_07, R.mipmap.emoji_08,
            R.mipmap.emoji_09, R.mipmap.emoji_10, R.mipmap.emoji_11, R.mipmap.emoji_12,
            R.mipmap.emoji_13, R.mipmap.emoji_14, R.mipmap.emoji_15, R.mipmap.emoji_16,
            R.mipmap.emoji_17, R.mipmap.emoji_18, R.mipmap.emoji_19, R.mipmap.emoji_20,
            R.mipmap.emoji_21,
    };

    /**
     * Matches an opening bracket, one or more characters that are not brackets, then a closing
     * bracket. So "[[微笑]" matches only "[微笑]", and "[]" never matches.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Text with every known emoji code replaced by its image, sized to the view's text size.
     * Unknown bracketed text stays as it is; null gives "".
     */
    public static CharSequence getEmotionContent(Context context, TextView tv, String source) {
        if (source == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(source);
        // Images are 1.2 times the text size in px; for example, 40px text gives 48px squares.
        int size = (int) (tv.getTextSize() * 1.2f);
        Matcher matcher = EMOJI.matcher(source);
        while (matcher.find()) {
            int index = indexOf(matcher.group());
            if (index < 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, EmojiImageArray[index]);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at the token's edges out of the image
            // span.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static int indexOf(String code) {
        for (int i = 0; i < EmojiTextArray.length; i++) {
            if (EmojiTextArray[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }
}

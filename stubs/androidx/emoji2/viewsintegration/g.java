// Declaration-only stand-in for the library-internal name androidx.emoji2.viewsintegration.g (EmojiTextViewHelper's implementation), used by com.fennotro.data.MultiRoleHandler.
package androidx.emoji2.viewsintegration;

import android.widget.TextView;

public class g {
    public g(TextView textView) {
    }
}

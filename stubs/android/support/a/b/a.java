// Stand-in for the support library's shrunk permission check (ContextCompat); hands on to the platform.
package android.support.a.b;

import android.content.Context;

public class a {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}

// Stand-in for the support library's shrunk layout params class; plain ViewGroup.LayoutParams.
package android.support.a.e;

import android.view.ViewGroup;

public class g extends ViewGroup.LayoutParams {
    public g(int width, int height) {
        super(width, height);
    }
}

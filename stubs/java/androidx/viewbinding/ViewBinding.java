// Stand-in for the androidx.viewbinding library, which no registry serves.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

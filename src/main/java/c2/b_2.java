/*
 * A deprecated abstract type exposing a list of c_2 values and a CharSequence text.
 */
package c2;

import java.util.List;

@Deprecated
public abstract class b_2 {
    public abstract List<c_2> getImages();

    public abstract CharSequence getText();
}

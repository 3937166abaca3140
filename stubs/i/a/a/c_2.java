/*
 * Stand-in for the image compression library's listener, under the generated name its callers use
 * (see b_2): a() when compression starts, a(File) with the compressed file, onError on failure.
 */
package i.a.a;

import java.io.File;

public interface c_2 {

    void a();

    void a(File file);

    void onError(Throwable e);
}

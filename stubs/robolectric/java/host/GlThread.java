// Stand-in, for Robolectric runs, for the device's GL: a GL10 made with java.lang.reflect.Proxy
// (every call does nothing and answers zero, glGenTextures hands out increasing texture names),
// and the GL thread's part, calling the renderer of the activity's GLSurfaceView as a device would.
package host;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlThread {
    private static int lastTexture;

    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "GL10 stand-in";
                    case "glGenTextures":
                        for (int i = 0; i < (Integer) args[0]; i++) {
                            if (args[1] instanceof int[])
                                ((int[]) args[1])[(Integer) args[2] + i] = ++lastTexture;
                            else
                                ((IntBuffer) args[1]).put(++lastTexture);
                        }
                        return null;
                    default:
                        Class<?> type = method.getReturnType();
                        // Out-parameters, such as the array given to glGetIntegerv, are left as
                        // they were, while a device's GL writes its values into them.
                        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }
            });

    private GlThread() {
    }

    /** As when the surface appears: onSurfaceCreated, onSurfaceChanged(width, height), then one frame. */
    public static void start(Activity activity, int width, int height) {
        // The renderer runs here on the calling thread, while GLSurfaceView calls it on its own GL
        // thread.
        GLSurfaceView.Renderer renderer = renderer(activity);
        // The EGLConfig is null here, while GLSurfaceView passes the config it chose.
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, width, height);
        renderer.onDrawFrame(GL);
    }

    /** One frame: the renderer drains what the activity queued. */
    public static void drawFrame(Activity activity) {
        renderer(activity).onDrawFrame(GL);
    }

    private static GLSurfaceView.Renderer renderer(Activity activity) {
        GLSurfaceView view = find(activity.getWindow().getDecorView());
        return ReflectionHelpers.getField(view, "mRenderer");
    }

    private static GLSurfaceView find(View view) {
        if (view instanceof GLSurfaceView)
            return (GLSurfaceView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GLSurfaceView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}

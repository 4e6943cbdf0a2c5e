package host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in (test classpath only): a GL that draws nothing. It hands out object ids, says
 * "2.0", and reports shaders and programs as compiled and linked, so that libGDX's textures,
 * batches and shaders are made as on a phone.
 */
public final class NoDrawGL {
    private NoDrawGL() {
    }

    public static Object create() {
        AtomicInteger ids = new AtomicInteger(1);
        return Proxy.newProxyInstance(NoDrawGL.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.startsWith("glGen") && args == null) {
                        return ids.getAndIncrement();
                    }
                    if (name.startsWith("glGen") && args[args.length - 1] instanceof IntBuffer) {
                        IntBuffer buffer = (IntBuffer) args[args.length - 1];
                        for (int i = buffer.position(); i < buffer.limit(); i++) buffer.put(i, ids.getAndIncrement());
                        return null;
                    }
                    if (name.startsWith("glCreate")) return ids.getAndIncrement();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                        IntBuffer buffer = (IntBuffer) args[2];
                        buffer.put(buffer.position(), 1);
                        return null;
                    }
                    if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
                    Class<?> type = method.getReturnType();
                    // Every string query, extensions included, answers "2.0" here; a real GL gives
                    // each name its own string.
                    if (type == String.class) return "2.0";
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return null;
                });
    }
}

// Stand-in for the app's HTTP service: pictures generated at run time, one solid colour per name.
package stubservice;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

final class Pics {
    private final Map<String, byte[]> cache = new HashMap<>();

    /** A PNG for a name of [A-Za-z0-9_-]; avatars (names starting with "a") and the logo are square, others 2:1. */
    synchronized byte[] png(String name) throws IOException {
        byte[] bytes = cache.get(name);
        if (bytes != null) return bytes;
        boolean square = name.startsWith("a") || name.equals("logo");
        int w = square ? 120 : 320, h = square ? 120 : 160;
        float hue = ((name.hashCode() & 0xffff) * 0.618034f) % 1f;
        int rgb = Color.HSBtoRGB(hue < 0 ? hue + 1f : hue, 0.45f, 0.9f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        bytes = out.toByteArray();
        cache.put(name, bytes);
        return bytes;
    }
}

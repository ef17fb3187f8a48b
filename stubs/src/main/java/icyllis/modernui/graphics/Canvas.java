// Stand-in for Modern UI's Canvas: records each draw call as a readable line (view-local pixels); nothing is rendered.
package icyllis.modernui.graphics;

import java.util.ArrayList;
import java.util.List;

public class Canvas {
    private final List<String> recorded = new ArrayList<>();

    public void drawRect(float l, float t, float r, float b, Paint paint) {
        recorded.add(String.format("rect %.0f,%.0f..%.0f,%.0f %s", l, t, r, b, paint));
    }

    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        recorded.add(String.format("circle %.0f,%.0f r%.1f %s", cx, cy, radius, paint));
    }

    public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
        recorded.add(String.format("line %.0f,%.0f..%.0f,%.0f %s", x0, y0, x1, y1, paint));
    }

    /** Stand-in only: the draw calls recorded since the last call, then cleared. */
    public List<String> drain() {
        List<String> out = new ArrayList<>(recorded);
        recorded.clear();
        return out;
    }
}

/*
 * Counts calls to getFPS and, once at least a second has passed since the last reset, publishes
 * that count as the frame rate, which drawFps draws in the set color.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Fps
 */
public class Fps {
    static int color;
    
    static long FPS, FPS_C, FPS_S;
    static String getFPS() {
        FPS_C++;
        if (System.currentTimeMillis() - FPS_S >= 1000) {
            FPS = FPS_C;
            FPS_C = 0;
            FPS_S = System.currentTimeMillis();
        }
        return Long.toString(FPS);
    }    
    
    static void setColor(int c) {
        color = c;
    }

    static void drawFps(Graphics g, int x, int y, int a) {
        g.setColor(color);
        g.drawString(getFPS(), x, y, a);
    }
}

/*
 * Holds the shared tile grid as a flat byte array indexed y * ww + x, along with tile size, scroll
 * offset and the hero box the view follows. setMap or create fill the grid; resize derives the
 * tile pixel size from size, then recomputes the scroll limits through position and the centered
 * offset through move; draw paints only the tiles that fall on screen. The fields are static and
 * used by both the loop thread and paint, with both setMap versions and draw synchronized on the
 * class.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Create game field - MAP
 */
public class Map {
    
    /**
     * draw paints only codes above enable (-1) and up to maxTiles; zoom size cycles through 1 to
     * maxSize.
     */
    final static int enable = -1;
    final static int maxTiles = 39;
    final static int maxSize = 4;
    
    static byte m[];
    static int w, h, size, x, y, tw, th, ww, wh, level_w, level_h;
    static int score, life, speed, level;
    static int hx, hy, hw, hh;
    /**
     * Scroll limits from position: a0 and b0 are the largest allowed offsets, a9 and b9 the
     * smallest, and they are equal when the level is smaller than the screen, which keeps it
     * centered.
     */
    static int a0, a9, b0, b9;
    
    static void restart() {
        L.iStartGame = true;
        L.iGameOver = false;
        L.iNextLevel = false;
        L.iFail = false;
        L.iPause = false;
        L.iGameMenu = false;
    }    
    
    /**
     * Returns to the main menu: clears game flags, rebuilds the bordered menu grid from the
     * current screen and tile sizes, asks the loop to stop music and resets the cursor.
     */
    static void reset() {
        restart();
        L.ID = L.MENU;
        setMap(w / tw, h / th, maxTiles, enable);
        L.iKillMusic = true;
        Style.cu = 0;
    }
    
    static void create(String path) {
        FC fc = new FC();
        fc.load(path);
        resize(0);
    }
    
    static synchronized void setMap(int ww, int wh, int tile) {
        if (m != null) { m = null; }
        Map.ww = ww;
        Map.wh = wh;
        m = new byte[Map.ww * Map.wh];
        for (int y = 0; y < Map.wh; y++) {
            for (int x = 0; x < Map.ww; x++) {
                m[y * Map.ww + x] = (byte)tile;
            }
        }
    }    
    
    /**
     * Writes t1 on the border and t2 inside; called with 39 and enable, it gives a box whose
     * inside draw leaves black.
     */
    static synchronized void setMap(int ww, int wh, int t1, int t2) {
        if (m != null) { m = null; }
        Map.ww = ww;
        Map.wh = wh;
        m = new byte[Map.ww * Map.wh];
        for (int y = 0; y < Map.wh; y++) {
            for (int x = 0; x < Map.ww; x++) {
                if (x == 0 || x == Map.ww - 1 || y == 0 || y == Map.wh - 1) {
                    m[y * Map.ww + x] = (byte) t1;
                } else {
                    m[y * Map.ww + x] = (byte) t2;
                }
            }
        }
        resize(0);
    }
    
    /**
     * Steps the zoom by sz and wraps past either end: 4 plus 1 becomes 1, 1 minus 1 becomes 4. The
     * tile side is size*6+2 pixels, so size 2 gives 14, and draw leaves 2 of those pixels as a
     * gap.
     */
    static void resize(int sz) {
        //Change size tiles
        size += sz;
        if (size < 1) { size = maxSize; }
        else if (size > maxSize) { size = 1; }
        //Change map resolution
        tw = size * 6 + 2;
        th = size * 6 + 2;
        level_w = ww * tw;
        level_h = wh * th;
        //Set scroll
        position();
        // The hero box is stored in cells, so it is scaled to pixels before centering.
        move(hx * tw, hy * th, hw * tw, hh * th);
    }    
    
    static synchronized void draw(Graphics g, int w, int h) {
        Map.w = w;
        Map.h = h;
        // Tile sizes are 0 before any resize, which would make the divisions below fail.
        if (tw == 0 || th == 0) { resize(size); }
        int a, b;
        // Visible range: with x -30 and tw 14 drawing starts at column 2; t9 counts whole columns
        // past the right edge, e.g. ww 20, screen 176 gives (280-30-176)/14 = 5, so columns stop
        // before 15.
        int t0 = -x / tw;
        a = t0 > 0 ? t0 : 0;
        int t9 = (level_w + x - Map.w) / tw;
        b = t9 > 0 ? ww - t9 : ww;
        int y9 = -y / th;
        int y0 = y9 > 0 ? y9 : 0;
        int y1 = (level_h + y - Map.h) / th;
        int y2 = y1 > 0 ? wh - y1 : wh;
        for (int y = y0; y < y2; y++) {
            for (int x = a; x < b; x++) {
                byte tile = m[y * ww + x];
                int px = x * tw + Map.x,
                    py = y * th + Map.y;
                // Each tile is three nested rectangles, each inset by size pixels, alternating the
                // two colors looked up by tile code.
                if (tile > Map.enable && tile <= maxTiles) {
                    int c1 = Colors.color1[tile];
                    int c2 = Colors.color2[tile];
                    g.setColor(c1);
                    g.fillRect(px, py, tw - 2, th - 2);
                    g.setColor(c2);
                    g.fillRect(px + size, py + size, tw - 2 - size * 2, th - 2 - size * 2);
                    g.setColor(c1);
                    g.fillRect(px + size * 2, py + size * 2, tw - 2 - size * 4, th - 2 - size * 4);
                }
            }
        }
    }
    
    static void position() {
        w = L.w;
        h = L.h;
        a0 = w > level_w ? w / 2 - level_w / 2 : 0;
        a9 = w > level_w ? a0 : w - level_w;
        b0 = h > level_h ? h / 2 - level_h / 2 : 0;
        b9 = h > level_h ? b0 : h - level_h;
    }
    
    static void move(int x, int y, int w, int h) {
        Map.w = L.w;
        Map.h = L.h;
        // Centers the box on screen, then clamps, so a 280-pixel level on a 176-pixel screen keeps
        // x between -104 and 0.
        Map.x = -(x + (w / 2) - Map.w / 2);
        Map.y = -(y + (h / 2) - Map.h / 2);
        Map.x = Map.x > 0 ? a0 : Map.x < a9 ? a9 : Map.x;
        Map.y = Map.y > 0 ? b0 : Map.y < b9 ? b9 : Map.y;
    }     
    
    static void hero(int hx, int hy, int hw, int hh) {
        Map.hx = hx;
        Map.hy = hy;
        Map.hw = hw;
        Map.hh = hh;
    }    
    
    static void info(int score, int life, int speed, int level) {
        Map.score = score;
        Map.life = life;
        Map.speed = speed;
        Map.level = level;
    }
    
    static void drawInfo(Graphics g) {
    }    
    
    /**
     * No bounds checks; callers must pass coordinates inside the grid.
     */
    static void setCell(int x, int y, int tile) { m[y * ww + x] = (byte)tile; }
    static int getCell(int x, int y) { return m[y * ww + x]; }
    static void setSize(int sz) { size = sz; }
    static int getSize() { return size; }
    /**
     * These also store the recomputed size into tw and th.
     */
    static int getTileWidth() { tw = size * 6 + 2; return tw; }
    static int getTileHeight() { th = size * 6 + 2; return th; }
}

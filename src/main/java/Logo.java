/**
 * Logo
 */
public class Logo {
    static int ww, wh;
    static int x1, y1, y2, tile;
    static long tD, tS, tDp, tSp, tDe, tSe;
    static boolean iEnd;
    
    /**
     * Builds a ww by wh grid in Map and shades each column from tile 35, rising one per row for
     * the first four rows and then falling, so with wh 9 the rows get 35 36 37 38 39 38 37 36 35.
     * The hero box covers the whole grid so the view centers on it, and tSp starts the 2 s delay
     * before show animates.
     */
    static void start(int ww, int wh) {
        iEnd = false;
        Map.hero(0, 0, ww, wh);
        if (Map.m != null) { Map.m = null; }
        Logo.ww = ww; Map.ww = ww;
        Logo.wh = wh; Map.wh = wh;
        Map.m = new byte[Logo.ww * Logo.wh];
        //Fill each column with a vertical gradient of gray tiles
        for (int x = 0; x < Logo.ww; x++) {
            int shade = 0;
            for (int y = 0; y < Logo.wh; y++) {
                tile = 35 + shade;
                Map.m[y * Logo.ww + x] = (byte)tile;
                if (y < 4) { shade++; } else { shade--; }
            }
        }
        Map.resize(0);
        tSp = System.currentTimeMillis();
    }
    
    /**
     * Called once per frame. After 2 s it rewrites one cell every 250 ms, going down each column
     * and then to the next, with tile x1*5 plus a row shade that rises over four rows then falls.
     * After the last column it waits 2 s more, then switches to the menu and builds its bordered
     * grid.
     */
    static void show() {
        tDp = System.currentTimeMillis() - tSp;
        if (tDp > 2000) {
            tD = System.currentTimeMillis() - tS;
            if (tD > 250 && !iEnd) {
                //Recolor the next cell, column by column
                tile = x1 * 5 + y2;
                Map.m[y1 * ww + x1] = (byte)tile;
                if (y1 < 4) { y2++; } else { y2--; }
                y1++;
                if (y1 >= wh) { y1 = 0; y2 = 0; x1++; }
                if (x1 >= ww) { x1 = ww - 1; y1 = wh - 1; iEnd = true; tSe = System.currentTimeMillis(); }
                tS = System.currentTimeMillis();
            }
        }
        if (iEnd) {
            tDe = System.currentTimeMillis() - tSe;
            if (tDe > 2000) {
                L.ID = L.MENU;
                Map.setSize(2);
                Map.resize(0);
                Map.setMap(L.w / Map.tw, L.h / Map.th, Map.maxTiles, Map.enable);
            }
        }
    }
}

/*
 * Draws the menus, panels and sound prompt and handles menu navigation. start measures the font
 * once so drawing can center panels; each list drawer sets sl to its own item count, and cursor
 * wraps cu within that count, so keys act on the list drawn most recently. enter acts on the
 * cursor row: on the main menu it starts a game, opens the about screen or exits, and in a game it
 * changes flags or zoom, restarts or resets.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Setting style
 */
public class Style {

    /**
     * Fill and border pairs chosen by drawRect's index c, which reads c[c*2] and c[c*2+1], so
     * valid indexes are 0 to 2.
     */
    final static int[] c = {
        0xAFAF00, 0x646400, //fill, border: menu background
        0xE1E100, 0x9D9D00, //fill, border
        0x7D7D00, 0x323200  //fill, border: cursor and buttons
    };
    
    final static int c1 = 0x000000;     //Menu text color
    final static int c2 = 0xFFFFFF;     //Menu cursor text color
    final static int c3 = 0xAFAF00;     //Text color
    final static int c4 = 0x00AFAF;     //Text cursor color
    
    final static int op = 0x00;    //Extra button height
    
    final static Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    static int w, h, cw, ch, iw, ih;
    static int cu, fb, fh, mw, mh, sl; //Cursor, bottom button y, font height, menu width, menu height, size list
    static int Cw, Vw, Fw, Ew, Nw, Yw; //Character width, Virus String width, Fps width,
                                       //Enable sound Width, No width, Yes width
    
    static void start(int w, int h) {
        Style.w = w;
        Style.h = h;
        cu = 0;
        // Button height and bottom y come from the font height, so layouts follow the device font.
        fh = f.getHeight();
        mh = fh + op;   //Button height
        fb = Style.h - mh;      //Y bottom button
        // Panel width is measured on a sample score line, so info and game menu panels fit it.
        mw = f.stringWidth("Score 000000000000");     //Width button
        Cw = f.stringWidth("0");    //Character Width
        Vw = f.stringWidth("02. Virus 2");  //Virus String Width
        Fw = f.stringWidth("000");  //Fps width
        Ew = f.stringWidth(" Enable Sound? ");
        Nw = f.stringWidth("No ");
        Yw = f.stringWidth("Yes ");
    }    
    
    /**
     * Stacks four stat lines around the screen center: with fh 16 and h 208 the block starts at
     * 104 - 32 = 72.
     */
    static void drawInfo(Graphics g) {
        String[] s = {
            "Score ".concat(String.valueOf(Map.score)),
            "Life ".concat(String.valueOf(Map.life)),
            "Speed ".concat(String.valueOf(Map.speed)),
            "Level ".concat(String.valueOf(Map.level))
        };
        // Setting sl here also changes the range cursor wraps in.
        sl = s.length;
        int x = w / 2,
            y = h / 2 - fh * sl / 2;
        drawRect(g, x - mw / 2, y, mw, fh * sl, 0);
        for (int i = 0; i < sl; i++) {            
            g.setColor(c1);
            g.drawString(s[i], x, y + i * fh, Graphics.HCENTER | Graphics.TOP);
        }
    }
    
    static void drawGameMenu(Graphics g) {
        String[] s = {
            "Resume",
            "Auto Fire: ".concat(String.valueOf(L.iAutoFire)),
            "Zoom: ".concat(String.valueOf(Map.size)),
            "Fps: ".concat(String.valueOf(L.iFps)),
            "Restart",
            "Reset"
        };
        sl = s.length;
        int x = w / 2,
            y = h / 2 - fh * sl / 2;
        drawRect(g, x - mw / 2, y, mw, fh * sl, 0);
        // The cursor bar uses pair 2 and moves one row per cu step; its row's text switches to c2.
        drawRect(g, x - mw / 2, y + cu * fh, mw, fh, 2);
        for (int i = 0; i < sl; i++) {            
            g.setColor(cu != i ? c1 : c2);
            g.drawString(s[i], x, y + i * fh, Graphics.HCENTER | Graphics.TOP);
        }
    }    
    
    static void drawMenu(Graphics g) {
        String[] s = {
            "01. Virus",
            "02. Virus 2",
            "About",
            "Exit"
        };
        sl = s.length;
        // The list is left-aligned at half the width of its widest line, and ">" sits two
        // character widths left of it.
        int x = w / 2 - Vw / 2,
            y = h / 2 - fh * sl / 2;
        g.setColor(c2);
        g.drawString("2 in 1", w / 2, y - fh * 2, Graphics.HCENTER | Graphics.TOP);
        g.setColor(c4);
        g.drawString(">", x - Cw * 2, y + cu * fh, Graphics.LEFT | Graphics.TOP);
        for (int i = 0; i < sl; i++) {
            g.drawString(s[i], x, y + i * fh, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    static void about(Graphics g) {
        // Even rows are headings drawn in c3, odd rows their values in c4.
        String[] s = {
            "Programmer",
            "Jane Coder",
            "Music Composer",
            "Sam Melody",
            "Contact",
            "studio.example"
        };
        sl = s.length;
        int x = w / 2,
            y = h / 2 - fh * sl / 2;
        for (int i = 0; i < sl; i++) {
            g.setColor(i % 2 == 1 ? c4 : c3);
            g.drawString(s[i], x, y + i * fh, Graphics.HCENTER | Graphics.TOP);
        }
    }
    
    /**
     * Codes -1, -2 and -5 are read alongside keypad 2, 8 and 5 as up, down and select.
     */
    static void keys(int k) {
        if (k == Canvas.KEY_NUM2 || k == -1) {
            cursor(-1);
        } else if (k == Canvas.KEY_NUM8 || k == -2) {
            cursor(1);
        } else if (k == Canvas.KEY_NUM5 || k == -5) {
            enter();
        }            
    }    
    
    static void cursor(int side) {
        cu += side;
        // Wraps around: with sl 6, up from 0 gives 5 and down from 5 gives 0.
        cu = cu >= sl ? 0 : cu < 0 ? sl - 1 : cu;
    }
    
    /**
     * cu is shared by all lists, so callers set it to 0 when they open one.
     */
    static void enter() {
        if (L.ID == L.MENU) {
            if (cu == 0) { Virus.start(L.w, L.h); L.ID = L.VIRUS; } 
            else if (cu == 1) { Virus2.start(L.w, L.h); L.ID = L.VIRUS2; }
            else if (cu == 2) { L.ID = L.ABOUT; }
            else if (cu == 3) { First.midlet.destroyApp(true); }
        } else {
            // Game menu rows in draw order: resume, auto fire, zoom, fps, restart, reset.
            if (cu == 0) { L.iPause = false; L.iGameMenu = false; }
            else if (cu == 1) { L.iAutoFire = !L.iAutoFire; }
            else if (cu == 2) { Map.resize(1); }
            else if (cu == 3) { L.iFps = !L.iFps; }
            else if (cu == 4) { if (L.ID == L.VIRUS) { Virus.start(L.w, L.h); } else if (L.ID == L.VIRUS2) { Virus2.start(L.w, L.h); } }
            else if (cu == 5) { Map.reset(); }
        }
    }
    
    /**
     * Centered question panel plus Yes and No buttons in the bottom corners, matching the left and
     * right soft keys handled in L.
     */
    static void enableSound(Graphics g, int w, int h) {
        drawRect(g, w / 2 - Ew / 2, h / 2 - mh / 2, Ew, mh, 0);
        drawRect(g, 2, h - fh - 4, Yw, mh, 2);
        drawRect(g, w - Nw - 2, h - fh - 4, Nw, mh, 2);
        g.setColor(c2);
        g.drawString("Yes", 4, h - fh - 4, Graphics.LEFT | Graphics.TOP);
        g.drawString("No", w - 4, h - fh - 4, Graphics.RIGHT | Graphics.TOP);
        g.setColor(c1);
        g.drawString("Enable sound?", w / 2, h / 2 - mh / 2, Graphics.HCENTER | Graphics.TOP);        
    }
    
    /**
     * Fills with color pair c, then outlines one pixel outside; Graphics.drawRect covers w+1 by
     * h+1 pixels, so from x-1 the border ends at x+w, just past the fill.
     */
    static void drawRect(Graphics g, int x, int y, int w, int h, int c) {
        g.setColor(Style.c[c * 2]);
        g.fillRect(x, y, w, h);
        g.setColor(Style.c[c * 2 + 1]);
        g.drawRect(x - 1, y - 1, w + 1, h + 1);
    }
}

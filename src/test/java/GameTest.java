import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Game rules step by step: the MIDlet is started, its loop is ended, and each test makes the calls
 * that L.run makes each frame, moving timers by setting their start times back.
 */
public class GameTest {

    static L l;

    @BeforeClass
    public static void phone() throws Exception {
        l = FirstTest.phone();
        l.iRun = false;
        l.T.join();
    }

    @AfterClass
    public static void end() {
        First.midlet.destroyApp(true);
    }

    static void game(int cu) {
        L.ID = L.MENU;
        Style.cu = cu;
        FirstTest.press(l, -5);
    }

    @Test
    public void virus2() {
        game(1);
        assertEquals(1, Virus2.level);
        assertEquals(39, Map.getCell(0, 0));
        assertEquals(-1, Map.getCell(5, 5));
        // The level's end, then the bonus ticks.
        L.iNextLevel = true;
        L.iStartGame = false;
        for (int i = 0; i < 5; i++) {
            Virus2.tSscore = 0;
            Virus2.bonusScore();
        }
        assertEquals(2, Virus2.level);
        assertFalse(L.iNextLevel);
        assertEquals(Virus2.eye, Map.getCell(5, 5));
        assertEquals(37, Map.getCell(Virus2.sx, Virus2.sy));
        // An enemy loses 3 a hit: 24, 21, gone.
        int sx = Virus2.sx, sy = Virus2.sy, score = Virus2.score;
        Map.setCell(sx, sy - 1, 24);
        l.keyPressed(-5);
        for (int i = 0; i < 2; i++) {
            Virus2.iFire = true;
            Virus2.keys();
            assertEquals(i == 0 ? 21 : -1, Map.getCell(sx, sy - 1));
        }
        l.keyReleased(-5);
        // An armour tile loses 1 a hit: Boss 1's 30 becomes 29 and vanishes.
        Map.setCell(1, 11, Virus2.bullet);
        Map.setCell(5, 6, Virus2.bullet);
        Virus2.tSp = 0;
        Virus2.tS = System.currentTimeMillis();
        Virus2.sprites();
        assertEquals(-1, Map.getCell(1, 10));
        assertEquals(30, Map.getCell(2, 10));
        assertEquals(score + 300, Virus2.score);
        // The bullet below the eye ends the level.
        assertEquals(-1, Map.getCell(5, 5));
        assertTrue(L.iNextLevel);
    }

    static int changed(byte[] a) {
        int n = 0;
        for (int i = 0; i < a.length; i++) { if (a[i] != Map.m[i]) { n++; } }
        return n;
    }

    @Test
    public void logo() {
        L.ID = L.ENABLESOUND;
        FirstTest.press(l, -7);
        byte[] grey = Map.m.clone();
        Logo.tSp -= 2001;
        Logo.show();
        assertEquals(1, changed(grey));
        Logo.show();
        assertEquals(1, changed(grey));
        for (int i = 1; i < 7 * 9; i++) {
            Logo.tS -= 251;
            Logo.show();
        }
        assertEquals(7 * 9, changed(grey));
        assertEquals(L.LOGO, L.ID);
        Logo.tSe -= 2001;
        Logo.show();
        assertEquals(L.MENU, L.ID);
        assertEquals(39, Map.getCell(0, 0));
        assertEquals(-1, Map.getCell(1, 1));
    }

    @Test
    public void gameMenu() {
        game(0);
        // Zoom to 3, then Restart.
        while (Map.size != 3) {
            FirstTest.press(l, -6);
            Style.cu = 2;
            FirstTest.press(l, -5);
        }
        FirstTest.press(l, -6);
        Style.cu = 4;
        FirstTest.press(l, -5);
        assertFalse(L.iGameMenu);
        int x = Map.x;
        Virus.move(1);
        Virus.move(-1);
        assertEquals(Map.x, x);
    }
}

/*
 * Starts the MIDlet once for all tests and stops L's loop, so each test can move the game alone by
 * setting static state (screen ID, menu cursor, map cells, timer starts) and calling the per-frame
 * methods itself. All of that state is static and shared, so each test first resets the screen
 * through game or by setting L.ID.
 */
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
        // The loop must have ended before any test runs, or its thread would change the same
        // statics between the test's calls; join waits with no time limit.
        l.iRun = false;
        l.T.join();
    }

    @AfterClass
    public static void end() {
        First.midlet.destroyApp(true);
    }

    /**
     * Forcing MENU lets a test start whatever screen the last one left. Item 0 opens VIRUS and
     * item 1 opens VIRUS2.
     */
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
        // Zeroing tSscore makes each bonusScore call a due tick. After five ticks the next level
        // is set up.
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
        // keys only fires while the fire key is held. So the key stays down over both shots: 24,
        // then 21, then empty.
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

    /**
     * Counts the cells of Map.m that differ from the snapshot a, reading only a.length cells.
     */
    static int changed(byte[] a) {
        int n = 0;
        for (int i = 0; i < a.length; i++) { if (a[i] != Map.m[i]) { n++; } }
        return n;
    }

    @Test
    public void logo() {
        L.ID = L.ENABLESOUND;
        FirstTest.press(l, -7);
        // Snapshot of the map once -7 has chosen no sound and opened the logo.
        byte[] grey = Map.m.clone();
        // Moving tSp back 2001 ms lets the first cell change. A second show with no time passed
        // changes nothing more.
        Logo.tSp -= 2001;
        Logo.show();
        assertEquals(1, changed(grey));
        Logo.show();
        assertEquals(1, changed(grey));
        for (int i = 1; i < 7 * 9; i++) {
            // Each 251 ms step changes one more cell: 1 + 62 = 63 = 7 * 9.
            Logo.tS -= 251;
            Logo.show();
        }
        assertEquals(7 * 9, changed(grey));
        assertEquals(L.LOGO, L.ID);
        // Moving the end timer back 2001 ms makes the next show switch to the menu.
        Logo.tSe -= 2001;
        Logo.show();
        assertEquals(L.MENU, L.ID);
        assertEquals(39, Map.getCell(0, 0));
        assertEquals(-1, Map.getCell(1, 1));
    }

    /**
     * Opens the game menu and selects item cu.
     */
    static void menu(int cu) {
        FirstTest.press(l, -6);
        Style.cu = cu;
        FirstTest.press(l, -5);
    }

    /**
     * Zeroing tSex makes each explosion call one frame. One call leaves 7 above the hero, and six
     * end it.
     */
    static void explode(int frames) {
        for (int i = 0; i < frames; i++) {
            Virus.tSex = 0;
            Virus.explosion();
        }
    }

    @Test
    public void virus() {
        game(0);
        // A held key moves a column a step and stops at columns 1 and 8.
        l.keyPressed(-3);
        // The first left step takes sx from 5 to 4. Nine more stop at 1, and nine right steps stop
        // at 8.
        Virus.tSKL = 0;
        Virus.keys();
        assertEquals(4, Virus.sx);
        for (int i = 0; i < 9; i++) {
            Virus.tSKL = 0;
            Virus.keys();
        }
        assertEquals(1, Virus.sx);
        l.keyReleased(-3);
        l.keyPressed(-4);
        for (int i = 0; i < 9; i++) {
            Virus.tSKR = 0;
            Virus.keys();
        }
        assertEquals(8, Virus.sx);
        l.keyReleased(-4);
        int sx = Virus.sx, sy = Virus.sy;
        l.keyPressed(-5);
        Virus.iFire = true;
        Virus.keys();
        l.keyReleased(-5);
        assertEquals(Virus.bullet, Map.getCell(sx, sy - 1));
        assertEquals(-1, Map.getCell(sx + 1, sy - 1));
        assertEquals(Virus.bullet, Map.getCell(sx + 2, sy - 1));
        // The bullet meets an enemy, and its 100 reach the level score.
        Map.setCell(sx, sy - 2, 20);
        // One kill short of the level's quota, so the 100-point enemy ends the level. Five bonus
        // ticks then add 500, for 600.
        Virus.index_score = Virus.minScore * (Virus.maxUnit - 1);
        Virus.tSp = 0;
        Virus.tS = System.currentTimeMillis();
        Virus.sprites();
        assertEquals(-1, Map.getCell(sx, sy - 2));
        assertEquals(100, Virus.score);
        assertTrue(L.iNextLevel);
        for (int i = 0; i < 5; i++) {
            Virus.tSscore = 0;
            Virus.bonusScore();
        }
        assertFalse(L.iNextLevel);
        assertEquals(600, Virus.score);
        assertEquals(1, Virus.speed);
        assertEquals(5, Virus.sx);
        // An enemy leaves row 18.
        Map.setCell(1, 18, 20);
        Virus.tS = 0;
        Virus.sprites();
        assertTrue(L.iFail);
        explode(1);
        assertEquals(7, Map.getCell(Virus.sx, Virus.sy - 2));
        explode(5);
        assertEquals(2, Virus.life);
        assertFalse(L.iFail);
        assertTrue(L.iStartGame);
        // The last life.
        Virus.life = 1;
        L.iFail = true;
        L.iStartGame = false;
        explode(6);
        assertTrue(L.iGameOver);
        // gameOver ends on the menu within 200 calls.
        for (int i = 0; i < 200 && L.ID != L.MENU; i++) { Virus.gameOver(); }
        assertEquals(L.MENU, L.ID);
    }

    @Test
    public void gameMenu() {
        game(0);
        FirstTest.press(l, -6);
        // -6 pauses and opens the game menu at item 0. -5 on item 0 resumes.
        assertTrue(L.iPause && L.iGameMenu);
        assertEquals(0, Style.cu);
        FirstTest.press(l, -5);
        assertFalse(L.iPause || L.iGameMenu);
        menu(1);
        assertTrue(L.iAutoFire);
        menu(0);
        // With auto-fire on, a due fire timer shoots with no key held.
        Virus.tSf = 0;
        Virus.tS = System.currentTimeMillis();
        Virus.sprites();
        assertEquals(Virus.bullet, Map.getCell(Virus.sx, Virus.sy - 1));
        menu(1);
        assertFalse(L.iAutoFire);
        menu(3);
        assertTrue(L.iFps);
        menu(3);
        assertFalse(L.iFps);
        // Zoom through a wrap, then to 3.
        for (int i = 0; i < 4 || Map.size != 3; i++) {
            int size = Map.size;
            menu(2);
            assertEquals(size % 4 + 1, Map.size);
            assertEquals(Map.size * 6 + 2, Map.tw);
        }
        Virus.score = 500;
        // Item 4 resets the game: the score is back to 0 and play goes on in VIRUS.
        menu(4);
        assertFalse(L.iGameMenu);
        assertEquals(L.VIRUS, L.ID);
        assertEquals(0, Virus.score);
        // The view is centred on the hero, as after a move.
        int x = Map.x;
        Virus.move(1);
        Virus.move(-1);
        assertEquals(Map.x, x);
        menu(5);
        assertEquals(L.MENU, L.ID);
    }

    @Test
    public void infoPanel() {
        game(1);
        // -7 opens the info panel and pauses. A second -7 closes it and resumes.
        FirstTest.press(l, -7);
        assertTrue(L.iInfo && L.iPause);
        Virus2.score = 1200;
        Virus2.life = 2;
        Virus2.level = 3;
        Virus2.speed = 1;
        // info copies score, life, speed and level into Map's own fields.
        Virus2.info();
        assertEquals(1200, Map.score);
        assertEquals(2, Map.life);
        assertEquals(1, Map.speed);
        assertEquals(3, Map.level);
        FirstTest.press(l, -7);
        assertFalse(L.iInfo || L.iPause);
    }

    @Test
    public void fps() {
        Fps.FPS_S = System.currentTimeMillis();
        Fps.FPS_C = 0;
        for (int i = 0; i < 3; i++) { Fps.getFPS(); }
        // Moving the start back a second makes the fourth call report 4 frames. The fifth call,
        // still within the new second, returns the same string.
        Fps.FPS_S -= 1000;
        assertEquals("4", Fps.getFPS());
        assertEquals("4", Fps.getFPS());
    }
}
